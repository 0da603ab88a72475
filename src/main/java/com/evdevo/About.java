/*
 * Shows an about screen: a bundled HTML page in a WebView, buttons to close, rate the app, list
 * the publisher's apps and open a privacy link, and for non-pro builds a banner ad. The pro state
 * is read from the static MainActivity.APP_PRO_VERSION flag during onCreate, which either disables
 * the subscription button or builds and loads the ad. Every external link goes through
 * MyStartActivity, which turns a missing handler into false so callers can try a web URL and then
 * show a toast. The lifecycle overrides forward pause, resume and destroy to the ad view.
 */
package com.evdevo;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class About extends Activity {
    /**
     * Created only in the non-pro branch of onCreate, so it stays null in pro builds and the
     * lifecycle methods check for null before using it.
     */
    private AdView adView;
    WebView browser;
    Button close;
    Button rate;
    Button allApp;
    Button Bt_BuySubs;
    LinearLayout llPrivacyLink;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);

        // Elemek keresése
        browser=(WebView)findViewById(R.id.web);
        close=(Button)findViewById(R.id.close);
        rate=(Button)findViewById(R.id.rate);
        allApp=(Button)findViewById(R.id.allapp);
        Bt_BuySubs=(Button)findViewById(R.id.Bt_BuySubs);
        llPrivacyLink=(LinearLayout)findViewById(R.id.llPrivacyLink);

        LinearLayout ad_container;
        ad_container=(LinearLayout)findViewById(R.id.ad_container);
        // Pro builds hide the ad container and show the button as a disabled success label; other
        // builds hide the button and build the banner instead.
        if (MainActivity.APP_PRO_VERSION) {
            ad_container.setVisibility(View.GONE);
            Bt_BuySubs.setClickable(false);
            Bt_BuySubs.setEnabled(false);
            Bt_BuySubs.setText(getString(R.string.subscription_BuySubscriptionSuccess));
        } else {
            ad_container.setVisibility(View.VISIBLE);
            Bt_BuySubs.setVisibility(View.GONE);

            // Admob
            adView = new AdView(this);
            adView.setAdUnitId(getString(R.string.banner_ad_unit_id)); // Az alkalmazás AdMob-on található azonosítója

            // Test device ids are set before any request is built; otherwise an empty
            // configuration is set, so no test ids apply to requests.
            if (MainActivity.APP_TESZT_REKLAM) {
                // Teszt készülékek. A debug log-ban nézzük meg, hogy mi a hashedDeviceId
                List<String> testDeviceIds = Arrays.asList("9044FCC2EF0FD9ED4B654ED7A491F41F");
                RequestConfiguration configuration = new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
                MobileAds.setRequestConfiguration(configuration);
            } else {
                MobileAds.setRequestConfiguration(new RequestConfiguration.Builder().build());
            }

            AdRequest adRequest = new AdRequest.Builder().build();
            // The view is attached first and its size is set before loadAd, because the ad needs a
            // size to load; the size comes from aHelper.getAdSize and follows the current screen
            // width.
            ad_container.addView(adView);
            adView.setAdSize(aHelper.getAdSize(this));
            adView.loadAd(adRequest);
        }

        browser.setBackgroundColor(Color.TRANSPARENT);
        // Upper-casing makes "hu" match "HU"; every other language gets the default page.
        String language= Locale.getDefault().getLanguage().toUpperCase();

        if (language.equals("HU"))
            browser.loadUrl("file:///android_asset/NumbersAndDicesMagyar.html");
        else
            browser.loadUrl("file:///android_asset/NumbersAndDices.html");

        rate.setOnClickListener(view -> btnRateAppOnClick());

        close.setOnClickListener(view -> finish());

        allApp.setOnClickListener(view -> btnAllAppOnClick());

        Bt_BuySubs.setOnClickListener(view -> finish());

        // Opens the document through any app that handles ACTION_VIEW, and shows a toast when none
        // is installed.
        llPrivacyLink.setOnClickListener(view -> {
            final Intent intent = new Intent(Intent.ACTION_VIEW)
                    .setData(Uri.parse("https://docs.google.com/document/d/EXAMPLE_DOCUMENT_ID"));
            if (!MyStartActivity(intent))
                Toast.makeText(getApplicationContext(),"Can't open the link",Toast.LENGTH_SHORT).show();
        });

        // Any exception from the zoom call is ignored, so onCreate finishes even if the text stays
        // at its default size.
        try  {
            browser.getSettings().setTextZoom(110);
        }
        catch (Exception ignored)  {
        }
    }

    /**
     * startActivity throws ActivityNotFoundException when no installed app handles the intent;
     * this turns that case into false for the fallback chains.
     */
    private boolean MyStartActivity(Intent aIntent) {
        try
        {
            startActivity(aIntent);
            return true;
        }
        catch (ActivityNotFoundException e)
        {
            return false;
        }
    }

    /**
     * Tries the market: URI first, which only a store app handles, then the https page for a
     * browser, and shows string sz04 only when both fail.
     */
    public void btnRateAppOnClick() {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=com.evdevo"));
        if (!MyStartActivity(intent)) {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.evdevo"));
            if (!MyStartActivity(intent))
                Toast.makeText(this, getText(R.string.sz04), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same fallback order as btnRateAppOnClick, for a search of the publisher's apps.
     */
    public void btnAllAppOnClick() {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://search?q=pub:ExampleDev"));
        if (!MyStartActivity(intent)) {
            intent.setData(Uri.parse("https://play.google.com/store/search?q=pub:ExampleDev"));
            if (!MyStartActivity(intent))
                Toast.makeText(this, getText(R.string.sz04), Toast.LENGTH_SHORT).show();
        }
    }

    /** Called when leaving the activity */
    @Override
    public void onPause() {
        // The ad is paused before super.onPause, and resumed after super.onResume, so the ad runs
        // only while the activity is in the foreground.
        if (adView != null) { adView.pause(); }
        super.onPause();
    }

    /** Called when returning to the activity */
    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) { adView.resume(); }
    }

    /** Called before the activity is destroyed */
    @Override
    protected void onDestroy() {
        // Releases the ad before the activity is torn down; in pro builds adView is null and this
        // is skipped.
        if (adView != null) { adView.destroy(); }
        super.onDestroy();
    }

}
