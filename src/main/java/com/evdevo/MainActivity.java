package com.evdevo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The launcher: opens the dice screen and finishes. Holds the flags and the interstitial tap
 * counter that every screen shares.
 */
public class MainActivity extends Activity {
    // The paid flag ships false.
    public static boolean APP_PRO_VERSION = false;
    // Test ads in debug builds only.
    public static final boolean APP_TESZT_REKLAM = BuildConfig.DEBUG;
    // Counted taps that pass before an interstitial shows.
    public static final int MAXKEPERNYOREKLAMNELKUL = 10;
    public static int reklamKepernyo = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, Dice.class));
        finish();
    }
}
