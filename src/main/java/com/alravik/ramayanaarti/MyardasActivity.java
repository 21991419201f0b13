/*
 * Plays one aarti recording and keeps four on-screen lyric lines in step with it. A toggle starts
 * and stops a MediaPlayer, and a pause button suspends and resumes it. While audio plays, a
 * background thread polls the playback position and posts UI updates that rewrite and recolour the
 * lyric lines at fixed millisecond boundaries. Two main-looper runnables run alongside: one cycles
 * a background image, and the other keeps the theme, slide delay and elapsed/total time labels
 * current. Shared fields such as mediaPlayer, playbackPosition, pauseClickCount and the toggle's
 * checked state also let the call-state listener and the audio-focus callback decide whether to
 * pause or resume. A preferences screen started for a result picks the colour theme, and banner
 * and interstitial ads are shown around stop, pause, completion and exit.
 */
package com.alravik.ramayanaarti;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;
import android.widget.ViewFlipper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Implements Runnable through run() and receives audio-focus changes itself, because onCreate
 * passes this activity to requestAudioFocus as the listener.
 */
public class MyardasActivity extends Activity implements Runnable, AudioManager.OnAudioFocusChangeListener {
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Main interstitial, created and loaded once in onCreate and displayed through showiad after
     * stop, pause or natural completion.
     */
    private InterstitialAd interstitial;
    /**
     * Set to true once showiad has actually displayed the main interstitial; show_exit_iad reads
     * it and then skips the exit ad for the rest of the session.
     */
    public boolean interstitial_shown_to_user = false;
    ToggleButton unusedToggleOne;
    Button pauseButton;
    ToggleButton playToggle;
    ToggleButton unusedToggleTwo;
    Button Bshare;
    Button Brate;
    /**
     * Exit interstitial, loaded once in onCreate and shown only from onBackPressed through
     * show_exit_iad.
     */
    private InterstitialAd Exit_interstitial;
    Button morebutton;
    String unusedText1, unusedText2, unusedText3;
    int prefValue1, prefValue2;
    ViewFlipper vf1, vf2, vf3, vf4;
    public TextView Extratext, pstext, pctext;
    public Button buttonleft, buttonright;
    /**
     * Current player. The play branch replaces it on each press, stop and completion release it,
     * and only the stop branch sets it back to null. The polling thread, the call listener and the
     * focus callback all test it for null before touching it.
     */
    MediaPlayer mediaPlayer = null;
    int pausePosition, unusedCounterC = 0;
    LinearLayout L1, L2, layout2, layout3, layout310, layout21, layoutmain;
    /**
     * Its parity decides what the pause button does: when even, the next click pauses; when odd,
     * it resumes. The call and focus handlers resume only while it is even, and the stop branch
     * resets it to 0.
     */
    int pauseClickCount = 0;
    Button one, two, three, four, five, six, seven,eight;
    /**
     * Reassigned in onCreate, so both posted runnables reach the newest Handler through this
     * field. Both Handlers are built on the main thread's looper, so every repost still runs on
     * the UI thread.
     */
    Handler handler;
    Handler handler2;
    int unusedIndexI;
    /**
     * Polling thread created on each play press; the field holds only the most recent one.
     */
    private Thread T1;
    /**
     * Last playback position in ms that the polling thread read from the player. It is read by the
     * UI runnables and by the call and focus handlers, where a value above 0 means playback has
     * begun at least once. Nothing in this class resets it on stop.
     */
    int playbackPosition, unusedCounterE = 0, prefValue3 = 1;
    /**
     * Track duration in ms, captured by the polling thread; runnable1 formats it as the total
     * time. It stays 0 until the first poll.
     */
    int playbackDuration;
    /**
     * Copied from key10 of the preferences result; while true, show_exit_iad does not display the
     * exit interstitial.
     */
    boolean interstitial_housead_shown_to_user_in_preferences = false;
    String unusedLa = "demo";
    int unusedCounterP = 3;
    /**
     * runnable1 keeps pi1..pi3 equal to prefValue1..prefValue3, and buttonright sends them to the
     * preferences screen. minutes and seconds hold the elapsed time, and minutest and secondst
     * hold the total time.
     */
    public int pi1, pi2, pi3, minutes, seconds, minutest, secondst;

    /**
     * Twenty-five drawables shown in turn as the slideshow background; imageIndex walks from 0 to
     * 24 and then wraps to 0.
     */
    int image[] = {R.drawable.b0, R.drawable.b1, R.drawable.b2, R.drawable.b3, R.drawable.b4, R.drawable.b5,
            R.drawable.b6, R.drawable.b7, R.drawable.b8, R.drawable.b9, R.drawable.b10, R.drawable.b11, R.drawable.b12,
            R.drawable.b13, R.drawable.b14, R.drawable.b15, R.drawable.b16, R.drawable.b17, R.drawable.b18, R.drawable.b19,
            R.drawable.b20, R.drawable.b21, R.drawable.b22, R.drawable.b23, R.drawable.b24};
    int imageIndex = 0;
    private AdView adView1;
    /**
     * True between onResume and onPause; both ad-showing methods do nothing while it is false, so
     * an ad never opens over another app.
     */
    private boolean app_is_in_foreground_mode;
    /**
     * Obtained in onCreate, where permanent focus is requested for the music stream; onDestroy
     * abandons that focus.
     */
    private AudioManager mAudioManager;

    // Playback positions (ms) at which the highlighted line changes
    int mantraThreshold0 = 10;
    /**
     * Each highlight window is the open interval between two consecutive thresholds, so a position
     * exactly on a threshold matches no window, and the previous highlight stays for that tick.
     * For example, 40000 lies between mantraThreshold2 (35500) and mantraThreshold3 (47229), so
     * mantra3 is highlighted.
     */
    int mantraThreshold1 = 23615;
    int mantraThreshold2 = 35500;
    int mantraThreshold3 = 47229;
    int mantraThreshold4 = 58723;
    int mantraThreshold5 = 64731;
    int mantraThreshold6 = 81950;
    int mantraThreshold7 = 93753;
    int mantraThreshold8 = 105352;
    int mantraThreshold9 = 111073;
    int mantraThreshold10 = 117160;
    int mantraThreshold11 = 122828;
    int mantraThreshold12 = 128700;
    int mantraThreshold13 = 157650;
    int mantraThreshold14 = 169380;
    int mantraThreshold15 = 181000;
    int mantraThreshold16 = 186930;
    int mantraThreshold17 = 192680;
    int mantraThreshold18 = 198500;
    int mantraThreshold19 = 204199;
    int mantraThreshold20 = 221806;
    int mantraThreshold21 = 233300;
    int mantraThreshold22 = 245320;
    int mantraThreshold23 = 251115;
    int mantraThreshold24 = 257590;
    int mantraThreshold25 = 262583;
    int mantraThreshold26 = 268278;
    int mantraThreshold27 = 297273;
    int mantraThreshold28 = 308846;
    int mantraThreshold29 = 320418;
    int mantraThreshold30 = 326269;
    int mantraThreshold31 = 332069;
    int mantraThreshold32 = 337816;
    int mantraThreshold33 = 343667;
    int mantraThreshold34 = 349231;
    int mantraThreshold35 = 354978;
    int mantraThreshold36 = 360542;
    int mantraThreshold37 = 370000;
 
    /**
     * Stime2 is the slideshow delay in ms. multiple is the chosen repeat count, and
     * chosenSlideTime is the chosen delay that runnable1 copies into Stime2.
     */
    public int Stime2 = 3000, LL1 = R.layout.shape19
            , LL12 = R.layout.shape9
            , LL13 = R.layout.shape119
            , LLR1 = R.layout.shape4relative
            , LL31 = R.drawable.blue1
            , rev = 0, multiple = 11, chosenSlideTime = 3000, repeat = 1,
            x = 1, repeat2 = 1, repeat3 = 0, mpcount = 1;
    /**
     * Click count of buttonleft; even means the next click shows layout_R2, odd means it shows
     * layout_R1 again.
     */
    public int menuint = 0;
    /**
     * Launch count, loaded from default shared preferences and written back incremented in each
     * onCreate.
     */
    public int counterramayan = 0;

