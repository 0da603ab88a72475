// Stand-in for the ad SDK, which cannot be had here: just enough for the app to run, no ads.
package com.google.android.gms.ads;

public class MobileAds {
    public static void setRequestConfiguration(RequestConfiguration configuration) {
    }
}
