// Stand-in for Google Play services' GoogleMap constants.
package com.google.android.gms.maps;

public final class GoogleMap {

    public static final int MAP_TYPE_NORMAL = 1;
}
