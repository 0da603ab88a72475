/*
 * Runs a dice-rolling screen for eight dice (D3, D4, D6, D8, D10, D12, D20, D100), each with a
 * count field and a modifier field. Tapping a field calls getDice, which opens a picker dialog and
 * writes the checked value back into the field chosen by its honneni code. Tapping either roll
 * button of a die goes through the shared rollErtek listener. It reads both fields, adds random
 * faces plus the modifier, and shows the total and a formatted line; it can also speak the total
 * and pop it up. Field texts and the sound and animation toggles are saved to SharedPreferences in
 * onPause and restored at the end of onCreate. A click counter kept in MainActivity decides when a
 * full-screen ad is shown.
 */
package com.evdevo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Arrays;
import java.util.Locale;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements SimpleGestureListener so the SimpleGestureFilter built in onCreate can call back into
 * onSwipe and onDoubleTap.
 */
public class Dice extends Activity implements SimpleGestureFilter.SimpleGestureListener {

	static final String LOG_TAG = "Dice";

	ImageButton info;
	ImageButton showAnim;
	ImageButton showSound;

	/**
	 * Count (Db) and modifier (Mod) fields, one pair per die. rollErtek parses their text as int,
	 * and savePrefsSettings stores the raw text under matching keys.
	 */
	EditText d3Db;
	EditText d3Mod;
	EditText d4Db;
	EditText d4Mod;
	EditText d6Db;
	EditText d6Mod;
	EditText d8Db;
	EditText d8Mod;
	EditText d10Db;
	EditText d10Mod;
	EditText d12Db;
	EditText d12Mod;
	EditText d20Db;
	EditText d20Mod;
	EditText d100Db;
	EditText d100Mod;

	/**
	 * toNumbers closes this screen when tapped. Each dN Result view keeps the latest total of its
	 * own die, while tvLastResult shows the formatted line of the most recent roll of any die.
	 */
	TextView toNumbers;
	TextView d3Result;
	TextView d4Result;
	TextView d6Result;
	TextView d8Result;
	TextView d10Result;
	TextView d12Result;
	TextView d20Result;
	TextView d100Result;
	TextView tvLastResult;

	/**
	 * Header text for the next picker dialog, set by each field listener just before it calls
	 * getDice.
	 */
	String modositoText = null;

	/**
	 * Replaced on every getDice call, so each reference always points at the most recently opened
	 * picker and its buttons.
	 */
	Dialog dialogKocka;

	Button buttonOk;
	Button buttonCancel;

	private SimpleGestureFilter detector;
	LinearLayout LL_Main;

	/**
	 * Defaults only until loadPrefsSettings overwrites them. showSoundBool gates speech and
	 * showAnimBool gates the result popup after each roll.
	 */
	boolean showAnimBool= true;
	boolean showSoundBool= true;

	/**
	 * Working state of the open picker. pickerAktValue is the value the OK button validates and
	 * writes, and tempValt is the value the up and down buttons step from.
	 */
	int tempValt= 0;
	int pickerAktValue = 0;

	/**
	 * adView stays null in the pro version, which is why every lifecycle method checks it.
	 * mInterstitialAd is null until a load succeeds and is reset to null when a load fails.
	 */
	private com.google.android.gms.ads.AdView adView;
	private com.google.android.gms.ads.interstitial.InterstitialAd mInterstitialAd;

	SharedPreferences prefs;
	SharedPreferences.Editor ed;
	Context context;

