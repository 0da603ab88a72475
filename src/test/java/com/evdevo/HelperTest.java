/*
 * Unit tests for aHelper's static helpers and for DataType.toString, run on a bare activity or on
 * the application context under Robolectric. They pin the immersive flags set on the decor view
 * and the three vibration cases. They also pin the density log line, the screens on which
 * getAdSize returns SMART_BANNER, and the order in which DataType prints its fields.
 */
package com.evdevo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;
import android.view.View;

import com.google.android.gms.ads.AdSize;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowVibrator;

@RunWith(RobolectricTestRunner.class)
public class HelperTest {
    @Test
    public void hideSystemUISetsStickyImmersiveMode() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        aHelper.hideSystemUI(activity);
        int flags = activity.getWindow().getDecorView().getSystemUiVisibility();
        // Only the three asserted bits are masked out, so any other flags the helper sets do not
        // matter.
        assertEquals(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN,
                flags & (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN));
    }

    @Test
    public void doVibraVibratesOnceTwiceOrNot() {
        Context context = RuntimeEnvironment.getApplication();
        ShadowVibrator vibrator = shadowOf((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE));
        aHelper.doVibra(context, false, 40, false);
        assertFalse(vibrator.isVibrating());
        // The second argument switches vibration on and the third is the length in milliseconds; a
        // true fourth argument gives the fixed pattern 100, 50, 100, 50 instead.
        aHelper.doVibra(context, true, 40, false);
        assertEquals(40, vibrator.getMilliseconds());
        aHelper.doVibra(context, true, 40, true);
        assertArrayEquals(new long[] {100, 50, 100, 50}, vibrator.getPattern());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void getDensityLogsTheBucket() {
        aHelper.getDensity(RuntimeEnvironment.getApplication());
        // At xhdpi the density is 2.0, and the first line logged under the tag aHelper must read
        // exactly so.
        assertEquals("*** LOG: Density=2.0 XHDPI isTablet=false", ShadowLog.getLogsForTag("aHelper").get(0).msg);
    }

    @Test
    public void adSizeIsSmartBannerOnlyOnALandscapePhone() {
        assertNotSame(AdSize.SMART_BANNER, aHelper.getAdSize(Robolectric.buildActivity(Activity.class).setup().get()));
        // Qualifiers add up: +land makes the default phone landscape and gets SMART_BANNER, then
        // +large on top of it gives a large landscape screen that does not.
        RuntimeEnvironment.setQualifiers("+land");
        assertSame(AdSize.SMART_BANNER, aHelper.getAdSize(Robolectric.buildActivity(Activity.class).setup().get()));
        RuntimeEnvironment.setQualifiers("+large");
        assertNotSame(AdSize.SMART_BANNER, aHelper.getAdSize(Robolectric.buildActivity(Activity.class).setup().get()));
    }

    @Test
    public void dataTypeListsEveryFieldAsGiven() {
        // The constructor arguments map to the printed fields in order and are printed as given,
        // so a numMin of 9 above a numMax of 2 still prints unchanged.
        assertEquals("DataType{aktiv=true, tipus=1, numMin=9, numMax=2, numDb=3, numSorozat=4, ordered=false, repeat=true, eredmeny=x}",
                new DataType(true, 1, 9, 2, 3, 4, false, true, "x").toString());
    }
}
