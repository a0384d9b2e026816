package com.app.pta;

import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part: Play services' maps module, which a phone with Play services has, makes marker
 * icons from resources (an opaque handle here). It draws no map: the map itself never gets ready
 * under the host, so no marker is ever placed.
 */
@Implements(BitmapDescriptorFactory.class)
public class MapsModuleHost {
    @Implementation
    protected static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(ObjectWrapper.wrap(resourceId));
    }
}