    /**
     * Zero-padded time parts built by runnable1 for the labels; they are null until runnable1's
     * first pass.
     */
    public String secondsstring = null, minutesstring = null;
    public String secondsstringt = null, minutesstringt = null;
    String repeatstring = null;

    /**
     * Stops the banner, abandons audio focus and then ends the whole process, so the player, the
     * polling thread and the handler loops all end with the activity.
     */
    @Override
    public void onDestroy() {
        adView1.destroy();
        super.onDestroy();
        mAudioManager.abandonAudioFocus(this);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Needs both conditions: the ad has finished loading and the activity is in the foreground.
     * Only then is it displayed and the shown flag set, which later suppresses the exit ad.
     */
    void showiad() {
        if (interstitial.isLoaded()) {
            if (app_is_in_foreground_mode == true) {
                interstitial.show();
                interstitial_shown_to_user = true;
            }
        }
    }

    /**
     * The exit ad appears only if it has loaded, the main interstitial has not been shown this
     * session, the preferences screen did not report key10 as true, and the activity is in the
     * foreground.
     */
    void show_exit_iad() {
        if (Exit_interstitial.isLoaded() && !interstitial_shown_to_user && !interstitial_housead_shown_to_user_in_preferences) {
            if (app_is_in_foreground_mode == true) {
                Exit_interstitial.show();
            }
        }
    }

    /**
     * Resumes the banner and marks the activity as foreground, which re-enables both interstitial
     * methods.
     */
    public void onResume() {
        super.onResume();
        adView1.resume();
        app_is_in_foreground_mode = true;
    }

    /**
     * Pauses the banner and clears the foreground flag. The player is not paused here, so audio
     * continues while the activity is in the background.
     */
    protected void onPause() {
        adView1.pause();
        super.onPause();
        app_is_in_foreground_mode = false;
    }


    /**
     * Wires the whole screen in one pass. It sizes the header, requests audio focus, loads the
     * ads, counts launches and attaches every button listener. It then creates the first player,
     * starts the slideshow and runnable1 loops, and registers the call-state listener. The views
     * kept as final locals must be found before the listeners and runnables that capture them are
     * built.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Has to run before setContentView, because requesting a window feature after the content
        // has been set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.main);

        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");

        // Header height in dp: 100 normally, or 60 when the screen is at most 720 dp tall.
        int heightH1 = 100;
        DisplayMetrics metrics = new DisplayMetrics();

        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        float logicalDensity = metrics.density;

        // Converts the screen height from pixels to dp. For example, 1280 px at density 2.0 gives
        // 640 dp, which is at most 720, so heightH1 becomes 60.
        int logicalHeight = Math.round(metrics.heightPixels / logicalDensity);

        if (logicalHeight <= 720) {
            heightH1 = 60;
        }

        RelativeLayout layouttemp = (RelativeLayout) findViewById(R.id.layout_main31);

        final float scale = getResources().getDisplayMetrics().density;
        // Converts the chosen dp height back to pixels for the layout params; with density 2.0 and
        // heightH1 of 60 the header gets 120 px.
        int heightFinal1 = (int) (heightH1 * scale);
        layouttemp.getLayoutParams().height = heightFinal1;


        /**AUDIO RELATED */
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Request audio focus for playback
        mAudioManager.requestAudioFocus(this,
                // Use the music stream.
                AudioManager.STREAM_MUSIC,
                // Request permanent focus.
                AudioManager.AUDIOFOCUS_GAIN);

        // The banner is loaded once here; onResume, onPause and onDestroy pass the matching
        // lifecycle calls on to it.
        adView1 = (AdView) this.findViewById(R.id.adView);
        // Request for Ads
        AdRequest adRequest = new AdRequest.Builder().build();

        // Load ads into Banner Ads
        adView1.loadAd(adRequest);

        // Each interstitial gets one load request in onCreate, and neither is reloaded anywhere in
        // this class, so each can be displayed at most once per load.
        interstitial = new InterstitialAd(this);

        // Set the ad unit ID for the interstitial ad
        interstitial.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");

        // Create ad request for the interstitial ad
        AdRequest adRequest2 = new AdRequest.Builder().build();

        // Begin loading the interstitial ad
        interstitial.loadAd(adRequest2);

        Exit_interstitial = new InterstitialAd(this);

        // Set the ad unit ID for the interstitial ad
        Exit_interstitial.setAdUnitId("YOUR_EXIT_INTERSTITIAL_AD_UNIT_ID");

        // Create ad request for the interstitial ad
        AdRequest exit_iad_request = new AdRequest.Builder().build();

        // Begin loading the interstitial ad
        Exit_interstitial.loadAd(exit_iad_request);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Reads the stored launch count (0 on the first launch), adds one and writes it back.
        // commit() writes synchronously, so the new count is stored before onCreate goes on.
        final SharedPreferences counterraspref = PreferenceManager.getDefaultSharedPreferences(MyardasActivity.this);
        // count how many times the app has been opened
        counterramayan = counterraspref.getInt("counterramayan", 0);

        final SharedPreferences.Editor editram = counterraspref.edit();
        counterramayan = counterramayan + 1;

        editram.putInt("counterramayan", counterramayan);
        editram.commit();


        // sharing and rating
        Bshare = (Button) findViewById(R.id.buttonshare);
        // Sends a plain-text ACTION_SEND intent with a fixed subject and message; the system lets
        // the user choose which app receives it.
        Bshare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.setAction(Intent.ACTION_SEND);
                i.putExtra(Intent.EXTRA_SUBJECT, "Shri Ramayan Aarti - Android App");
                i.putExtra(Intent.EXTRA_TEXT, "Hi, I tried Shri Ramayan Aarti android app, It's nice " +
                        "devotional app. I recommend to try it once, " +
                        "Follow the link to install it from Google Play Market : https://play.google.com/store/apps/details?id=com.example.ramayanaarti");
                i.setType("text/plain");
                startActivity(i);
            }
        });

        Brate = (Button) findViewById(R.id.buttonrate);
        // Opens the store listing through a market: URI with ACTION_VIEW.
        Brate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=com.example.ramayanaarti"));
                startActivity(i);
            }
        });


        // Final locals so that runnable1, defined later, can set their backgrounds from the theme
        // fields.
        final RelativeLayout layout_R1 = (RelativeLayout) findViewById(R.id.layout_R1);
        final RelativeLayout layout_R2 = (RelativeLayout) findViewById(R.id.layout_R2);

        // These locals have the same names as the pstext and pctext fields; the listeners below
        // capture the locals, not the fields.
        final TextView pstext = (TextView) findViewById(R.id.playstoptext);
        final TextView pctext = (TextView) findViewById(R.id.pausecontinuetext);

        // timeLabel1 and timeLabel2 both show the elapsed/total time. counttext is set to GONE
        // here and again on play, stop and completion, so it never appears.
        final TextView timeLabel1 = (TextView) findViewById(R.id.textView6);
        final TextView timeLabel2 = (TextView) findViewById(R.id.textView6a);
        final TextView counttext = (TextView) findViewById(R.id.textView5);

        // The four lyric lines. The UI runnable posted by the polling thread swaps their text and
        // colours one of them #FFBBFF while the others are #00EEEE.
        final TextView mantra1 = (TextView) findViewById(R.id.mantra1);
        final TextView mantra2 = (TextView) findViewById(R.id.mantra2);
        final TextView mantra3 = (TextView) findViewById(R.id.mantra3);
        final TextView mantra4 = (TextView) findViewById(R.id.mantra4);

        buttonleft = (Button) findViewById(R.id.buttonleft);
        buttonright = (Button) findViewById(R.id.buttonright);
        // Looks the two layouts up again on each click rather than using the final locals above;
        // both lookups return the same views.
        buttonleft.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                RelativeLayout layout_R1 = (RelativeLayout) findViewById(R.id.layout_R1);
                RelativeLayout layout_R2 = (RelativeLayout) findViewById(R.id.layout_R2);

                // every other click switches between the two layouts
                if (menuint % 2 == 0) {
                    buttonleft.setText("Hide    Aarti");
                    menuint = menuint + 1;
                    layout_R1.setVisibility(View.GONE);
                    layout_R2.setVisibility(View.VISIBLE);
                } else {
                    buttonleft.setText("Show  Aarti");
                    menuint = menuint + 1;
                    layout_R2.setVisibility(View.GONE);
                    layout_R1.setVisibility(View.VISIBLE);
                }

            }
        });


        // Opens the preferences screen with pi1..pi3 under key101..key103 and request code 0.
        // onActivityResult checks that code before it reads the returned values.
        buttonright.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent inte = new Intent(MyardasActivity.this, preferences.class);
                Bundle paket = new Bundle();
                paket.putInt("key101", pi1);
                paket.putInt("key102", pi2);
                paket.putInt("key103", pi3);
                inte.putExtras(paket);
                startActivityForResult(inte, 0);

            }
        });

        // The time labels stay hidden until play is pressed, and they are hidden again on stop and
        // on completion.
        counttext.setVisibility(View.GONE);
        timeLabel1.setVisibility(View.GONE);
        timeLabel2.setVisibility(View.GONE);
        // The player created here is released and replaced when play is pressed, because the
        // play branch creates a fresh one.
        mediaPlayer = MediaPlayer.create(MyardasActivity.this, R.raw.maha);


        // The pause control starts disabled and hidden; the play branch shows it and enables it
        // after playback has started.
        pauseButton = (Button) findViewById(R.id.buttonforpause);
        pauseButton.setEnabled(false);
        pauseButton.setBackgroundResource(R.drawable.pause);
        pctext.setText("PAUSE");
        pctext.setEnabled(false);

        pauseButton.setVisibility(View.GONE);
        pctext.setVisibility(View.GONE);
        pstext.setVisibility(View.GONE);

        // Buttons one to four choose the repeat count (multiple), and five to eight choose the
        // slide delay. Yellow marks the current choice and cyan the others. one (11) and six (3000
        // ms) start yellow, matching the field defaults.
        one = (Button) findViewById(R.id.button1);
        one.setBackgroundColor(Color.TRANSPARENT);
        one.setTextColor(android.graphics.Color.YELLOW);

        two = (Button) findViewById(R.id.button2);
        two.setBackgroundColor(Color.TRANSPARENT);
        two.setTextColor(android.graphics.Color.CYAN);

        three = (Button) findViewById(R.id.button3);
        three.setBackgroundColor(Color.TRANSPARENT);
        three.setTextColor(android.graphics.Color.CYAN);

        four = (Button) findViewById(R.id.button4);
        four.setBackgroundColor(Color.TRANSPARENT);
        four.setTextColor(android.graphics.Color.CYAN);

        five = (Button) findViewById(R.id.button5);
        five.setBackgroundColor(Color.TRANSPARENT);
        five.setTextColor(android.graphics.Color.CYAN);

        six = (Button) findViewById(R.id.button6);
        six.setBackgroundColor(Color.TRANSPARENT);
        six.setTextColor(android.graphics.Color.YELLOW);

        seven = (Button) findViewById(R.id.button7);
        seven.setBackgroundColor(Color.TRANSPARENT);
        seven.setTextColor(android.graphics.Color.CYAN);
        
        eight = (Button) findViewById(R.id.button8);
        eight.setBackgroundColor(Color.TRANSPARENT);
        eight.setTextColor(android.graphics.Color.CYAN);

        // Each of these four handlers sets multiple and recolours only buttons one to four, so the
        // slide-delay group keeps its own highlight.
        one.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                multiple = 11;
                one.setTextColor(android.graphics.Color.YELLOW);
                two.setTextColor(android.graphics.Color.CYAN);
                three.setTextColor(android.graphics.Color.CYAN);
                four.setTextColor(android.graphics.Color.CYAN);
            }
        });
        two.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                multiple = 21;
                one.setTextColor(android.graphics.Color.CYAN);
                two.setTextColor(android.graphics.Color.YELLOW);
                three.setTextColor(android.graphics.Color.CYAN);
                four.setTextColor(android.graphics.Color.CYAN);
            }
        });
        three.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                multiple = 51;
                one.setTextColor(android.graphics.Color.CYAN);
                two.setTextColor(android.graphics.Color.CYAN);
                three.setTextColor(android.graphics.Color.YELLOW);
                four.setTextColor(android.graphics.Color.CYAN);
            }
        });
        four.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                multiple = 108;
                one.setTextColor(android.graphics.Color.CYAN);
                two.setTextColor(android.graphics.Color.CYAN);
                three.setTextColor(android.graphics.Color.CYAN);
                four.setTextColor(android.graphics.Color.YELLOW);
            }
        });
        // Sets the delay that runnable1 copies into Stime2. The slideshow reads Stime2 when it
        // reposts itself, so the new delay applies after the interval already pending has run out.
        five.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                chosenSlideTime = 1000;
                five.setTextColor(android.graphics.Color.YELLOW);
                six.setTextColor(android.graphics.Color.CYAN);
                seven.setTextColor(android.graphics.Color.CYAN);
                eight.setTextColor(android.graphics.Color.CYAN);
            }
        });
        six.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                chosenSlideTime = 3000;
                five.setTextColor(android.graphics.Color.CYAN);
                six.setTextColor(android.graphics.Color.YELLOW);
                seven.setTextColor(android.graphics.Color.CYAN);
                eight.setTextColor(android.graphics.Color.CYAN);
            }
        });
        seven.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                chosenSlideTime = 5000;
                five.setTextColor(android.graphics.Color.CYAN);
                six.setTextColor(android.graphics.Color.CYAN);
                seven.setTextColor(android.graphics.Color.YELLOW);
                eight.setTextColor(android.graphics.Color.CYAN);
            }
        });
        eight.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                chosenSlideTime = 10000;
                five.setTextColor(android.graphics.Color.CYAN);
                six.setTextColor(android.graphics.Color.CYAN);
                seven.setTextColor(android.graphics.Color.CYAN);
                eight.setTextColor(android.graphics.Color.YELLOW);
            }
        });


        // twelve is the slideshow surface; the image runnable sets its background to the current
        // drawable.
        final Button twelve = (Button) findViewById(R.id.button12);
        // The toggle's checked state doubles as the playing flag: the toggle flips it before
        // onClick runs, so isChecked() being true in the listener means play was just pressed.
        playToggle = (ToggleButton) findViewById(R.id.toggleButtontoplay);
        playToggle.setBackgroundResource(R.drawable.play);
        playToggle.setTextColor(Color.TRANSPARENT);
        pstext.setText("PLAY");

        // One listener handles both play and stop, branching on the checked state that the click
        // has just produced.
        playToggle.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {

                if (playToggle.isChecked()) {
                    pauseButton.setVisibility(View.VISIBLE);

                    playToggle.setBackgroundResource(R.drawable.stop);
                    pstext.setText("STOP");

                    // While playing, only the pause button stays visible; both caption labels are
                    // hidden.
                    pctext.setVisibility(View.GONE);
                    pstext.setVisibility(View.GONE);

                    // A new player is created for every play. Both stop and completion release the
                    // previous one, and a released MediaPlayer cannot be started again. The first
                    // play releases the one made in onCreate.
                    if (mediaPlayer != null) {
                        mediaPlayer.release();
                    }
                    mediaPlayer = MediaPlayer.create(MyardasActivity.this, R.raw.maha);

                    // Runs when the track ends on its own. It releases the finished player, may
                    // show the interstitial, restores the idle lyric text and colours, resets the
                    // repeat fields and button choices, and unchecks the toggle so the next click
                    // plays again. The player was created on the main thread, so this callback
                    // runs there and may touch views directly.
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        public void onCompletion(MediaPlayer mp) {

                            // mp is the player that just finished, the same object as mediaPlayer;
                            // the field is not cleared here and still refers to it.
                            mp.release();

                            showiad();

                            mantra1.setTextColor(Color.parseColor("#00EEEE"));
                            mantra2.setTextColor(Color.parseColor("#00EEEE"));
                            mantra3.setTextColor(Color.parseColor("#00EEEE"));
                            mantra4.setTextColor(Color.parseColor("#00EEEE"));

                            mantra1.setText("Aarti Shri Ramayan Ji Ki");
                            mantra2.setText("Kirti Kalit Lalit Siya-Pi Ki");
                            mantra3.setText("Aarti Shri Ramayan Ji Ki");
                            mantra4.setText("Kirti Kalit Lalit Siya-Pi Ki");

                            mpcount = 1;
                            repeat3 = 0;
                            one.setEnabled(true);
                            two.setEnabled(true);
                            three.setEnabled(true);
                            one.setTextColor(android.graphics.Color.YELLOW);
                            two.setTextColor(android.graphics.Color.CYAN);
                            three.setTextColor(android.graphics.Color.CYAN);
                            four.setTextColor(android.graphics.Color.CYAN);

                            // The repeat choice goes back to 11, matching the yellow highlight put
                            // on button one just above.
                            multiple = 11;
                            counttext.setVisibility(View.GONE);
                            timeLabel1.setVisibility(View.GONE);
                            timeLabel2.setVisibility(View.GONE);
                            repeat = 1;
                            repeat2 = 1;
                            x = 1;

                            playToggle.setBackgroundResource(R.drawable.play);
                            pstext.setText("PLAY");

                            // setChecked(false) does not fire the click listener, so this reset
                            // does not run the stop branch a second time.
                            playToggle.setChecked(false);
                            pauseButton.setVisibility(View.GONE);
                            pctext.setVisibility(View.GONE);

                        }
                    });

                    // Playback starts before the polling thread is created, so the thread's first
                    // reads find a player that is already playing.
                    mediaPlayer.start();
                    counttext.setVisibility(View.GONE);
                    timeLabel1.setVisibility(View.VISIBLE);
                    timeLabel2.setVisibility(View.VISIBLE);

                    // The pause control becomes usable only once playback is running, so a pause
                    // click always finds a started player.
                    pauseButton.setEnabled(true);
                    pctext.setEnabled(true);

                    // Polls the playback position and highlights the line being sung
                    T1 = new Thread(new Runnable() {
                        // Polls roughly every 307 ms and posts one UI update per tick. An
                        // exception thrown by the sleep or the first position read ends the thread
                        // quietly.
                        public void run() {

                            // The loop ends when the stop branch clears the player reference or
                            // when the last position read goes past the player's duration.
                            while (mediaPlayer != null
                                    && playbackPosition <= mediaPlayer.getDuration()
                                    ) {
                                try {

                                    Thread.sleep(307);

                                    if (playbackPosition > mediaPlayer.getDuration() - 400) {

                                        playbackPosition = mediaPlayer.getCurrentPosition();
                                    } else {
                                        playbackPosition = mediaPlayer.getCurrentPosition();
                                    }

                                } catch (Exception e) {
                                    return;
                                }


                                // A negative position skips the tick. Otherwise the duration and
                                // position are read again, and the colour and text update is
                                // posted.
                                if (playbackPosition >= 0) {
                                    if (playbackPosition > mediaPlayer.getDuration() - 400) {

                                        playbackDuration = mediaPlayer.getDuration();

                                        playbackPosition = mediaPlayer.getCurrentPosition();

                                    } else {

                                        playbackDuration = mediaPlayer.getDuration();

                                        playbackPosition = mediaPlayer.getCurrentPosition();


                                    }


                                    // Views may be changed only on the UI thread, so the lyric
                                    // update is posted there. It reads playbackPosition when it
                                    // runs, which can be later than when it was posted.
                                    runOnUiThread(new Runnable() {

                                        public void run() {


                                            // The windows are tested in ascending order and do not
                                            // overlap, so at most one matches on each pass.
                                            // Windows that begin a verse or refrain also replace
                                            // all four lines of text; the others only move the
                                            // highlight. Below 10 ms nothing matches, and the
                                            // lines keep their current state.
                                            if (playbackPosition > mantraThreshold0 && playbackPosition < mantraThreshold1) {
                                                mantra1.setText("Aarti Shri Ramayan Ji Ki");
                                                mantra2.setText("Kirti Kalit Lalit Siya-Pi Ki");
                                                mantra3.setText("Aarti Shri Ramayan Ji Ki");
                                                mantra4.setText("Kirti Kalit Lalit Siya-Pi Ki");

                                                mantra1.setTextColor(Color.parseColor("#FFBBFF"));
                                                mantra2.setTextColor(Color.parseColor("#00EEEE"));
                                                mantra3.setTextColor(Color.parseColor("#00EEEE"));
                                                mantra4.setTextColor(Color.parseColor("#00EEEE"));
                                            }

                                            if (playbackPosition > mantraThreshold1 && playbackPosition < mantraThreshold2) {
                                                mantra1.setTextColor(Color.parseColor("#00EEEE"));
                                                mantra2.setTextColor(Color.parseColor("#FFBBFF"));
                                                mantra3.setTextColor(Color.parseColor("#00EEEE"));
                                                mantra4.setTextColor(Color.parseColor("#00EEEE"));
                                            }

                                            if (playbackPosition > mantraThreshold2 && playbackPosition < mantraThreshold3) {
                                                mantra1.setTextColor(Color.parseColor("#00EEEE"));
                                                mantra2.setTextColor(Color.parseColor("#00EEEE"));
                                                mantra3.setTextColor(Color.parseColor("#FFBBFF"));
                                                mantra4.setTextColor(Color.parseColor("#00EEEE"));
                                            }

                                            if (playbackPosition > mantraThreshold3 && playbackPosition < mantraThreshold4) {
                                                mantra1.setTextColor(Color.parseColor("#00EEEE"));
                                                mantra2.setTextColor(Color.parseColor("#00EEEE"));
                                                mantra3.setTextColor(Color.parseColor("#00EEEE"));
                                                mantra4.setTextColor(Color.parseColor("#FFBBFF"));
                                            }

                                            // Interlude from 58723 to 64731 ms: one refrain line
                                            // is shown in the second slot and highlighted, and the
                                            // other three slots are blanked.
                                            if (playbackPosition > mantraThreshold4 && playbackPosition < mantraThreshold5) {
                                                mantra1.setText(" ");
                                                mantra2.setText("Aarti Shri Ramayan Ji Ki");
                                                mantra3.setText(" ");
                                                mantra4.setText(" ");

                                                mantra1.setTextColor(Color.parseColor("#00EEEE"));
                                                mantra2.setTextColor(Color.parseColor("#FFBBFF"));
                                                mantra3.setTextColor(Color.parseColor("#00EEEE"));
                                                mantra4.setTextColor(Color.parseColor("#00EEEE"));
                                            }

                                            // The first verse replaces all four lines; the next
                                            // three windows then move the highlight from mantra2
                                            // down to mantra4.
                                            if (playbackPosition > mantraThreshold5 && playbackPosition < mantraThreshold6) {
                                                mantra1.setText("Gavat Brahmadik Muni Narad");
                                                mantra2.setText("Valmiki Vigyan Visharad");
                                                mantra3.setText("Shuk Sanakadi Shesh Aru Sarad");
                                                mantra4.setText("Barni Pavansut Kirti Niki");

                                                mantra1.setTextColor(Color.parseColor("#FFBBFF"));
                                                mantra2.setTextColor(Color.parseColor("#00EEEE"));
                                                mantra3.setTextColor(Color.parseColor("#00EEEE"));
                                                mantra4.setTextColor(Color.parseColor("#00EEEE"));
                                            }

                                            if (playbackPosition > mantraThreshold6 && playbackPosition < mantraThreshold7) {
                                                mantra1.setTextColor(Color.parseColor("#00EEEE"));
                                                mantra2.setTextColor(Color.parseColor("#FFBBFF"));
                                                mantra3.setTextColor(Color.parseColor("#00EEEE"));
                                                mantra4.setTextColor(Color.parseColor("#00EEEE"));
                                            }

                                            if (playbackPosition > mantraThreshold7 && playbackPosition < mantraThreshold8) {
                                                mantra1.setTextColor(Color.parseColor("#00EEEE"));
                                                mantra2.setTextColor(Color.parseColor("#00EEEE"));
                                                mantra3.setTextColor(Color.parseColor("#FFBBFF"));
                                                mantra4.setTextColor(Color.parseColor("#00EEEE"));
                                            }

                                            if (playbackPosition > mantraThreshold8 && playbackPosition < mantraThreshold9) {
                                                mantra1.setTextColor(Color.parseColor("#00EEEE"));
                                                mantra2.setTextColor(Color.parseColor("#00EEEE"));
                                                mantra3.setTextColor(Color.parseColor("#00EEEE"));
                                                mantra4.setTextColor(Color.parseColor("#FFBBFF"));
                                            }

                                            // The refrain returns on three lines with the fourth
                                            // blanked; the highlight then steps down through
                                            // mantra2 and mantra3.
                                            if (playbackPosition > mantraThreshold9 && playbackPosition < mantraThreshold10) {
                                                mantra1.setText("Aarti Shri Ramayan Ji Ki");
                                                mantra2.setText("Kirti Kalit Lalit Siya-Pi Ki");
                                                mantra3.setText("Aarti Shri Ramayan Ji Ki");
                                                mantra4.setText("  ");

                                                mantra1.setTextColor(Color.parseColor("#FFBBFF"));
                                                mantra2.setTextColor(Color.parseColor("#00EEEE"));
                                                mantra3.setTextColor(Color.parseColor("#00EEEE"));
                                                mantra4.setTextColor(Color.parseColor("#00EEEE"));
                                            }

                                            if (playbackPosition > mantraThreshold10 && playbackPosition < mantraThreshold11) {
                                                mantra1.setTextColor(Color.parseColor("#00EEEE"));
                                                mantra2.setTextColor(Color.parseColor("#FFBBFF"));
                                                mantra3.setTextColor(Color.parseColor("#00EEEE"));
                                                mantra4.setTextColor(Color.parseColor("#00EEEE"));
                                            }

                                            if (playbackPosition > mantraThreshold11 && playbackPosition < mantraThreshold12) {
                                                mantra1.setTextColor(Color.parseColor("#00EEEE"));
                                                mantra2.setTextColor(Color.parseColor("#00EEEE"));
                                                mantra3.setTextColor(Color.parseColor("#FFBBFF"));
                                                mantra4.setTextColor(Color.parseColor("#00EEEE"));
                                            }

                                            // The second verse replaces all four lines, and the
                                            // highlight steps down through the following windows
                                            // in the same way as the first verse.
                                            if (playbackPosition > mantraThreshold12 && playbackPosition < mantraThreshold13) {
                                                mantra1.setText("Santan Gavat Shambhu Bhavani");
                                                mantra2.setText("Aru Ghatsambhav Muni Vigyani");
                                                mantra3.setText("Vyas Adi Kavibarj Bakhani");
                                                mantra4.setText("Kakbhushundi Garur Ke Hi Ki");

                                                mantra1.setTextColor(Color.parseColor("#FFBBFF"));
                                                mantra2.setTextColor(Color.parseColor("#00EEEE"));
                                                mantra3.setTextColor(Color.parseColor("#00EEEE"));
                                                mantra4.setTextColor(Color.parseColor("#00EEEE"));
                                            }

                                            if (playbackPosition > mantraThreshold13 && playbackPosition < mantraThreshold14) {
                                                mantra1.setTextColor(Color.parseColor("#00EEEE"));
                                                mantra2.setTextColor(Color.parseColor("#FFBBFF"));
                                                mantra3.setTextColor(Color.parseColor("#00EEEE"));
                                                mantra4.setTextColor(Color.parseColor("#00EEEE"));
                                            }

                                            if (playbackPosition > mantraThreshold14 && playbackPosition < mantraThreshold15) {
                                                mantra1.setTextColor(Color.parseColor("#00EEEE"));
                                                mantra2.setTextColor(Color.parseColor("#00EEEE"));
                                                mantra3.setTextColor(Color.parseColor("#FFBBFF"));
                                                mantra4.setTextColor(Color.parseColor("#00EEEE"));
                                            }

                                            if (playbackPosition > mantraThreshold15 && playbackPosition < mantraThreshold16) {
                                                mantra1.setTextColor(Color.parseColor("#00EEEE"));
                                                mantra2.setTextColor(Color.parseColor("#00EEEE"));
                                                mantra3.setTextColor(Color.parseColor("#00EEEE"));
                                                mantra4.setTextColor(Color.parseColor("#FFBBFF"));
                                            }

                                            // The refrain returns again on three lines between
                                            // mantraThreshold16 and mantraThreshold19.
                                            if (playbackPosition > mantraThreshold16 && playbackPosition < mantraThreshold17) {
                                                mantra1.setText("Aarti Shri Ramayan Ji Ki");
                                                mantra2.setText("Kirti Kalit Lalit Siya-Pi Ki");
                                                mantra3.setText("Aarti Shri Ramayan Ji Ki");
                                                mantra4.setText("  ");

                                                mantra1.setTextColor(Color.parseColor("#FFBBFF"));
                                                mantra2.setTextColor(Color.parseColor("#00EEEE"));
                                                mantra3.setTextColor(Color.parseColor("#00EEEE"));
                                                mantra4.setTextColor(Color.parseColor("#00EEEE"));
                                            }

                                            if (playbackPosition > mantraThreshold17 && playbackPosition < mantraThreshold18) {
                                                mantra1.setTextColor(Color.parseColor("#00EEEE"));
                                                mantra2.setTextColor(Color.parseColor("#FFBBFF"));
                                                mantra3.setTextColor(Color.parseColor("#00EEEE"));
                                                mantra4.setTextColor(Color.parseColor("#00EEEE"));
                                            }

                                            if (playbackPosition > mantraThreshold18 && playbackPosition < mantraThreshold19) {
                                                mantra1.setTextColor(Color.parseColor("#00EEEE"));
                                                mantra2.setTextColor(Color.parseColor("#00EEEE"));
                                                mantra3.setTextColor(Color.parseColor("#FFBBFF"));
                                                mantra4.setTextColor(Color.parseColor("#00EEEE"));
                                            }

                                            // The third verse replaces all four lines, and the
                                            // following three windows move the highlight to
                                            // mantra4.
                                            if (playbackPosition > mantraThreshold19 && playbackPosition < mantraThreshold20) {
                                                mantra1.setText("Gavat Ved Puran Ashtdash");
                                                mantra2.setText("Chhahon Shastra Sab Granth Ko Ras");
                                                mantra3.setText("Tan Man Dhan Santan  Sarbas");
                                                mantra4.setText("Sar Ansh Sammat Sab-Hi Ki");

                                                mantra1.setTextColor(Color.parseColor("#FFBBFF"));
                                                mantra2.setTextColor(Color.parseColor("#00EEEE"));
                                                mantra3.setTextColor(Color.parseColor("#00EEEE"));
                                                mantra4.setTextColor(Color.parseColor("#00EEEE"));
                                            }

                                            if (playbackPosition > mantraThreshold20 && playbackPosition < mantraThreshold21) {
                                                mantra1.setTextColor(Color.parseColor("#00EEEE"));
                                                mantra2.setTextColor(Color.parseColor("#FFBBFF"));
                                                mantra3.setTextColor(Color.parseColor("#00EEEE"));
                                                mantra4.setTextColor(Color.parseColor("#00EEEE"));
                                            }

                                            if (playbackPosition > mantraThreshold21 && playbackPosition < mantraThreshold22) {
                                                mantra1.setTextColor(Color.parseColor("#00EEEE"));
                                                mantra2.setTextColor(Color.parseColor("#00EEEE"));
                                                mantra3.setTextColor(Color.parseColor("#FFBBFF"));
                                                mantra4.setTextColor(Color.parseColor("#00EEEE"));
                                            }

                                            if (playbackPosition > mantraThreshold22 && playbackPosition < mantraThreshold23) {
                                                mantra1.setTextColor(Color.parseColor("#00EEEE"));
                                                mantra2.setTextColor(Color.parseColor("#00EEEE"));
                                                mantra3.setTextColor(Color.parseColor("#00EEEE"));
                                                mantra4.setTextColor(Color.parseColor("#FFBBFF"));
                                            }

                                            if (playbackPosition > mantraThreshold23 && playbackPosition < mantraThreshold24) {
                                                mantra1.setText("Aarti Shri Ramayan Ji Ki");
                                                mantra2.setText("Kirti Kalit Lalit Siya-Pi Ki");
                                                mantra3.setText("Aarti Shri Ramayan Ji Ki");
                                                mantra4.setText("  ");

                                                mantra1.setTextColor(Color.parseColor("#FFBBFF"));
                                                mantra2.setTextColor(Color.parseColor("#00EEEE"));
                                                mantra3.setTextColor(Color.parseColor("#00EEEE"));
                                                mantra4.setTextColor(Color.parseColor("#00EEEE"));
                                            }
                                            if (playbackPosition > mantraThreshold24 && playbackPosition < mantraThreshold25) {
                                                mantra1.setTextColor(Color.parseColor("#00EEEE"));
                                                mantra2.setTextColor(Color.parseColor("#FFBBFF"));
                                                mantra3.setTextColor(Color.parseColor("#00EEEE"));
                                                mantra4.setTextColor(Color.parseColor("#00EEEE"));
                                            }

                                            if (playbackPosition > mantraThreshold25 && playbackPosition < mantraThreshold26) {
                                                mantra1.setTextColor(Color.parseColor("#00EEEE"));
                                                mantra2.setTextColor(Color.parseColor("#00EEEE"));
                                                mantra3.setTextColor(Color.parseColor("#FFBBFF"));
                                                mantra4.setTextColor(Color.parseColor("#00EEEE"));
                                            }

                                            // The fourth verse replaces all four lines, and the
                                            // highlight then steps down to mantra4 by
                                            // mantraThreshold29.
                                            if (playbackPosition > mantraThreshold26 && playbackPosition < mantraThreshold27) {
                                                mantra1.setText("Kalimal Harn Vishay Ras Phiki");
                                                mantra2.setText("Subhag Singar Mukti Jyoti Ki ");
                                                mantra3.setText("Harni Rog Bhav Bhuri Ami Ki");
                                                mantra4.setText("Tat Mat Sab Vidhi Tulsi Ki");

                                                mantra1.setTextColor(Color.parseColor("#FFBBFF"));
                                                mantra2.setTextColor(Color.parseColor("#00EEEE"));
                                                mantra3.setTextColor(Color.parseColor("#00EEEE"));
                                                mantra4.setTextColor(Color.parseColor("#00EEEE"));
                                            }

                                            if (playbackPosition > mantraThreshold27 && playbackPosition < mantraThreshold28) {
                                                mantra1.setTextColor(Color.parseColor("#00EEEE"));
                                                mantra2.setTextColor(Color.parseColor("#FFBBFF"));
                                                mantra3.setTextColor(Color.parseColor("#00EEEE"));
                                                mantra4.setTextColor(Color.parseColor("#00EEEE"));
                                            }

                                            if (playbackPosition > mantraThreshold28 && playbackPosition < mantraThreshold29) {
                                                mantra1.setTextColor(Color.parseColor("#00EEEE"));
                                                mantra2.setTextColor(Color.parseColor("#00EEEE"));
                                                mantra3.setTextColor(Color.parseColor("#FFBBFF"));
                                                mantra4.setTextColor(Color.parseColor("#00EEEE"));
                                            }

                                            if (playbackPosition > mantraThreshold29 && playbackPosition < mantraThreshold30) {
                                                mantra1.setTextColor(Color.parseColor("#00EEEE"));
                                                mantra2.setTextColor(Color.parseColor("#00EEEE"));
                                                mantra3.setTextColor(Color.parseColor("#00EEEE"));
                                                mantra4.setTextColor(Color.parseColor("#FFBBFF"));
                                            }

                                            // The full four-line refrain is shown, with the
                                            // highlight stepping through all four lines up to
                                            // mantraThreshold34.
                                            if (playbackPosition > mantraThreshold30 && playbackPosition < mantraThreshold31) {
                                                mantra1.setText("Aarti Shri Ramayan Ji Ki");
                                                mantra2.setText("Kirti Kalit Lalit Siya-Pi Ki");
                                                mantra3.setText("Aarti Shri Ramayan Ji Ki");
                                                mantra4.setText("Kirti Kalit Lalit Siya-Pi Ki");

                                                mantra1.setTextColor(Color.parseColor("#FFBBFF"));
                                                mantra2.setTextColor(Color.parseColor("#00EEEE"));
                                                mantra3.setTextColor(Color.parseColor("#00EEEE"));
                                                mantra4.setTextColor(Color.parseColor("#00EEEE"));
                                            }

                                            if (playbackPosition > mantraThreshold31 && playbackPosition < mantraThreshold32) {
                                                mantra1.setTextColor(Color.parseColor("#00EEEE"));
                                                mantra2.setTextColor(Color.parseColor("#FFBBFF"));
                                                mantra3.setTextColor(Color.parseColor("#00EEEE"));
                                                mantra4.setTextColor(Color.parseColor("#00EEEE"));
                                            }

                                            if (playbackPosition > mantraThreshold32 && playbackPosition < mantraThreshold33) {
                                                mantra1.setTextColor(Color.parseColor("#00EEEE"));
                                                mantra2.setTextColor(Color.parseColor("#00EEEE"));
                                                mantra3.setTextColor(Color.parseColor("#FFBBFF"));
                                                mantra4.setTextColor(Color.parseColor("#00EEEE"));
                                            }

                                            if (playbackPosition > mantraThreshold33 && playbackPosition < mantraThreshold34) {
                                                mantra1.setTextColor(Color.parseColor("#00EEEE"));
                                                mantra2.setTextColor(Color.parseColor("#00EEEE"));
                                                mantra3.setTextColor(Color.parseColor("#00EEEE"));
                                                mantra4.setTextColor(Color.parseColor("#FFBBFF"));
                                            }

                                            // The closing refrain on three lines; the highlight
                                            // moves to mantra2 and then mantra3 by
                                            // mantraThreshold36.
                                            if (playbackPosition > mantraThreshold34 && playbackPosition < mantraThreshold35) {
                                                mantra1.setText("Aarti Shri Ramayan Ji Ki");
                                                mantra2.setText("Kirti Kalit Lalit Siya-Pi Ki");
                                                mantra3.setText("Aarti Shri Ramayan Ji Ki");
                                                mantra4.setText(" ");

                                                mantra1.setTextColor(Color.parseColor("#FFBBFF"));
                                                mantra2.setTextColor(Color.parseColor("#00EEEE"));
                                                mantra3.setTextColor(Color.parseColor("#00EEEE"));
                                                mantra4.setTextColor(Color.parseColor("#00EEEE"));
                                            }

                                            if (playbackPosition > mantraThreshold35 && playbackPosition < mantraThreshold36) {
                                                mantra1.setTextColor(Color.parseColor("#00EEEE"));
                                                mantra2.setTextColor(Color.parseColor("#FFBBFF"));
                                                mantra3.setTextColor(Color.parseColor("#00EEEE"));
                                                mantra4.setTextColor(Color.parseColor("#00EEEE"));
                                            }

                                            if (playbackPosition > mantraThreshold36 && playbackPosition < mantraThreshold37) {
                                                mantra1.setTextColor(Color.parseColor("#00EEEE"));
                                                mantra2.setTextColor(Color.parseColor("#00EEEE"));
                                                mantra3.setTextColor(Color.parseColor("#FFBBFF"));
                                                mantra4.setTextColor(Color.parseColor("#00EEEE"));
                                            }

                                            // Past 370000 ms there is no upper bound, so mantra4
                                            // stays highlighted until completion or stop restores
                                            // the idle lyrics.
                                            if (playbackPosition > mantraThreshold37) {
                                                mantra1.setTextColor(Color.parseColor("#00EEEE"));
                                                mantra2.setTextColor(Color.parseColor("#00EEEE"));
                                                mantra3.setTextColor(Color.parseColor("#00EEEE"));
                                                mantra4.setTextColor(Color.parseColor("#FFBBFF"));
                                            }


                                        }
                                    });
                                }

                            }
                        }});
                    // One thread is started per play press, after the new player has begun.
                    T1.start();
                } else {


                    // Stop path. It releases the player, may show the interstitial, restores the
                    // idle lyrics and colours, and resets the repeat fields and button choices. It
                    // then clears mediaPlayer so the polling loop and the call and focus handlers
                    // find no player.
                    pauseButton.setVisibility(View.GONE);
                    pctext.setVisibility(View.GONE);

                    mediaPlayer.release();


                    showiad();

                    mantra1.setTextColor(Color.parseColor("#00EEEE"));
                    mantra2.setTextColor(Color.parseColor("#00EEEE"));
                    mantra3.setTextColor(Color.parseColor("#00EEEE"));
                    mantra4.setTextColor(Color.parseColor("#00EEEE"));

                    mantra1.setText("Aarti Shri Ramayan Ji Ki");
                    mantra2.setText("Kirti Kalit Lalit Siya-Pi Ki");
                    mantra3.setText("Aarti Shri Ramayan Ji Ki");
                    mantra4.setText("Kirti Kalit Lalit Siya-Pi Ki");


                    mpcount = 1;
                    repeat3 = 0;
                    one.setEnabled(true);
                    two.setEnabled(true);
                    three.setEnabled(true);
                    one.setTextColor(android.graphics.Color.YELLOW);
                    two.setTextColor(android.graphics.Color.CYAN);
                    three.setTextColor(android.graphics.Color.CYAN);
                    four.setTextColor(android.graphics.Color.CYAN);

                    multiple = 11;

                    counttext.setVisibility(View.GONE);
                    timeLabel1.setVisibility(View.GONE);
                    timeLabel2.setVisibility(View.GONE);
                    // Clearing the reference ends the polling loop at its next check and makes the
                    // call and focus handlers skip the player.
                    mediaPlayer = null;
                    repeat = 1;
                    repeat2 = 1;
                    x = 1;

                    // The pause control returns to disabled with its pause icon; together with
                    // pauseClickCount being reset to 0 below, the next session's first pause click
                    // pauses.
                    pauseButton.setEnabled(false);
                    pauseButton.setBackgroundResource(R.drawable.pause);
                    pctext.setText("PAUSE");

                    playToggle.setBackgroundResource(R.drawable.play);
                    pstext.setText("PLAY");

                    pauseClickCount = 0;
                }
            }
        });

        // Initial label text, which runnable1 overwrites on its first pass; at this point the four
        // strings are still null.
        String Stime = ("" + minutesstring + ":" + secondsstring + "/" + minutesstringt + ":" + secondsstringt);

        timeLabel1.setText(Stime);
        timeLabel2.setText(Stime);

        // An even count pauses, stores the position in pausePosition and may show the
        // interstitial; an odd count resumes from where the player stopped. The count goes up by
        // one on every click: 0 pauses, 1 resumes, 2 pauses again.
        pauseButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (pauseClickCount % 2 == 0) {

                    mediaPlayer.pause();
                    showiad();
                    pausePosition = mediaPlayer.getCurrentPosition();

                    pauseButton.setBackgroundResource(R.drawable.play);
                    pctext.setText("CONTINUE");
                    pauseClickCount++;
                } else {

                    mediaPlayer.start();
                    pauseButton.setBackgroundResource(R.drawable.pause);
                    pctext.setText("PAUSE");
                    pauseClickCount++;
                }
            }
        });

        handler = new Handler();
        // The slideshow runnable. It reposts itself through the handler field, which the
        // statements after it replace; both Handlers use the main looper, so the loop keeps
        // running on the UI thread.
        Runnable runnable = new Runnable() {

            @Override
            public void run() {

                // Reposting first, with the current Stime2, keeps the cycle going at that delay; a
                // new delay takes effect from the next repost.
                handler.postDelayed(this, Stime2);
                // show the current image
                twelve.setBackgroundResource(image[imageIndex]);
                //Increament IMAGE Index to show next image
                if (imageIndex < image.length)
                    imageIndex++;
                //Reset index to start from first IMAGE
                if (imageIndex == image.length)
                    imageIndex = 0;

            }
        };
        // The first image appears 2000 ms after onCreate. With 25 images, showing index 24 raises
        // the index to 25, which equals the length and wraps it to 0, so every read stays in
        // range.
        handler.postDelayed(runnable, 2000);


        handler = new Handler();
        // runnable1 applies the theme, copies the chosen slide delay and preference values,
        // enables or disables the repeat buttons, and formats both time labels.
        Runnable runnable1 = new Runnable() {

            @Override
            public void run() {

                // A delay of 0 ms makes this runnable run again as soon as the main queue allows,
                // so theme, delay and time labels follow changes almost at once.
                handler.postDelayed(this, 0 * 1);
                // Applies the theme: LLR1 to both content layouts, and LL31, which
                // onActivityResult chooses, to the header.
                layout_R1.setBackgroundResource(LLR1);
                layout_R2.setBackgroundResource(LLR1);
                layouttemp.setBackgroundResource(LL31);

                // The checks add up: a repeat2 of 60 passes all three and disables one, two and
                // three; 30 disables one and two; 15 disables only one. The stop and completion
                // paths set repeat2 to 1 and enable the buttons again.
                if (repeat2 > 51) {
                    one.setEnabled(false);
                    two.setEnabled(false);
                    three.setEnabled(false);
                }
                if (repeat2 > 21) {
                    one.setEnabled(false);
                    two.setEnabled(false);
                }
                if (repeat2 > 11) {
                    one.setEnabled(false);
                }


                x = (x * 2) / 2;
                repeat2 = (repeat2 * 2) / 2;

                Stime2 = (Stime2 * 2) / 2;
                multiple = (multiple * 2) / 2;
                // The delay chosen with buttons five to eight is copied here, and the slideshow
                // picks it up on its next repost.
                Stime2 = chosenSlideTime;

                repeat = (repeat * 2) / 2;

                // Keeps pi1..pi3 equal to the preference values, so buttonright always sends the
                // latest choices to the preferences screen.
                pi1 = (prefValue1);
                pi2 = (prefValue2);
                pi3 = (prefValue3);
                // Elapsed time from playbackPosition: 125400 ms is 125 s, which gives seconds 5
                // and minutes 2, shown as 02:05 after padding.
                seconds = (playbackPosition / 1000) % 60;
                minutes = ((playbackPosition / 1000) / 60);
                seconds = (seconds * 2) / 2;
                minutes = (minutes * 2) / 2;

                // Values below 10 get a leading zero. Minutes are padded the same way but have no
                // upper limit, so 100 minutes would print as 100.
                if (seconds < 10) {
                    secondsstring = "0" + seconds;
                } else {
                    secondsstring = "" + seconds;
                }
                if (minutes < 10) {
                    minutesstring = "0" + minutes;
                } else {
                    minutesstring = "" + minutes;
                }

                // Total time from playbackDuration with the same arithmetic; it reads 00:00 until
                // the polling thread has stored a duration.
                secondst = (playbackDuration / 1000) % 60;
                minutest = ((playbackDuration / 1000) / 60);
                secondst = (secondst * 2) / 2;
                minutest = (minutest * 2) / 2;

                if (secondst < 10) {
                    secondsstringt = "0" + secondst;
                } else {
                    secondsstringt = "" + secondst;
                }
                if (minutest < 10) {
                    minutesstringt = "0" + minutest;
                } else {
                    minutesstringt = "" + minutest;
                }


                // Both labels show the elapsed time and the total time in the MM:SS/MM:SS form.
                timeLabel1.setText(minutesstring + ":" + secondsstring + "/" + minutesstringt + ":" + secondsstringt);
                timeLabel2.setText(minutesstring + ":" + secondsstring + "/" + minutesstringt + ":" + secondsstringt);


            }
        };
        // Started with no delay, so the theme and labels are set on the first pass of the main
        // queue after onCreate.
        handler.postDelayed(runnable1, 0 * 1);


        // Registered last, after the player, the toggle and the pause count that the listener
        // reads have all been set up.
        listenForCallState();
    }


    /**
     * Subscribes the listener field to call-state changes; TelephonyManager then calls
     * onCallStateChanged on each change.
     */
    public void listenForCallState() {
        TelephonyManager mgr = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        mgr.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    /**
     * This field is initialised when the activity is constructed, before onCreate runs, so it
     * already exists when listenForCallState() registers it.
     */
    private PhoneStateListener listener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            // Ringing and off-hook both pause a playing player, and idle resumes it under the
            // conditions below. isPlaying() is checked first so a paused player is left alone. An
            // IllegalStateException, thrown when the player's state rejects the call, is only
            // printed.
            if (state == TelephonyManager.CALL_STATE_RINGING) {
                //Incoming call: Pause music
                try {
                    if (mediaPlayer != null) {
                        if (mediaPlayer.isPlaying()) {
                            mediaPlayer.pause();
                        }
                    }
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            } else if (state == TelephonyManager.CALL_STATE_IDLE) {
                //Not in call: Play music
                try {
                    // Playback resumes only if something has already played, the toggle is
                    // still in its playing state and the user has not paused it. A call ending
                    // after a stop or a pause therefore starts nothing.
                    if (playbackPosition > 0) {
                        if (playToggle.isChecked() && pauseClickCount % 2 == 0) {
                            if (mediaPlayer != null) {
                                mediaPlayer.start();
                            }
                        }
                    }
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                //A call is dialing, active or on hold
                try {
                    // Off-hook pauses the same way as ringing, so an outgoing call also silences
                    // playback.
                    if (mediaPlayer != null) {
                        if (mediaPlayer.isPlaying()) {
                            mediaPlayer.pause();
                        }
                    }
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        }
    };


    /**
     * Tries the exit interstitial first and then shows a dialog that cannot be cancelled. The back
     * key alone cannot dismiss it, so one of the three buttons must be chosen.
     */
    public void onBackPressed() {

        show_exit_iad();

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you sure you want to exit?");
        builder.setCancelable(false).setTitle(" Exit Application ?").setInverseBackgroundForced(true).
                setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // Finishes the activity and then ends the process at once, which also ends
                        // playback and the background thread.
                        MyardasActivity.this.finish();
                        android.os.Process.killProcess(android.os.Process.myPid());

                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Closes the dialog and leaves playback exactly as it was.
                dialog.cancel();
            }
        });

        // Brings up the home screen in a new task without finishing this activity. onPause does
        // not stop the player, so any playing audio carries on.
        builder.setNeutralButton("Minimise App", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Intent startMain = new Intent(Intent.ACTION_MAIN);
                startMain.addCategory(Intent.CATEGORY_HOME);
                startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(startMain);
                dialog.cancel();

            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();

    }


    /**
     * Acts only on request code 0 with RESULT_OK; any other result keeps the current theme and
     * flags. Keys missing from the bundle read as 0 or false.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                Bundle extras = intent.getExtras();
                prefValue1 = extras.getInt("key1", 0);
                prefValue2 = extras.getInt("key2", 0);
                prefValue3 = extras.getInt("key3", 0);
                // key10 from the preferences screen decides whether show_exit_iad may display the
                // exit ad.
                interstitial_housead_shown_to_user_in_preferences = extras.getBoolean("key10", false);

                // prefValue1 selects one of four themes, numbered 0 to 3; any other value leaves
                // the previous theme in place. runnable1 applies the new LL31 to the header on its
                // next pass.
                if (prefValue1 == 0) {
                    LL1 = R.layout.shape19;
                    LL12 = R.layout.shape9;
                    LL13 = R.layout.shape119;
                    LL31 = R.drawable.blue1;
                }

                if (prefValue1 == 1) {
                    LL1 = R.layout.shape719;
                    LL12 = R.layout.shape709;
                    LL13 = R.layout.shape7119;
                    LL31 = R.drawable.pink1;

                }

                if (prefValue1 == 2) {
                    LL1 = R.layout.shape819;
                    LL12 = R.layout.shape809;
                    LL13 = R.layout.shape8119;
                    LL31 = R.drawable.gray1;

                }

                if (prefValue1 == 3) {
                    LL1 = R.layout.shape919;
                    LL12 = R.layout.shape909;
                    LL13 = R.layout.shape9119;
                    LL31 = R.drawable.purple1;

                }

            }
        }
    }


    /**
     * Shows playbackPosition in a toast once, then again every second until playbackPosition
     * reaches the player's duration. playbackPosition is written by the polling thread, and any
     * exception makes the method return at once.
     */
    public void run() {


        Toast toast01 = Toast.makeText(this, "Value oj j:      " + playbackPosition + "   ", Toast.LENGTH_SHORT);
        toast01.show();

        while (playbackPosition < mediaPlayer.getDuration()) {

            try {
                Thread.sleep(1000);
                mediaPlayer.getCurrentPosition();

                Toast toast0 = Toast.makeText(this, "Value oj j:      " + playbackPosition + "   ", Toast.LENGTH_SHORT);
                toast0.show();

            } catch (Exception e) {
                return;
            }
        }


    }

    /*AUDIO FOCUS CHANGE LISTENER */
    @Override
    public void onAudioFocusChange(int focusChange) {
        // Focus-loss codes are negative, so every kind of loss, transient or not, pauses a playing
        // player. Gains are positive and resume playback under the same conditions as the idle
        // call state.
        if (focusChange <= 0) {
            // Pause MediaPlayer
            try {
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                    }
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        } else {
            // resume playback
            try {
                // As with the call handler, playback restarts only when it had begun, the
                // toggle still shows it playing and the user has not paused it.
                if (playbackPosition > 0) {
                    if (playToggle.isChecked() && pauseClickCount % 2 == 0) {
                        if (mediaPlayer != null) {
                            // Start playback.
                            mediaPlayer.start();
                        }
                    }
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }
}
