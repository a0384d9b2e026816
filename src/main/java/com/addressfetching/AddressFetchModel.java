package com.addressfetching;

/**
 * Result of an address fetch: the place whose details were filled in.
 */
public class AddressFetchModel {

    private LocationModelFull.LocationModel locationModel;

    public AddressFetchModel() {
    }

    public LocationModelFull.LocationModel getLocationModel() {
        return locationModel;
    }

    public void setLocationModel(LocationModelFull.LocationModel locationModel) {
        this.locationModel = locationModel;
    }
}
