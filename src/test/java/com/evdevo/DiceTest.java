/*
 * Robolectric tests for the dice screen, driven through its views by resource id name, so each
 * die's views follow the pattern d<size>Db, d<size>Mod, d<size>Result and rollD<size>. Helpers
 * launch the app through the launcher, tap and then idle the main looper, pick values through the
 * number dialog, and parse the last-result line to check a roll against its die size and modifier.
 * Further tests cover speech, the result popup, toggles saved to prefs, clearing, settings
 * restored after a restart, swipes that leave the screen, store links and ads.
 */
package com.evdevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DiceTest {
    /**
     * The eight die sizes in screen order; index i also selects the dialog title string sz(10+i)a
     * or sz(10+i)b in everyFieldTakesAPickedValue.
     */
    static final int[] DICE = {3, 4, 6, 8, 10, 12, 20, 100};

    ActivityController<Dice> controller;
    Dice dice;

    @After
    public void free() {
        // Only the paid flag is reset here; the tests that count reklamKepernyo zero it
        // themselves.
        MainActivity.APP_PRO_VERSION = false;
    }

    /** Starts the app from its launcher and follows it to the dice screen. */
    static ActivityController<Dice> launch() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The launcher must finish itself and start Dice, and the returned controller has already
        // run Dice through onResume.
        assertTrue(main.isFinishing());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(Dice.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(Dice.class, next).setup();
    }

    void start() {
        controller = launch();
        dice = controller.get();
    }

    View view(String name) {
        // Looks views up by their id name, so a missing or renamed id only shows up when a test
        // runs.
        return dice.findViewById(dice.getResources().getIdentifier(name, "id", dice.getPackageName()));
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    String text(String name) {
        return text(view(name));
    }

    static void tap(View view) {
        view.performClick();
        // Idling the main looper runs the messages the click posted, so dialogs, toasts and posted
        // UI work are in place before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    void tap(String name) {
        tap(view(name));
    }

    void set(String name, String value) {
        ((EditText) view(name)).setText(value);
    }

    String string(String name) {
        return dice.getString(dice.getResources().getIdentifier(name, "string", dice.getPackageName()));
    }

    int icon(String name) {
        // Compares the resource id the button's drawable was created from, which is how the on and
        // off icons are told apart.
        return shadowOf(((ImageButton) view(name)).getDrawable()).getCreatedFromResId();
    }

    /** Opens a field's number dialog, types a value and taps OK; returns the dialog. */
    Dialog pick(String field, String value) {
        tap(field);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.input)).setText(value);
        // On OK the dialog either closes and writes the value into the field, or stays open with
        // an error; callers check which through the returned dialog.
        tap(dialog.findViewById(R.id.buttonOk));
        return dialog;
    }

    /**
     * Checks the last-result line and the result field of a roll: count rolls of 1..size, the
     * modifier once, and the total.
     */
    void checkRoll(int size, int count, String mod) {
        String line = text("tvLastResult");
        // The line breaks after the colon only for a die of 20 or more rolled 8 or more times: D20
        // with 8 dice gives "D20:\n(", while D6 with 8 dice or D12 with 10 keep ": ".
        String separator = size >= 20 && count >= 8 ? ":\n" : ": ";
        // Example: size 6, count 2, mod "-1" matches "D6: (3+5)-1 = 7"; the modifier is quoted so
        // its sign is matched literally, and an empty modifier means no suffix at all.
        Matcher m = Pattern.compile("D" + size + separator + "\\(([0-9+]+)\\)" + Pattern.quote(mod) + " = (-?\\d+)").matcher(line);
        assertTrue(line, m.matches());
        String[] rolls = m.group(1).split("\\+");
        assertEquals(line, count, rolls.length);
        // An empty modifier counts as zero; parseInt reads both "-1" and "+3".
        int sum = mod.isEmpty() ? 0 : Integer.parseInt(mod);
        for (String roll : rolls) {
            int r = Integer.parseInt(roll);
            assertTrue(line, r >= 1 && r <= size);
            sum += r;
        }
        // Worked: rolls 3 and 5 with modifier -1 give 7, which must be both the printed total and
        // the text of d<size>Result.
        assertEquals(line, sum, Integer.parseInt(m.group(2)));
        assertEquals(m.group(2), text("d" + size + "Result"));
    }

    @Test
    public void launcherOpensTheDiceScreen() {
        start();
        assertEquals("1", text("d3Db"));
    }

    @Test
    public void opensWithDefaults() {
        start();
        for (int n : DICE) {
            // The D100 count starts at ten, every other die's at one.
            assertEquals(n == 100 ? "10" : "1", text("d" + n + "Db"));
            assertEquals("0", text("d" + n + "Mod"));
        }
        assertEquals(R.drawable.soundon, icon("sound"));
        assertEquals(R.drawable.animyes, icon("showAnim"));
    }

    @Test
    public void rollsEveryDieWithEitherButton() {
        start();
        for (int n : DICE) {
            for (String button : new String[] {"rollD" + n, "rollD" + n + "a"}) {
                set("d" + n + "Db", "2");
                set("d" + n + "Mod", "-1");
                tap(button);
                checkRoll(n, 2, "-1");
            }
        }
        // Clicked without idling, so the check sees the animation exactly as the click left it;
        // the vibrator must then report a 25 ms buzz.
        view("rollD3").performClick();
        assertNotNull(view("LL_Main").getAnimation());
        assertEquals(25, shadowOf((Vibrator) dice.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    @Test
    public void resultLineFormatAndEmptyFields() {
        start();
        set("d8Db", "");
        set("d8Mod", "");
        tap("rollD8");
        checkRoll(8, 1, "");

        set("d6Db", "8");
        set("d6Mod", "3");
        tap("rollD6");
        checkRoll(6, 8, "+3");

        // D100 rolls its default ten dice, which is enough to break the line.
        tap("rollD100");
        checkRoll(100, 10, "");

        set("d3Db", "0");
        tap("rollD3");
        assertEquals(string("sz27"), ShadowToast.getTextOfLatestToast());
        assertEquals("", text("d3Result"));
    }

    @Test
    public void speaksTheTotal() {
        start();
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // The first init finds no available default language and falls back to Locale.UK; once the
        // default locale is marked available, a second init picks it.
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals(Locale.UK, tts.getCurrentLanguage());
        ShadowTextToSpeech.addLanguageAvailability(Locale.getDefault());
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals(Locale.getDefault(), tts.getCurrentLanguage());

        tap("rollD4");
        assertEquals(text("d4Result"), tts.getLastSpokenText());

        // A failed init is reported with a toast.
        tts.getOnInitListener().onInit(TextToSpeech.ERROR);
        assertEquals(string("sz38"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void popupShowsTheTotalUntilTappedOrTimedOut() throws Exception {
        start();
        tap("rollD12");
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        for (int id : new int[] {R.id.result, R.id.result90}) {
            assertEquals(text("d12Result"), text(popup.findViewById(id)));
            assertTrue(popup.findViewById(id).getAnimation() instanceof RotateAnimation);
        }
        tap(popup.findViewById(R.id.rl_close));
        assertFalse(popup.isShowing());

        tap("rollD12");
        popup = ShadowDialog.getLatestDialog();
        // The popup must be gone 5.3 seconds after it opened, once the queued work has run.
        Thread.sleep(5300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(popup.isShowing());
    }

    @Test
    public void everyFieldTakesAPickedValue() {
        start();
        for (int i = 0; i < DICE.length; i++) {
            for (String kind : new String[] {"Db", "Mod"}) {
                String field = "d" + DICE[i] + kind;
                Dialog dialog = pick(field, "2");
                // Titles follow the die index: D6 is index 2, so its count dialog expects sz12a
                // and its modifier dialog sz12b.
                assertEquals(string("sz" + (10 + i) + (kind.equals("Db") ? "a" : "b")), text(dialog.findViewById(R.id.fejlec)));
                assertTrue(text(dialog.findViewById(R.id.tvLeiras)).startsWith("("));
                assertFalse(dialog.isShowing());
                assertEquals(field, "2", text(field));
            }
        }
        tap("d6Db");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.input)).setText("5");
        // Cancel closes the dialog without writing, so the field keeps the 2 set above.
        tap(dialog.findViewById(R.id.buttonCancel));
        assertFalse(dialog.isShowing());
        assertEquals("2", text("d6Db"));
    }

    @Test
    public void pickerWrapsAroundAndRefusesOutOfRange() {
        start();
        tap("d6Db");
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = dialog.findViewById(R.id.input);
        // Up from the default 1 gives 2; up from 10 wraps to 1 and down from 1 wraps back to 10,
        // so the count runs from 1 to 10.
        tap(dialog.findViewById(R.id.btUp));
        assertEquals("2", text(input));
        input.setText("10");
        tap(dialog.findViewById(R.id.btUp));
        assertEquals("1", text(input));
        tap(dialog.findViewById(R.id.btDown));
        assertEquals("10", text(input));
        tap(dialog.findViewById(R.id.btDown));
        assertEquals("9", text(input));

        // Empty, 0 and 11 are each refused: the dialog stays open with the sz43 error, and the
        // field keeps 1.
        for (String refused : new String[] {"", "0", "11"}) {
            input.setText(refused);
            tap(dialog.findViewById(R.id.buttonOk));
            assertTrue(dialog.isShowing());
            assertEquals(string("sz43"), input.getError().toString());
        }
        assertEquals("1", text("d6Db"));

        // The modifier accepts -3 and 0 but refuses -4.
        assertTrue(pick("d6Mod", "-4").isShowing());
        assertEquals("0", text("d6Mod"));
        assertFalse(pick("d6Mod", "-3").isShowing());
        assertEquals("-3", text("d6Mod"));
        assertFalse(pick("d6Mod", "0").isShowing());
        assertEquals("0", text("d6Mod"));

        set("d6Db", "");
        tap("d6Db");
        assertEquals("1", text(ShadowDialog.getLatestDialog().findViewById(R.id.input)));
    }

    /** Taps a toggle and checks its icon, its toast and the flag saved at once under key. */
    void toggle(String button, int icon, String toast, String key, boolean on) {
        tap(button);
        assertEquals(icon, icon(button));
        assertEquals(string(toast), ShadowToast.getTextOfLatestToast());
        // The saved value is read with the opposite default, so if the key is not written the
        // check fails; the toggle must save at once, not later.
        assertEquals(on, dice.prefs.getBoolean(key, !on));
    }

    @Test
    public void soundToggleIsShownAndSaved() {
        start();
        toggle("sound", R.drawable.soundoff, "sz42", "Sound", false);
        tap("rollD6");
        // With sound off a roll speaks nothing.
        assertNull(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
        toggle("sound", R.drawable.soundon, "sz41", "Sound", true);
    }

    @Test
    public void animationToggleIsShownAndSaved() {
        start();
        toggle("showAnim", R.drawable.animno, "sz40", "Anim", false);
        tap("rollD6");
        // With animation off no result popup appears.
        assertNull(ShadowDialog.getLatestDialog());
        toggle("showAnim", R.drawable.animyes, "sz39", "Anim", true);
    }

    @Test
    public void clearAsksThenResetsEverything() {
        start();
        set("d4Db", "3");
        set("d100Mod", "5");
        tap("rollD4");

        tap("clear");
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(string("dialog02"), shadowOf(ask).getMessage().toString());
        // The positive button carries the no label and keeps everything, while the negative button
        // carries yes and clears, so the test taps POSITIVE to keep and NEGATIVE to clear.
        assertEquals(string("no"), text(ask.getButton(AlertDialog.BUTTON_POSITIVE)));
        tap(ask.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals("3", text("d4Db"));
        assertTrue(text("tvLastResult").startsWith("D4"));

        tap("clear");
        ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(string("yes"), text(ask.getButton(AlertDialog.BUTTON_NEGATIVE)));
        tap(ask.getButton(AlertDialog.BUTTON_NEGATIVE));
        for (int n : DICE) {
            assertEquals("1", text("d" + n + "Db"));
            assertEquals("0", text("d" + n + "Mod"));
            assertEquals("", text("d" + n + "Result"));
        }
        assertEquals(string("btLastResult"), text("tvLastResult"));
        assertEquals(string("sz18"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsComeBackNextTime() {
        start();
        set("d20Db", "7");
        set("d12Mod", "-4");
        tap("sound");
        tap("showAnim");
        // A full teardown before the second launch means the values must come back from storage,
        // not from the old instance.
        controller.pause().stop().destroy();

        start();
        assertEquals("7", text("d20Db"));
        assertEquals("-4", text("d12Mod"));
        assertEquals(R.drawable.soundoff, icon("sound"));
        assertEquals(R.drawable.animno, icon("showAnim"));
    }

    @Test
    public void infoOpensAbout() {
        start();
        tap("info");
        assertEquals(About.class.getName(), shadowOf(dice).getNextStartedActivity().getComponent().getClassName());
    }

    void touch(int action, long time, float x, float y) {
        // Sent through dispatchTouchEvent, so the screen's own touch handling sees the events as
        // it would a real touch.
        dice.dispatchTouchEvent(MotionEvent.obtain(0, time, action, x, y, 0));
    }

    /**
     * A three-event drag from (150, 300) that ends 20 ms later; moving 250 pixels that fast makes
     * it a fling of (dx, dy).
     */
    void swipe(float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, t, 150, 300);
        touch(MotionEvent.ACTION_MOVE, t + 10, 150 + dx / 2, 300 + dy / 2);
        touch(MotionEvent.ACTION_UP, t + 20, 150 + dx, 300 + dy);
    }

    @Test
    public void toNumbersOrASideSwipeLeaves() {
        start();
        tap("toNumbers");
        assertTrue(dice.isFinishing());

        for (int side : new int[] {-1, 1}) {
            start();
            // Vertical swipes and a double tap (two taps 100 ms apart) must not finish the screen;
            // only the horizontal swipe that follows, in either direction, does.
            swipe(0, 250);
            swipe(0, -250);
            long t = SystemClock.uptimeMillis();
            for (long dt : new long[] {0, 100}) {
                touch(MotionEvent.ACTION_DOWN, t + dt, 5, 5);
                touch(MotionEvent.ACTION_UP, t + dt + 50, 5, 5);
            }
            assertFalse(dice.isFinishing());
            swipe(side * 250, 0);
            assertTrue(dice.isFinishing());
        }
    }

    /** Lets only the given links be opened, as on a device with no other app for them. */
    static void onlyHandled(String... urls) {
        // With checkActivities on, startActivity throws for any intent that has no registered
        // handler, which is what drives the app's fallbacks.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        for (String url : urls) {
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = new ActivityInfo();
            // The package and class names only need to be present; what matters is that the intent
            // resolves.
            info.activityInfo.packageName = "browser";
            info.activityInfo.name = "Browser";
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                    .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), info);
        }
    }

    @Test
    public void rateOpensTheStore() {
        start();
        dice.btnRateAppOnClick();
        assertEquals("market://details?id=com.evdevo", shadowOf(dice).getNextStartedActivity().getDataString());
    }

    @Test
    public void rateFallsBackToTheWebThenAToast() {
        start();
        onlyHandled();
        dice.btnRateAppOnClick();
        assertNull(shadowOf(dice).getNextStartedActivity());
        assertEquals(string("sz04"), ShadowToast.getTextOfLatestToast());

        // Only the https page resolves, so the market: attempt fails and the web fallback opens.
        String web = "https://play.google.com/store/apps/details?id=com.evdevo";
        onlyHandled(web);
        dice.btnRateAppOnClick();
        assertEquals(web, shadowOf(dice).getNextStartedActivity().getDataString());
    }

    @Test
    public void freeVersionShowsBannerAndInterstitial() {
        start();
        ViewGroup ads = (ViewGroup) view("ad_container");
        assertEquals(View.VISIBLE, ads.getVisibility());
        assertTrue(ads.getChildAt(0) instanceof AdView);

        // reklamKepernyo is a static that every screen shares, so it is zeroed before counting.
        MainActivity.reklamKepernyo = 0;
        for (int i = 0; i < MainActivity.MAXKEPERNYOREKLAMNELKUL; i++) {
            tap("rollD6");
        }
        assertEquals(MainActivity.MAXKEPERNYOREKLAMNELKUL, MainActivity.reklamKepernyo);
        tap("toNumbers");
        // Ten counted rolls bring the counter to MAXKEPERNYOREKLAMNELKUL, and the next counted
        // tap, on toNumbers, rolls it over to 1.
        assertEquals(1, MainActivity.reklamKepernyo);
    }

    @Test
    public void paidVersionHasNoAds() {
        MainActivity.APP_PRO_VERSION = true;
        start();
        ViewGroup ads = (ViewGroup) view("ad_container");
        assertEquals(View.GONE, ads.getVisibility());
        // In the paid build no ad view is added, and even MAXKEPERNYOREKLAMNELKUL plus one rolls
        // leave the counter at zero.
        assertEquals(0, ads.getChildCount());
        MainActivity.reklamKepernyo = 0;
        for (int i = 0; i <= MainActivity.MAXKEPERNYOREKLAMNELKUL; i++) {
            tap("rollD6");
        }
        assertEquals(0, MainActivity.reklamKepernyo);
    }
}
