package com.addressfetching;

import android.content.Context;
import android.os.Handler;

/**
 * Receives the outcome of an address fetch (GoogleApiClientHelper.fetchPlaceDetail). Callers
 * subclass it and handle onAddressFetch, which is called on the main thread.
 */
public abstract class AddressResultReceiver {

    protected final Context context;
    protected final Handler handler;

    public AddressResultReceiver(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    /**
     * @param success           false when no address could be fetched
     * @param addressFetchModel the fetched place; read only when success is true
     */
    public abstract void onAddressFetch(boolean success, AddressFetchModel addressFetchModel);
}
