/*
 * Robolectric tests for the About screen, reached the way a user reaches it: DiceTest.launch
 * follows the launcher to the dice screen, and the intent started by the info button builds About.
 * They check which bundled HTML page loads for the locale and where each link button points. They
 * also cover the web and toast fallbacks when nothing handles a link, and how the banner and the
 * purchase button differ between the free and the paid flag.
 */
package com.evdevo;

import static com.evdevo.DiceTest.onlyHandled;
import static com.evdevo.DiceTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import com.google.android.gms.ads.AdView;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {
    static final Locale LOCALE = Locale.getDefault();

    /**
     * APP_PRO_VERSION is a static field and the default locale is process-wide, so without this
     * reset a paid-flag or hu-locale test would carry over into the next test.
     */
    @After
    public void reset() {
        MainActivity.APP_PRO_VERSION = false;
        Locale.setDefault(LOCALE);
    }

    /** Opens the About screen from the dice screen's info button. */
    static About start() {
        Dice dice = DiceTest.launch().get();
        tap(dice.findViewById(R.id.info));
        // setup runs onCreate through onResume, so views are ready before the test reads them.
        return Robolectric.buildActivity(About.class, shadowOf(dice).getNextStartedActivity()).setup().get();
    }

    static String opened(About about, int button) {
        tap(about.findViewById(button));
        // Returns the data URI of the intent the tap started; if the tap started nothing,
        // getNextStartedActivity gives null and this call throws.
        return shadowOf(about).getNextStartedActivity().getDataString();
    }

    @Test
    public void showsThePageForTheLanguage() throws Exception {
        WebView web = start().findViewById(R.id.web);
        assertEquals("file:///android_asset/NumbersAndDices.html", shadowOf(web).getLastLoadedUrl());
        assertEquals(110, web.getSettings().getTextZoom());

        // The locale only affects an About screen started after it is set, so a fresh screen is
        // built here.
        Locale.setDefault(new Locale("hu"));
        About about = start();
        assertEquals("file:///android_asset/NumbersAndDicesMagyar.html", shadowOf((WebView) about.findViewById(R.id.web)).getLastLoadedUrl());
        for (String page : new String[] {"NumbersAndDices.html", "NumbersAndDicesMagyar.html"}) {
            // A first byte above zero shows that each page is packaged and not empty.
            assertTrue(about.getAssets().open(page).read() > 0);
        }
    }

    @Test
    public void buttonsOpenTheirLinksOrClose() {
        About about = start();
        assertEquals("market://details?id=com.evdevo", opened(about, R.id.rate));
        assertEquals("market://search?q=pub:ExampleDev", opened(about, R.id.allapp));
        assertEquals("https://docs.google.com/document/d/EXAMPLE_DOCUMENT_ID", opened(about, R.id.llPrivacyLink));
        tap(about.findViewById(R.id.close));
        assertTrue(about.isFinishing());
    }

    @Test
    public void linksFallBackToTheWebThenAToast() {
        About about = start();
        // With activity checking on and no handler registered, no link intent resolves, so each
        // tap must start nothing and show a toast; the privacy link's toast is a literal text, the
        // other two use sz04.
        onlyHandled();
        for (int button : new int[] {R.id.rate, R.id.allapp, R.id.llPrivacyLink}) {
            tap(about.findViewById(button));
            assertNull(shadowOf(about).getNextStartedActivity());
            assertEquals(button == R.id.llPrivacyLink ? "Can't open the link" : about.getString(R.string.sz04), ShadowToast.getTextOfLatestToast());
        }

        String rate = "https://play.google.com/store/apps/details?id=com.evdevo";
        String all = "https://play.google.com/store/search?q=pub:ExampleDev";
        // Only the https store pages resolve, so the market: attempts fail and the web fallback
        // opens for rate and allapp.
        onlyHandled(rate, all);
        assertEquals(rate, opened(about, R.id.rate));
        assertEquals(all, opened(about, R.id.allapp));
    }

    @Test
    public void freeVersionShowsABanner() {
        About about = start();
        assertTrue(((ViewGroup) about.findViewById(R.id.ad_container)).getChildAt(0) instanceof AdView);
        assertEquals(View.GONE, about.findViewById(R.id.Bt_BuySubs).getVisibility());
    }

    @Test
    public void paidVersionShowsThePurchase() {
        // The flag must be set before start, because the screen reads it while it is being built.
        MainActivity.APP_PRO_VERSION = true;
        About about = start();
        assertEquals(View.GONE, about.findViewById(R.id.ad_container).getVisibility());
        Button buy = about.findViewById(R.id.Bt_BuySubs);
        // In the paid build the purchase button already shows the success text and cannot be
        // tapped.
        assertFalse(buy.isEnabled());
        assertEquals(about.getString(R.string.subscription_BuySubscriptionSuccess), buy.getText().toString());
    }
}
