// Stand-in for Google Play services' UiSettings: the stand-in map draws no controls, so the
// switches change nothing.
package com.google.android.gms.maps;

public class UiSettings {

    public void a(boolean enabled) {
    }

    public void b(boolean enabled) {
    }

    public void c(boolean enabled) {
    }
}