	/**
	 * Text-to-speech engine used by say. It is created in onCreate and released in onDestroy.
	 */
	TextToSpeech talker;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dice);

		// The filter sees every touch because dispatchTouchEvent forwards each event to it.
		detector = new SimpleGestureFilter(this,this);

		// Engine setup is asynchronous, so onInit runs after onCreate returns. If the default
		// locale has no voice data or is unsupported, the engine falls back to UK English. Any
		// non-success status only shows a toast.
		talker = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
			@Override
			public void onInit(int status) {
				if (status == TextToSpeech.SUCCESS) {
					int result = talker.setLanguage(Locale.getDefault());
					if (result == TextToSpeech.LANG_MISSING_DATA
							|| result == TextToSpeech.LANG_NOT_SUPPORTED) {
						// Language data is missing or the language is not supported.
						talker.setLanguage(Locale.UK);
					}
				} else {
					Toast.makeText(getApplicationContext(), getString(R.string.sz38), Toast.LENGTH_LONG).show();
				}
			}
		});

		//hogy az OnResume/OnPause ért ne törlődjön el az osszes beallitas
		context = this.getApplication();
		prefs = context.getSharedPreferences("NumbersAndDicesPrefsFile", Activity.MODE_PRIVATE);

		// Instantiate an AdView view //
		LinearLayout llAd = (LinearLayout)findViewById(R.id.ad_container);
		// In the pro version the ad container is hidden and no AdView or interstitial is created.
		if (MainActivity.APP_PRO_VERSION) {
			llAd.setVisibility(View.GONE);
		} else {
			llAd.setVisibility(View.VISIBLE);
			//ADMOB
			adView = new com.google.android.gms.ads.AdView(this);
    		adView.setAdUnitId(getString(R.string.banner_ad_unit_id));

    		// APP_TESZT_REKLAM registers a test device list for ad requests. Otherwise an empty
    		// request configuration is applied.
    		if (MainActivity.APP_TESZT_REKLAM){
				com.google.android.gms.ads.MobileAds.setRequestConfiguration(
					new com.google.android.gms.ads.RequestConfiguration.Builder()
						.setTestDeviceIds(Arrays.asList("TEST_DEVICE_ID_PLACEHOLDER"))
						.build());
			}else{
				com.google.android.gms.ads.MobileAds.setRequestConfiguration(
					new com.google.android.gms.ads.RequestConfiguration.Builder()
						.build());
			}

			com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();

			llAd.addView(adView);
			// The ad size is set before loadAd, because an AdView needs its size before it can
			// load.
			adView.setAdSize(aHelper.getAdSize(this));
			adView.loadAd(adRequest);
			// Preloads an interstitial so that showNewInterstitial can have one ready by the time
			// the click counter passes its limit.
			loadNewInterstitial();
		}

		// Keeps the display awake for as long as this activity's window is shown.
		getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		ImageButton Clear = (ImageButton) findViewById(R.id.clear);
		info = (ImageButton) findViewById(R.id.info);
		showAnim = (ImageButton) findViewById(R.id.showAnim);
		showSound = (ImageButton) findViewById(R.id.sound);

		Button rollD3Button = (Button) findViewById(R.id.rollD3);
		Button rollD3aButton = (Button) findViewById(R.id.rollD3a);
		Button rollD4Button = (Button) findViewById(R.id.rollD4);
		Button rollD4aButton = (Button) findViewById(R.id.rollD4a);
		Button rollD6Button = (Button) findViewById(R.id.rollD6);
		Button rollD6aButton = (Button) findViewById(R.id.rollD6a);
		Button rollD8Button = (Button) findViewById(R.id.rollD8);
		Button rollD8aButton = (Button) findViewById(R.id.rollD8a);
		Button rollD10Button = (Button) findViewById(R.id.rollD10);
		Button rollD10aButton = (Button) findViewById(R.id.rollD10a);
		Button rollD12Button = (Button) findViewById(R.id.rollD12);
		Button rollD12aButton = (Button) findViewById(R.id.rollD12a);
		Button rollD20Button = (Button) findViewById(R.id.rollD20);
		Button rollD20aButton = (Button) findViewById(R.id.rollD20a);
		Button rollD100Button = (Button) findViewById(R.id.rollD100);
		Button rollD100aButton = (Button) findViewById(R.id.rollD100a);

		toNumbers = (TextView) findViewById(R.id.toNumbers);
		LL_Main = (LinearLayout) findViewById(R.id.LL_Main);

		// Gives initial focus to the first roll button rather than to one of the fields.
		rollD3Button.requestFocus();
		// Both buttons of every die share one listener, and rollErtek tells them apart by view id.
		// A new roll button needs its id added to the switch there, or the click rolls nothing.
		rollD3Button.setOnClickListener(rollErtek);
		rollD3aButton.setOnClickListener(rollErtek);
		rollD4Button.setOnClickListener(rollErtek);
		rollD4aButton.setOnClickListener(rollErtek);
		rollD6Button.setOnClickListener(rollErtek);
		rollD6aButton.setOnClickListener(rollErtek);		
		rollD8Button.setOnClickListener(rollErtek);
		rollD8aButton.setOnClickListener(rollErtek);
		rollD10Button.setOnClickListener(rollErtek);
		rollD10aButton.setOnClickListener(rollErtek);
		rollD12Button.setOnClickListener(rollErtek);
		rollD12aButton.setOnClickListener(rollErtek);
		rollD20Button.setOnClickListener(rollErtek);
		rollD20aButton.setOnClickListener(rollErtek);
		rollD100Button.setOnClickListener(rollErtek);
		rollD100aButton.setOnClickListener(rollErtek);

		d3Db = (EditText) findViewById(R.id.d3Db);
		d3Mod = (EditText) findViewById(R.id.d3Mod);
		d3Result = (TextView) findViewById(R.id.d3Result);
		d4Db = (EditText) findViewById(R.id.d4Db);
		d4Mod = (EditText) findViewById(R.id.d4Mod);
		d4Result = (TextView) findViewById(R.id.d4Result);
		d6Db = (EditText) findViewById(R.id.d6Db);
		d6Mod = (EditText) findViewById(R.id.d6Mod);
		d6Result = (TextView) findViewById(R.id.d6Result);
		d8Db = (EditText) findViewById(R.id.d8Db);
		d8Mod = (EditText) findViewById(R.id.d8Mod);
		d8Result = (TextView) findViewById(R.id.d8Result);
		d10Db = (EditText) findViewById(R.id.d10Db);
		d10Mod = (EditText) findViewById(R.id.d10Mod);
		d10Result = (TextView) findViewById(R.id.d10Result);
		d12Db = (EditText) findViewById(R.id.d12Db);
		d12Mod = (EditText) findViewById(R.id.d12Mod);
		d12Result = (TextView) findViewById(R.id.d12Result);
		d20Db = (EditText) findViewById(R.id.d20Db);
		d20Mod = (EditText) findViewById(R.id.d20Mod);
		d20Result = (TextView) findViewById(R.id.d20Result);
		d100Db = (EditText) findViewById(R.id.d100Db);
		d100Mod = (EditText) findViewById(R.id.d100Mod);
		d100Result = (TextView) findViewById(R.id.d100Result);
		
        tvLastResult = (TextView) findViewById(R.id.tvLastResult);

		toNumbers.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// A tap on toNumbers counts one point toward the interstitial before it closes
				// this activity.
				showNewInterstitial(1);
				finish();
			}
		});
		
		// Count fields pass their die size as the honneni code (3, 4, 6, 8, 10, 12, 20, 100) with
		// range 1 to 10. getDice uses this code to pick both the input rules and the field that
		// receives the value.
		d3Db.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				modositoText = getText(R.string.sz10a).toString();

				// An empty field opens the dialog at the value a roll takes for it: 1 for a count,
				// 0 for a modifier.
				getDice(modositoText, "(1 - 10)", d3Db.getText().toString().equals("") ? 1 : Integer.parseInt(d3Db.getText().toString()), 1, 10, 3);
				
			}
		});

		d3Mod.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				modositoText = (String) getText(R.string.sz10b);

				// Modifier fields pass the codes 300, 400, 600, 800, 1000, 120, 200 and 101. The
				// same codes are listed in getDice's negative check and in its OK switch, so all
				// three places must change together. The range hint string is typed separately
				// from the min and max arguments and must be kept in step with them.
				getDice(modositoText, "(-2 - 2)", d3Mod.getText().toString().equals("") ? 0 : Integer.parseInt(d3Mod.getText().toString()), -2, 2, 300);
				
			}
		});

		d4Db.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				modositoText = (String) getText(R.string.sz11a);

				getDice(modositoText, "(1 - 10)", d4Db.getText().toString().equals("") ? 1 : Integer.parseInt(d4Db.getText().toString()), 1, 10, 4);
				
			}
		});

		d4Mod.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				modositoText = (String) getText(R.string.sz11b);

				getDice(modositoText, "(-3 - 3)", d4Mod.getText().toString().equals("") ? 0 : Integer.parseInt(d4Mod.getText().toString()), -3, 3, 400);
				
			}
		});
		
		d6Db.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				modositoText = (String) getText(R.string.sz12a);

				getDice(modositoText, "(1 - 10)", d6Db.getText().toString().equals("") ? 1 : Integer.parseInt(d6Db.getText().toString()), 1, 10, 6);
				
			}
		});

		d6Mod.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				modositoText = (String) getText(R.string.sz12b);

				getDice(modositoText, "(-3 - 3)", d6Mod.getText().toString().equals("") ? 0 : Integer.parseInt(d6Mod.getText().toString()), -3, 3, 600);
				
			}
		});
		
		d8Db.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				modositoText = (String) getText(R.string.sz13a);

				getDice(modositoText, "(1 - 10)", d8Db.getText().toString().equals("") ? 1 : Integer.parseInt(d8Db.getText().toString()), 1, 10, 8);
				
			}
		});

		d8Mod.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				modositoText = (String) getText(R.string.sz13b);

				getDice(modositoText, "(-8 - 8)", d8Mod.getText().toString().equals("") ? 0 : Integer.parseInt(d8Mod.getText().toString()), -8, 8, 800);
				
			}
		});		
		
		d10Db.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				modositoText = (String) getText(R.string.sz14a);

				getDice(modositoText, "(1 - 10)", d10Db.getText().toString().equals("") ? 1 : Integer.parseInt(d10Db.getText().toString()), 1, 10, 10);
				
			}
		});

		d10Mod.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				modositoText = (String) getText(R.string.sz14b);

				getDice(modositoText, "(-9 - 9)", d10Mod.getText().toString().equals("") ? 0 : Integer.parseInt(d10Mod.getText().toString()), -9, 9, 1000);
				
			}
		});				
		
		d12Db.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				modositoText = (String) getText(R.string.sz15a);

				getDice(modositoText, "(1 - 10)", d12Db.getText().toString().equals("") ? 1 : Integer.parseInt(d12Db.getText().toString()), 1, 10, 12);
				
			}
		});

		d12Mod.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				modositoText = (String) getText(R.string.sz15b);

				getDice(modositoText, "(-10 - 10)", d12Mod.getText().toString().equals("") ? 0 : Integer.parseInt(d12Mod.getText().toString()), -10, 10, 120);
				
			}
		});				
		
		d20Db.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				modositoText = (String) getText(R.string.sz16a);

				getDice(modositoText, "(1 - 10)", d20Db.getText().toString().equals("") ? 1 : Integer.parseInt(d20Db.getText().toString()), 1, 10, 20);
				
			}
		});

		d20Mod.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				modositoText = (String) getText(R.string.sz16b);

				getDice(modositoText, "(-10 - 10)", d20Mod.getText().toString().equals("") ? 0 : Integer.parseInt(d20Mod.getText().toString()), -10, 10, 200);
				
			}
		});				
		
		d100Db.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				modositoText = (String) getText(R.string.sz17a);

				getDice(modositoText, "(1 - 10)", d100Db.getText().toString().equals("") ? 1 : Integer.parseInt(d100Db.getText().toString()), 1, 10, 100);
				
			}
		});

		d100Mod.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				modositoText = (String) getText(R.string.sz17b);

				getDice(modositoText, "(-10 - 10)", d100Mod.getText().toString().equals("") ? 0 : Integer.parseInt(d100Mod.getText().toString()), -10, 10, 101);
				
			}
		});		

		// Clearing goes through a confirmation dialog in resetKerdes rather than resetting at
		// once.
		Clear.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				
				resetKerdes();
			}
		});

		info.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				about();
			}
		});

		showSound.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				// Flips speech for later rolls, swaps the icon, and commits the new value
				// immediately as well as in onPause.
				showSoundBool = !showSoundBool;
				
				if (showSoundBool) {
					
					showSound.setImageDrawable(getResources().getDrawable(
							R.drawable.soundon));
					Toast.makeText(getApplicationContext(),
							getText(R.string.sz41), Toast.LENGTH_SHORT).show();
				} else {
					
					showSound.setImageDrawable(getResources().getDrawable(
							R.drawable.soundoff));
					Toast.makeText(getApplicationContext(),
							getText(R.string.sz42), Toast.LENGTH_SHORT).show();
				}

				// mentes
				ed = prefs.edit();
				ed.putBoolean("Sound", showSoundBool);
				ed.commit();
				
			}
		});

		showAnim.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				// Flips the result popup for later rolls, swaps the icon, and commits immediately
				// like the sound toggle.
				showAnimBool = !showAnimBool;
				
				if (showAnimBool) {
					
					showAnim.setImageDrawable(getResources().getDrawable(
							R.drawable.animyes));
					Toast.makeText(getApplicationContext(),
							getText(R.string.sz39), Toast.LENGTH_SHORT).show();
				} else {
					
					showAnim.setImageDrawable(getResources().getDrawable(
							R.drawable.animno));
					Toast.makeText(getApplicationContext(),
							getText(R.string.sz40), Toast.LENGTH_SHORT).show();
				}

				// mentes
				ed = prefs.edit();
				ed.putBoolean("Anim", showAnimBool);
				ed.commit();
				
			}
		});
		
		// Must run after every findViewById above, because it writes into these fields and toggle
		// icons.
		loadPrefsSettings();
		
	} //end of onCreate


    @Override
    public void onResume() {
        super.onResume();
    	if (adView != null) {
    		adView.resume();
    	}
    }

    @Override
    public void onPause() {
    	if (adView != null) {
    		adView.pause();
    	}

    	// Saves the field texts and toggles before super.onPause, so the values are on disk
    	// whenever the activity leaves the foreground.
    	savePrefsSettings();
        super.onPause();
    }

    /** Called before the activity is destroyed. */
    @Override
    public void onDestroy() {
        // Releases the banner, then stops any speech in progress before shutting the speech engine
        // down.
        if (adView != null) {
          adView.destroy();
        }    		
        if (talker != null) {
        	talker.stop();
        	talker.shutdown();
        }
        
        super.onDestroy();
    }  	
	
	/**
	 * Feeds every touch to the gesture filter before normal dispatch, so swipes are seen even over
	 * buttons and fields that consume touches. Returning super's result leaves clicks working.
	 */
	@Override
    public boolean dispatchTouchEvent(MotionEvent me){
        // Call onTouchEvent of SimpleGestureFilter class
         this.detector.onTouchEvent(me);
        return super.dispatchTouchEvent(me);
    }	
	
	/**
	 * Keys must match those read in loadPrefsSettings. Fields are stored as their raw text, so
	 * whatever was shown is restored as-is. commit writes synchronously before onPause returns.
	 */
	private void savePrefsSettings(){
		
		ed = prefs.edit();

		ed.putBoolean("Sound", showSoundBool);
		ed.putBoolean("Anim", showAnimBool);
		
		ed.putString("D3",d3Db.getText().toString());
		ed.putString("D3Mod",d3Mod.getText().toString());
		ed.putString("D4",d4Db.getText().toString());
		ed.putString("D4Mod",d4Mod.getText().toString());
		ed.putString("D6",d6Db.getText().toString());
		ed.putString("D6Mod",d6Mod.getText().toString());
		ed.putString("D8",d8Db.getText().toString());
		ed.putString("D8Mod",d8Mod.getText().toString());
		ed.putString("D10",d10Db.getText().toString());
		ed.putString("D10Mod",d10Mod.getText().toString());
		ed.putString("D12",d12Db.getText().toString());
		ed.putString("D12Mod",d12Mod.getText().toString());
		ed.putString("D20",d20Db.getText().toString());
		ed.putString("D20Mod",d20Mod.getText().toString());
		ed.putString("D100",d100Db.getText().toString());
		ed.putString("D100Mod",d100Mod.getText().toString());
		
		ed.commit();		
	}
	

	/**
	 * Opens the number picker dialog for one count or modifier field. title is the header text and
	 * leiras is the range hint. valt is the starting value, and min_value and max_value are
	 * inclusive bounds. honneni selects the target field. tempValt and pickerAktValue are activity
	 * fields shared by every picker, so they are reset here on each open.
	 */
	void getDice(String title, String leiras, int valt, int min_value,
			int max_value, int honneni) {

		aHelper.doVibra(context, true, 25, false);
		dialogKocka = new Dialog(Dice.this);

		// The window has no title bar; the fejlec TextView in the layout shows the header instead.
		dialogKocka.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogKocka.getWindow().setBackgroundDrawableResource(
				R.drawable.hatter_kerekitett);
		dialogKocka.setContentView(R.layout.get_number);

		TextView tvFejlec = (TextView) dialogKocka.findViewById(R.id.fejlec);
		TextView tvAlap0 = (TextView) dialogKocka.findViewById(R.id.tvLeiras);

		tvAlap0.setText(leiras);

		tvFejlec.setText(title);

		buttonOk = (Button) dialogKocka.findViewById(R.id.buttonOk);
		buttonCancel = (Button) dialogKocka.findViewById(R.id.buttonCancel);

		ImageButton ibUp = (ImageButton) dialogKocka.findViewById(R.id.btUp);
		final EditText EtAktualisDb = (EditText) dialogKocka.findViewById(R.id.input);
		ImageButton ibDown = (ImageButton) dialogKocka.findViewById(R.id.btDown);

		// modifier fields may take negative values
		boolean hasmod_negativ = false;
		
		// Only the modifier codes allow negative values and zero. Every other code is a count.
		if (honneni == 300 || honneni == 400 || honneni == 600 || honneni == 800 || 
				honneni == 1000 || honneni == 120 || honneni == 200 || honneni == 101){
			hasmod_negativ = true;
		}

		final boolean isModifier = hasmod_negativ;
	
		if (hasmod_negativ == true){
			// Adds the signed flag so a minus sign can be typed. Count pickers keep the layout's
			// input type.
			EtAktualisDb.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
		}

		// Seeding pickerAktValue means pressing OK without any edit writes the starting value
		// back.
		pickerAktValue = valt;
		EtAktualisDb.setText(Integer.toString(valt));

		try {
			// The parse failure is only logged, and tempValt then keeps whatever the previous
			// picker left in it.
			tempValt = Integer.parseInt(EtAktualisDb.getText().toString());
		} catch (Exception e) {
			Log.d(LOG_TAG, "****** LOG tempValt exception");
		}

		// Up steps by one and wraps past the top. For example, with range -2..2, a value of 1
		// becomes 2, and a value of 2 (or anything out of range) becomes -2.
		ibUp.setOnClickListener(new OnClickListener() {
			public void onClick(final View v) {

				try {
					// Re-reads the text first so that a typed value is what gets stepped. If the
					// text does not parse, the last tempValt is used.
					tempValt = Integer.parseInt(EtAktualisDb.getText()
							.toString());
				} catch (Exception e) {
					Log.d(LOG_TAG, "****** LOG btUp exception");
				}

				if (tempValt < max_value && tempValt >= min_value) {
					tempValt+=1;
					pickerAktValue = tempValt;
					EtAktualisDb.setText(Integer.toString(tempValt));
					EtAktualisDb.setError(null);
				} else {
					// The text ends at min_value, and tempValt and pickerAktValue are set to match
					// it.
					EtAktualisDb.setText(Integer.toString(1));
					tempValt = min_value;
					pickerAktValue = min_value;
					EtAktualisDb.setText(Integer.toString(min_value));
					aHelper.doVibra(context, true, 25, false);
				}
			}
		});

		// Down mirrors Up and wraps past the bottom. For example, with count range 1..10, a value
		// of 1 (or anything out of range) becomes 10.
		ibDown.setOnClickListener(new OnClickListener() {
			public void onClick(final View v) {

				try {
					tempValt = Integer.parseInt(EtAktualisDb.getText()
							.toString());
				} catch (Exception e) {
					Log.d(LOG_TAG, "****** LOG btDown exception");
				}

				if (tempValt > min_value && tempValt <= max_value) {
					tempValt-=1;
					pickerAktValue = tempValt;
					EtAktualisDb.setText(Integer.toString(tempValt));
					EtAktualisDb.setError(null);
				} else {
					EtAktualisDb.setText(Integer.toString(max_value));
					tempValt = max_value;
					pickerAktValue = max_value;
					EtAktualisDb.setText(Integer.toString(max_value));
					aHelper.doVibra(context, true, 25, false);
				}
			}
		});

		// Tapping the input selects all of its text, so typing replaces the whole number.
		EtAktualisDb.setOnClickListener(new OnClickListener() {
			public void onClick(final View v) {
				EtAktualisDb.selectAll();
				EtAktualisDb.clearFocus();
			}
		});
		
		// Every text change goes through afterTextChanged, including the setText calls made by Up
		// and Down, so pickerAktValue always tracks the current text.
		EtAktualisDb.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				try {

					tempValt = Integer.parseInt(EtAktualisDb.getText().toString());
					pickerAktValue = tempValt;
					EtAktualisDb.setError(null);
					
				} catch (Exception e) {
					aHelper.doVibra(context, true, 25, false);
					// Text that is not an integer, such as "" or a lone "-", sets pickerAktValue
					// to 0.
					pickerAktValue = 0;
					Log.d(LOG_TAG, "****** LOG Exception afterTextChangedben ");
				}

			}

		});

		dialogKocka.show();

		// On a failed check the error is set and the dialog stays open. It is dismissed only after
		// the target field has been written.
		buttonOk.setOnClickListener(
				new OnClickListener() {
					public void onClick(View v) {
						if (isModifier == false){
							// For counts, 0 is rejected as well as values out of range, which also
							// rejects empty or unparsable text. For example, an empty box gives 0,
							// and OK shows the error.
							if (pickerAktValue < min_value || pickerAktValue > max_value || pickerAktValue == 0 ){
								EtAktualisDb.setError(getText(R.string.sz43).toString());
								aHelper.doVibra(context, true, 25, false);
								return;
							}
						}else{
							// For modifiers, 0 is in range, so an empty box or a lone "-" passes
							// and writes "0" into the field.
							if (pickerAktValue < min_value || pickerAktValue > max_value ){
								EtAktualisDb.setError(getText(R.string.sz43).toString());
								aHelper.doVibra(context, true, 25, false);
								return;
							}
						}
						
						// Routes the checked value to the field that opened the picker. A code
						// with no case here writes nothing, but the dialog still closes.
						switch (honneni) {
				        case 3:
				        	d3Db.setText(Integer.toString(pickerAktValue));
				            break;				        	
				        case 4:
				        	d4Db.setText(Integer.toString(pickerAktValue));
				            break;				        	
				        case 6:
				        	d6Db.setText(Integer.toString(pickerAktValue));
				            break;
				        case 8:
				        	d8Db.setText(Integer.toString(pickerAktValue));
				            break;
				        case 10:
				        	d10Db.setText(Integer.toString(pickerAktValue));
				            break;
				        case 12:
				        	d12Db.setText(Integer.toString(pickerAktValue));	
				            break;				        	
				        case 20:
				        	d20Db.setText(Integer.toString(pickerAktValue));
				            break;				        	
				        case 100:
				        	d100Db.setText(Integer.toString(pickerAktValue));
				            break;				        	

				        case 300:
				        	d3Mod.setText(Integer.toString(pickerAktValue));
				        	break;
				        case 400:
				        	d4Mod.setText(Integer.toString(pickerAktValue));
				        	break;
				        case 600:
				        	d6Mod.setText(Integer.toString(pickerAktValue));
				            break;				        	
				        case 800:
				        	d8Mod.setText(Integer.toString(pickerAktValue));	
				            break;				        	
				        case 1000:
				        	d10Mod.setText(Integer.toString(pickerAktValue));
				            break;				        	
				        case 120:
				        	d12Mod.setText(Integer.toString(pickerAktValue));	
				            break;				        	
				        case 200:
				        	d20Mod.setText(Integer.toString(pickerAktValue));
				            break;				        	
				        case 101:
				        	d100Mod.setText(Integer.toString(pickerAktValue));
				            break;				        	
				        }

						dialogKocka.dismiss();						
					}
				});

		buttonCancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				dialogKocka.dismiss();
			}
		});	
		

	}
	
	void about(){
		// Opens the About screen on top of this one. This activity stays in the back stack.
		Intent i = new Intent(this, About.class); // ez az About
		startActivity(i);
	}	
	
	private void loadPrefsSettings() {
		// hogy megjegyezze a beallitasokat
		showAnimBool = prefs.getBoolean("Anim", true);
		showSoundBool = prefs.getBoolean("Sound", true);
		
		d3Db.setText(prefs.getString("D3", "1"));
		d3Mod.setText(prefs.getString("D3Mod", "0"));
		d4Db.setText(prefs.getString("D4", "1"));
		d4Mod.setText(prefs.getString("D4Mod", "0"));
		d6Db.setText(prefs.getString("D6", "1"));
		d6Mod.setText(prefs.getString("D6Mod", "0"));
		d8Db.setText(prefs.getString("D8", "1"));
		d8Mod.setText(prefs.getString("D8Mod", "0"));
		d10Db.setText(prefs.getString("D10", "1"));
		d10Mod.setText(prefs.getString("D10Mod", "0"));
		d12Db.setText(prefs.getString("D12", "1"));
		d12Mod.setText(prefs.getString("D12Mod", "0"));
		d20Db.setText(prefs.getString("D20", "1"));
		d20Mod.setText(prefs.getString("D20Mod", "0"));
		d100Db.setText(prefs.getString("D100", "10"));
		d100Mod.setText(prefs.getString("D100Mod", "0"));
		
		// anim
		if (showAnimBool) {
			showAnim.setImageDrawable(getResources().getDrawable(
					R.drawable.animyes));
		} else {
			showAnim.setImageDrawable(getResources().getDrawable(
					R.drawable.animno));
		}
		
		// sound
		if (showSoundBool) {
			showSound.setImageDrawable(getResources().getDrawable(
					R.drawable.soundon));
		} else {
			showSound.setImageDrawable(getResources().getDrawable(
					R.drawable.soundoff));
		}

	}
	
	void resetKerdes(){

		// Asks before resetting. The reset is only reached through the button labelled yes.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setIcon(android.R.drawable.ic_dialog_alert);
		
		builder.setTitle(getString(R.string.dialog01));
		builder.setMessage(getString(R.string.dialog02));
		builder.setCancelable(true);
		// The positive button carries the "no" label and has no action, so choosing it only closes
		// the dialog.
		builder.setPositiveButton(getString(R.string.no),
		        new DialogInterface.OnClickListener()
		        {
		            @Override
		            public void onClick(DialogInterface dialog, int which) 
		            {

		            }
		        });

		 // The negative button carries the "yes" label and performs the reset: counts go to "1",
		 // modifiers to "0", and every result is blanked.
		 builder.setNegativeButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int which) {

		            	Toast.makeText(getApplicationContext(), getText(R.string.sz18),
		    					Toast.LENGTH_SHORT).show();
		            	
		            	d3Db.setText("1");
		            	d3Mod.setText("0");
		            	d3Result.setText("");
		        		d4Db.setText("1");
		            	d4Mod.setText("0");
		            	d4Result.setText("");
		        		d6Db.setText("1");
		            	d6Mod.setText("0");
		            	d6Result.setText("");
		        		d8Db.setText("1");
		            	d8Mod.setText("0");
		            	d8Result.setText("");
		        		d10Db.setText("1");
		            	d10Mod.setText("0");
		            	d10Result.setText("");
		        		d12Db.setText("1");
		            	d12Mod.setText("0");
		            	d12Result.setText("");
		        		d20Db.setText("1");
		            	d20Mod.setText("0");
		            	d20Result.setText("");
		        		d100Db.setText("1");
		            	d100Mod.setText("0");
		            	d100Result.setText("");
		            	
		            	// Puts back the default caption of the last-result line, replacing the
		            	// last formatted roll.
		            	tvLastResult.setText(getString(R.string.btLastResult));
		            }
		        });		
		 
		AlertDialog alert = builder.create();
        alert.show();

	}

	/**
	 * One listener serves all sixteen roll buttons. Only the case matching the clicked id runs,
	 * and then the shared speech and popup steps follow.
	 */
	View.OnClickListener rollErtek = new View.OnClickListener(){
		public void onClick(View v){

		// Each roll counts one point toward the interstitial before the dice are rolled.
		showNewInterstitial(1);

		Animation shake2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake2);
		LL_Main.startAnimation(shake2);		
		
		// A new Random is created on every click; only this click's case draws from it.
		Random rand = new Random();

		// rezult valtozo, amibe elmenti a dobast
		int rezult = 0;
		
		// One count and one modifier local per die, all starting at zero. Only the pair for the
		// pressed die is filled.
		int d3dbEllenorzes = 0;
		int d4dbEllenorzes = 0;
		int d6dbEllenorzes = 0;
		int d8dbEllenorzes = 0;
		int d10dbEllenorzes = 0;
		int d12dbEllenorzes = 0;
		int d20dbEllenorzes = 0;
		int d100dbEllenorzes = 0;
		
		int d3modEllenorzes = 0;
		int d4modEllenorzes = 0;
		int d6modEllenorzes = 0;
		int d8modEllenorzes = 0;
		int d10modEllenorzes = 0;
		int d12modEllenorzes = 0;
		int d20modEllenorzes = 0;
		int d100modEllenorzes = 0;

		// the individual rolls, e.g. "(3+1+6)"
		String ss;
		
		aHelper.doVibra(context, true, 25, false);
		switch (v.getId()) {
		
        case R.id.rollD3:
        case R.id.rollD3a:

    		// An empty count rolls one die and an empty modifier adds nothing. Non-empty text must
    		// be an integer, since parseInt throws on anything else.
    		if (!d3Db.getText().toString().equals("")) {
				d3dbEllenorzes = Integer.parseInt(d3Db.getText().toString());
			} else {
				d3dbEllenorzes = 1;
			}

			if (!d3Mod.getText().toString().equals("")) {
				d3modEllenorzes = Integer.parseInt(d3Mod.getText().toString());
			} else {
				d3modEllenorzes = 0;
			}

			// Sums count draws and builds the list of faces. For example, three D3 draws of 2, 3,
			// 1 give rezult 6 and ss "(2+3+1)"; with modifier -1 the total becomes 5.
			rezult = 0;
			ss = "(";
			for (int x = 1; x <= d3dbEllenorzes; x++) {
				// nextInt(3) yields 0..2, and adding 1 gives a face from 1 to 3.
				int r = rand.nextInt(3);
				r = r + 1;
				rezult += r;

				// Each face is followed by "+" except the last, which closes the bracket.
				if (x < d3dbEllenorzes) {
					ss = ss + r + "+";
				} else {
					ss = ss + r + ")";
				}
			}
			rezult += d3modEllenorzes;
			
			// With a count of zero or less the loop never runs, so ss stays "(" and rezult holds
			// only the modifier. The result views are left unchanged and a toast is shown instead.
			if (d3dbEllenorzes >0){
            d3Result.setText(Integer.toString(rezult));
			tvLastResult.setText(getFormattedResult("D3", d3dbEllenorzes, ss, d3modEllenorzes, rezult));
			}else{
				Toast.makeText(getApplicationContext(), getText(R.string.sz27),Toast.LENGTH_SHORT).show();
			}

			break;
        	
        case R.id.rollD4:
        case R.id.rollD4a:

    		if (!d4Db.getText().toString().equals("")) {
				d4dbEllenorzes = Integer.parseInt(d4Db.getText().toString());
			} else {
				d4dbEllenorzes = 1;
			}

			if (!d4Mod.getText().toString().equals("")) {
				d4modEllenorzes = Integer.parseInt(d4Mod.getText().toString());
			} else {
				d4modEllenorzes = 0;
			}

			rezult = 0;
			ss = "(";
			for (int x = 1; x <= d4dbEllenorzes; x++) {
				// Face from 1 to 4; the rest of this case follows the D3 case step for step.
				int r = rand.nextInt(4);
				r = r + 1;
				rezult += r;

				if (x < d4dbEllenorzes) {
					ss = ss + r + "+";
				} else {
					ss = ss + r + ")";
				}
			}
			rezult += d4modEllenorzes;
			if (d4dbEllenorzes >0){
            d4Result.setText(Integer.toString(rezult));
			tvLastResult.setText(getFormattedResult("D4", d4dbEllenorzes, ss, d4modEllenorzes, rezult));
			}else{
				Toast.makeText(getApplicationContext(), getText(R.string.sz27),Toast.LENGTH_SHORT).show();
			}

			break;
        	
        case R.id.rollD6:
        case R.id.rollD6a:

    		if (!d6Db.getText().toString().equals("")) {
				d6dbEllenorzes = Integer.parseInt(d6Db.getText().toString());
			} else {
				d6dbEllenorzes = 1;
			}

			if (!d6Mod.getText().toString().equals("")) {
				d6modEllenorzes = Integer.parseInt(d6Mod.getText().toString());
			} else {
				d6modEllenorzes = 0;
			}

			rezult = 0;
			ss = "(";
			for (int x = 1; x <= d6dbEllenorzes; x++) {
				// Face from 1 to 6. For example, draws 3, 1, 6 with modifier 2 give 12 and the
				// line "D6: (3+1+6)+2 = 12".
				int r = rand.nextInt(6);
				r = r + 1;
				rezult += r;

				if (x < d6dbEllenorzes) {
					ss = ss + r + "+";
				} else {
					ss = ss + r + ")";
				}
			}
			rezult += d6modEllenorzes;
			if (d6dbEllenorzes >0){
            d6Result.setText(Integer.toString(rezult));
			tvLastResult.setText(getFormattedResult("D6", d6dbEllenorzes, ss, d6modEllenorzes, rezult));
			}else{
				Toast.makeText(getApplicationContext(), getText(R.string.sz27),Toast.LENGTH_SHORT).show();
			}

			break;
        	
        case R.id.rollD8:
        case R.id.rollD8a:

        	if (!d8Db.getText().toString().equals("")) {
				d8dbEllenorzes = Integer.parseInt(d8Db.getText().toString());
			} else {
				d8dbEllenorzes = 1;
			}

			if (!d8Mod.getText().toString().equals("")) {
				d8modEllenorzes = Integer.parseInt(d8Mod.getText().toString());
			} else {
				d8modEllenorzes = 0;
			}

			rezult = 0;
			ss = "(";
			for (int x = 1; x <= d8dbEllenorzes; x++) {
				// Face from 1 to 8.
				int r = rand.nextInt(8);
				r = r + 1;
				rezult += r;

				if (x < d8dbEllenorzes) {
					ss = ss + r + "+";
				} else {
					ss = ss + r + ")";
				}
			}
			rezult += d8modEllenorzes;
			if (d8dbEllenorzes >0){
            d8Result.setText(Integer.toString(rezult));
			tvLastResult.setText(getFormattedResult("D8", d8dbEllenorzes, ss, d8modEllenorzes, rezult));
			}else{
				Toast.makeText(getApplicationContext(), getText(R.string.sz27),Toast.LENGTH_SHORT).show();
			}

			break;
        	
        case R.id.rollD10:
        case R.id.rollD10a:

    		if (!d10Db.getText().toString().equals("")) {
    			d10dbEllenorzes = Integer.parseInt(d10Db.getText().toString());
			} else {
				d10dbEllenorzes = 1;
			}

			if (!d10Mod.getText().toString().equals("")) {
				d10modEllenorzes = Integer.parseInt(d10Mod.getText().toString());
			} else {
				d10modEllenorzes = 0;
			}

			rezult = 0;
			ss = "(";
			for (int x = 1; x <= d10dbEllenorzes; x++) {
				// Face from 1 to 10.
				int r = rand.nextInt(10);
				r = r + 1;
				rezult += r;

				if (x < d10dbEllenorzes) {
					ss = ss + r + "+";
				} else {
					ss = ss + r + ")";
				}
			}
			rezult += d10modEllenorzes;
			if (d10dbEllenorzes >0){
            d10Result.setText(Integer.toString(rezult));
            tvLastResult.setText(getFormattedResult("D10", d10dbEllenorzes, ss, d10modEllenorzes, rezult));
			}else{
				Toast.makeText(getApplicationContext(), getText(R.string.sz27),Toast.LENGTH_SHORT).show();
			}

			break;
        	
        case R.id.rollD12:
        case R.id.rollD12a:

    		if (!d12Db.getText().toString().equals("")) {
    			d12dbEllenorzes = Integer.parseInt(d12Db.getText().toString());
			} else {
				d12dbEllenorzes = 1;
			}

			if (!d12Mod.getText().toString().equals("")) {
				d12modEllenorzes = Integer.parseInt(d12Mod.getText().toString());
			} else {
				d12modEllenorzes = 0;
			}

			rezult = 0;
			ss = "(";
			for (int x = 1; x <= d12dbEllenorzes; x++) {
				// Face from 1 to 12.
				int r = rand.nextInt(12);
				r = r + 1;
				rezult += r;

				if (x < d12dbEllenorzes) {
					ss = ss + r + "+";
				} else {
					ss = ss + r + ")";
				}
			}
			rezult += d12modEllenorzes;
			
			if (d12dbEllenorzes >0){
            d12Result.setText(Integer.toString(rezult));
            tvLastResult.setText(getFormattedResult("D12", d12dbEllenorzes, ss, d12modEllenorzes, rezult));
			}else{
				Toast.makeText(getApplicationContext(), getText(R.string.sz27),Toast.LENGTH_SHORT).show();
			}

			break;
        	
        case R.id.rollD20:
        case R.id.rollD20a:

    		if (!d20Db.getText().toString().equals("")) {
    			d20dbEllenorzes = Integer.parseInt(d20Db.getText().toString());
			} else {
				d20dbEllenorzes = 1;
			}

			if (!d20Mod.getText().toString().equals("")) {
				d20modEllenorzes = Integer.parseInt(d20Mod.getText().toString());
			} else {
				d20modEllenorzes = 0;
			}

			rezult = 0;
			ss = "(";
			for (int x = 1; x <= d20dbEllenorzes; x++) {
				// Face from 1 to 20. Counts of 8 or more put the roll list on its own line in
				// getFormattedResult.
				int r = rand.nextInt(20);
				r = r + 1;
				rezult += r;

				if (x < d20dbEllenorzes) {
					ss = ss + r + "+";
				} else {
					ss = ss + r + ")";
				}
			}
			rezult += d20modEllenorzes;
			if (d20dbEllenorzes >0){
            d20Result.setText(Integer.toString(rezult));
            tvLastResult.setText(getFormattedResult("D20", d20dbEllenorzes, ss, d20modEllenorzes, rezult));
			}else{
				Toast.makeText(getApplicationContext(), getText(R.string.sz27),Toast.LENGTH_SHORT).show();
			}

			break;
        	
        case R.id.rollD100:
        case R.id.rollD100a:

    		if (!d100Db.getText().toString().equals("")) {
    			d100dbEllenorzes = Integer.parseInt(d100Db.getText().toString());
			} else {
				d100dbEllenorzes = 1;
			}

			if (!d100Mod.getText().toString().equals("")) {
				d100modEllenorzes = Integer.parseInt(d100Mod.getText().toString());
			} else {
				d100modEllenorzes = 0;
			}

			rezult = 0;
			ss = "(";
			for (int x = 1; x <= d100dbEllenorzes; x++) {
				// Face from 1 to 100. With the restored default count of 10, ten faces are listed
				// and the line breaks after the name.
				int r = rand.nextInt(100);
				r = r + 1;
				rezult += r;

				if (x < d100dbEllenorzes) {
					ss = ss + r + "+";
				} else {
					ss = ss + r + ")";
				}
			}
			rezult += d100modEllenorzes;
			
			if (d100dbEllenorzes >0){
            d100Result.setText(Integer.toString(rezult));
            tvLastResult.setText(getFormattedResult("D100", d100dbEllenorzes, ss, d100modEllenorzes, rezult));
			}else{
				Toast.makeText(getApplicationContext(), getText(R.string.sz27),Toast.LENGTH_SHORT).show();
			}

			break;

		}

		// Speech and the popup both use the total of the die just rolled. rezult is reset inside
		// each case, so it never carries over from an earlier roll.
		if (showSoundBool) {
			say(Integer.toString(rezult));
		}

		if (showAnimBool) {
			showDiceResult(Integer.toString(rezult));
		}
	}
	};

	/**
	 * Builds the last-result line as name, face list, signed modifier and total. For example,
	 * ("D8", 2, "(5+7)", -3, 9) gives "D8: (5+7)-3 = 9".
	 */
	private String getFormattedResult(String name, int count, String dices, int modifier, int result){
		String res = "";
		String mod = "";

		// A zero modifier is left out entirely. A negative one already carries its minus sign from
		// int-to-string conversion, and a positive one gets an explicit "+".
		if (modifier != 0){
			if (modifier < 0){
				mod = ""+modifier;
			}else{
				mod = "+"+modifier;
			}
		}
		
		// Only D20 and D100 with 8 or more dice put a line break after the name, because their
		// face lists run longest.
		if (name.equals("D20") || name.equals("D100")){
			if (count >= 8){
				res = name + ":\n" + dices + mod + " = " + result;
			}else{
				res = name + ": " + dices + mod + " = " + result;
			}
		}else{
			res = name + ": " + dices + mod + " = " + result;
		}
				
		return res;
	}

	/**
	 * Shows the total in a popup with two copies of the number, each rotated by its own animation.
	 * The popup closes after five seconds or when the close area is tapped.
	 */
	void showDiceResult(String rezult) {

		// This local context shadows the activity's context field and is used only to load the
		// animations.
		Context context = getApplicationContext();
		final Dialog dialog = new Dialog(Dice.this, android.R.style.Theme_Dialog);
					
		dialog.requestWindowFeature(Window.FEATURE_LEFT_ICON);

		dialog.setContentView(R.layout.showdiceresult);
		dialog.setFeatureDrawableResource(Window.FEATURE_LEFT_ICON,
		android.R.drawable.ic_dialog_info);
		dialog.setTitle(getText(R.string.sz28));
		
		TextView tvResult90 = (TextView) dialog.findViewById(R.id.result90);
		TextView tvResult = (TextView) dialog.findViewById(R.id.result);
		
		final LinearLayout rl_close = (LinearLayout) dialog
				.findViewById(R.id.rl_close);
		
		tvResult90.setText(rezult);
		tvResult.setText(rezult);
		
		RotateAnimation rotate = (RotateAnimation) AnimationUtils.loadAnimation(
				context, R.anim.myanim2);

		// fillAfter keeps each number at its final rotation instead of snapping back when the
		// animation ends.
		rotate.setFillAfter(true);
		tvResult90.startAnimation(rotate);
		
		RotateAnimation rotate2 = (RotateAnimation) AnimationUtils.loadAnimation(
				context, R.anim.myanim);

		rotate2.setFillAfter(true);
		tvResult.startAnimation(rotate2);		
		
		final Timer t = new Timer();

		// The dismiss task runs on the Timer's own thread. Cancelling the timer inside the task
		// ends that thread once it has fired.
		t.schedule(new TimerTask() {
		    public void run() {
		        dialog.dismiss(); // when the task active then close the dialog
		        t.cancel(); // also stop the timer thread
		    }
		}, 5000); // after 5 second (or 5000 miliseconds), the task will be active.

		// A manual close also cancels the timer, so the scheduled dismiss does not fire later on a
		// dialog that is already closed.
		rl_close.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				t.cancel(); 
			}
		});
		
		dialog.show();

	}

	
	/**
	 * Tries the store app's market: link first. If no activity handles it, it falls back to the
	 * web page, and if that also fails it shows a toast.
	 */
	public void btnRateAppOnClick()
	  {
	      
	      Intent i = new Intent(Intent.ACTION_VIEW);
	      i.setData(Uri.parse("market://details?id=com.evdevo")); 
	      if (MyStartActivity(i) == false) {
	          // if market is absent - open http 
	          i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.evdevo"));
	          if (MyStartActivity(i) == false) {
	              Toast.makeText(getApplicationContext(),getText(R.string.sz04),Toast.LENGTH_SHORT).show();
	          }
	      }
	  }

	  /**
	   * Returns false instead of throwing when no installed activity can handle the intent.
	   */
	  private  boolean MyStartActivity(Intent aIntent) {
	      try
	      {
	          startActivity(aIntent);
	          return true;
	      }
	      catch (ActivityNotFoundException e){
	          
	          return false;
	      }
	  }

	/**
	 * A left or a right swipe closes the screen; every other direction is ignored.
	 */
	@Override
	public void onSwipe(int direction) {
		// horizontal swipes close the screen
		switch (direction) {

		case SimpleGestureFilter.SWIPE_LEFT:finish();break;
		case SimpleGestureFilter.SWIPE_RIGHT:finish();break;
				
		}
		
	}

	/**
	 * Required by the listener interface; a double tap does nothing here.
	 */
	@Override
	public void onDoubleTap() {
		
	}	
	
	/**
	 * QUEUE_FLUSH drops any speech still queued or playing, so a quick second roll cuts off the
	 * first total.
	 */
	public void say(String text){
		talker.setSpeechRate(0.9f);                    
		talker.speak(text, TextToSpeech.QUEUE_FLUSH, null);
	}

	/**
	 * Adds pontszam to a counter shared through MainActivity, so points from other screens count
	 * toward the same limit. Nothing happens in the pro version.
	 */
	public void showNewInterstitial(int pontszam) {
		if (MainActivity.APP_PRO_VERSION) {

		} else {
			MainActivity.reklamKepernyo += pontszam;
			// For example, if the limit were 5, the call that raises the counter to 6 shows the ad
			// (when one is loaded) and resets the counter to 1.
			if (MainActivity.reklamKepernyo > MainActivity.MAXKEPERNYOREKLAMNELKUL) {

				// Show the ad if it's ready.
				if (mInterstitialAd != null) {
					mInterstitialAd.show(this);
					// The counter restarts at 1, not 0, and a fresh interstitial is requested for
					// the next time the limit is passed.
					MainActivity.reklamKepernyo = 1;
					loadNewInterstitial();
				} else {
					// With no ad loaded the counter is not reset, so every later call retries the
					// show until a load succeeds.
					Log.d(LOG_TAG, "****** LOG: interstitial nincs betöltve");
				}
			}
		}
	}

	/**
	 * Loads asynchronously. APP_TESZT_REKLAM chooses which of the two ad unit ids is requested.
	 */
	public void loadNewInterstitial() {
		// Create the interstitial.
		com.google.android.gms.ads.interstitial.InterstitialAd.load(this, (MainActivity.APP_TESZT_REKLAM) ? "ca-app-pub-3940256099942544/1033173712" : "YOUR_INTERSTITIAL_AD_UNIT_ID",
				new com.google.android.gms.ads.AdRequest.Builder().build(), new com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback() {
					@Override
					public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
						// The loaded ad is stored here; showNewInterstitial reads it on a later
						// call.
						mInterstitialAd = interstitialAd;


					}

					@Override
					public void onAdFailedToLoad(com.google.android.gms.ads.LoadAdError loadAdError) {
						Log.d(LOG_TAG, "****** LOG: Ads error "+loadAdError.getMessage());
						// A failed load clears the field, so showNewInterstitial skips showing
						// until another load succeeds.
						mInterstitialAd = null;
					}

					public void onAdShowedFullScreenContent() {
					}
				}
		);
	}

}
