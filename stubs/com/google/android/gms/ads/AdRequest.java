// Stand-in for the ad SDK, which cannot be had here: just enough for the app to run, no ads.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
