// Stand-in for Google Play services' AdRequest under the short name the app calls.
package com.google.android.gms.ads;

public class c_2 {

    /** Its builder. */
    public static class a_2 {

        public c_2 a() {
            return new c_2();
        }
    }
}
