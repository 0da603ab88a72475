/*
 * Static helpers shared by the activities, with no state besides the log tag. They switch a window
 * to sticky immersive mode, vibrate once or in a fixed double pattern, choose a banner AdSize from
 * screen width, orientation and size class, and log the display density bucket. getAdSize is what
 * About uses to size its banner.
 */
package com.evdevo;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;

import com.google.android.gms.ads.AdSize;

class aHelper {
    final static String LOG_TAG = "aHelper";

    /**
     * The flags are OR'd into one value; with sticky immersive mode, a swipe shows the bars only
     * for a moment before they hide again, and the layout flags keep the content from resizing.
     */
    public static void hideSystemUI(Activity mainActivity) {
        // Enables sticky immersive mode.
        mainActivity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                // Set the content to appear under the system bars so that the
                // content doesn't resize when the system bars hide and show.
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                // Hide navigation bar
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                // Hide status bar
                | View.SYSTEM_UI_FLAG_FULLSCREEN
        );
    }

    /**
     * Does nothing when vib is false. The double pattern waits 100 ms, vibrates 50 ms, waits 100
     * ms and vibrates 50 ms, and -1 plays it once; otherwise it vibrates a single pulse of vibTim
     * milliseconds.
     */
    public static void doVibra(Context context, boolean vib, int vibTim, boolean vibDouble) {
        if (vib) {
            Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibDouble) {
                long[] pattern = {100, 50, 100, 50};
                v.vibrate(pattern, -1);
            }
            else {
                v.vibrate(vibTim);
            }
        }
    }

    public static AdSize getAdSize(Activity activity) {
        AdSize adSize;
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts pixels to dp by truncation, e.g. 1080 px at density 2.75 gives 392 dp.
        int adWidth = (int) (widthPixels / density);

        // Only landscape phones get SMART_BANNER; landscape tablets and every portrait screen get
        // an anchored adaptive banner at adWidth.
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // A screen counts as a tablet when its size class is large or above, the same test
            // that getDensity logs.
            boolean isTablet = (activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
            if (isTablet) {
                // tablet, oriz -> anchor (ssa)
                adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
            } else {
                // Phone, oriz -> smart banner
                adSize = AdSize.SMART_BANNER;
            }
        } else {
            // phone or tablet, vertical -> normal
            adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
        }
        return adSize;
    }

    public static void getDensity(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        String s;
        // Thresholds sit between the standard buckets, e.g. density 2.625 falls below 2.75 and is
        // logged as XHDPI; the result is only logged, never returned.
        if (density >= 3.75) {
            s = density + " XXXHDPI";
        } else if (density >= 2.75) {
            s = density + " XXHDPI";
        } else if (density >= 1.75) {
            s = density + " XHDPI";
        } else if (density >= 1.25) {
            s = density + " HDPI";
        } else if (density >= 0.875) {
            s = density + " MDPI";
        } else {
            s = density + " LDPI";
        }
        s += " isTablet=" + ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE);
        Log.d(LOG_TAG, "*** LOG: Density=" + s);
    }
}
