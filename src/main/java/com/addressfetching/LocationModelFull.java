package com.addressfetching;

/**
 * Holder of the place model used by the address autocomplete: a suggestion first carries the
 * place id and its texts, and once picked it is filled in with the address parts and coordinates.
 */
public class LocationModelFull {

    /**
     * One place. The description is the suggestion's full text ("350 Fifth Avenue, New York, NY
     * 10118, USA"); the address fields and coordinates are set when the details are fetched, or by
     * a screen restoring a saved address.
     */
    public static class LocationModel {
        private String placeId;
        private String description;
        private String primaryText;
        private String secondaryText;
        private String fulladdress;
        private String city;
        private String stateFull;
        private String postalCode;
        private double latitude;
        private double longitude;

        public LocationModel() {
        }

        public LocationModel(String placeId, String description) {
            this.placeId = placeId;
            this.description = description;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setPrimaryText(String primaryText) {
            this.primaryText = primaryText;
        }

        public void setSecondaryText(String secondaryText) {
            this.secondaryText = secondaryText;
        }

        public String getFulladdress() {
            return fulladdress;
        }

        public void setFulladdress(String fulladdress) {
            this.fulladdress = fulladdress;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getStateFull() {
            return stateFull;
        }

        public void setStateFull(String stateFull) {
            this.stateFull = stateFull;
        }

        public String getPostalCode() {
            return postalCode;
        }

        public void setPostalCode(String postalCode) {
            this.postalCode = postalCode;
        }

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }
    }
}
