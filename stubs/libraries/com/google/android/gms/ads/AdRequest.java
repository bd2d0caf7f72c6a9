// Stand-in for Google Play services' AdRequest.
package com.google.android.gms.ads;

public class AdRequest extends c_2 {

    public static class Builder extends c_2.a_2 {

        @Override
        public AdRequest a() {
            return new AdRequest();
        }
    }
}
