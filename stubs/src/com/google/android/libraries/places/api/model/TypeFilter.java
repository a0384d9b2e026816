// Stand-in for Google Places SDK: the kind of place a query asks for.
package com.google.android.libraries.places.api.model;

public enum TypeFilter {
    /** Street addresses and other geocoded places. */
    GEOCODE
}
