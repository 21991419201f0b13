/*
 * Shared base for the app's Robolectric tests. Before each test it registers the track's length
 * and launches MyardasActivity. Its helpers move the fake clock, step the main looper a fixed
 * number of times, give the app's real poll thread wall-clock time, and read views. Tests move
 * time with advance, then use until or playTo to wait for the background thread's reading. The
 * @After method ends playback so no poll thread outlives its test.
 */
package com.alravik.ramayanaarti;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.util.DataSource;

/**
 * Launches MyardasActivity with create/start/postCreate/resume (setup() and idle() hang on its
 * zero-delay runnable) and steps its main looper by hand.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ActivityTestBase {
    /**
     * 372000 ms is 6 min 12 s, which appears as 06:12 in the elapsed-of-total text.
     */
    static final int TRACK_MS = 372000;

    ActivityController<MyardasActivity> controller;
    MyardasActivity activity;

    @Before
    public void launchApp() {
        // This is registered before every test, ahead of launch, so the player finds the track's
        // length under the app's resource URI.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
                        + RuntimeEnvironment.getApplication().getPackageName() + "/" + R.raw.maha),
                new ShadowMediaPlayer.MediaInfo(TRACK_MS, 0));
        controller = launch();
        activity = controller.get();
    }

    /** Stops playback, so the poll thread ends before the next test. */
    @After
    public void stopPlayback() {
        // The toggle is tapped only while checked, because tapping it unchecked would start
        // playback.
        if (activity.playToggle.isChecked()) {
            tap(R.id.toggleButtontoplay);
        }
    }

    static ActivityController<MyardasActivity> launch() {
        ActivityController<MyardasActivity> launched = Robolectric.buildActivity(MyardasActivity.class)
                .create().start().postCreate(null).resume();
        // Runs the first few tasks posted during launch, so the returned screen reflects them.
        step(3);
        return launched;
    }

    static void step(int tasks) {
        for (int i = 0; i < tasks; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    /** Moves the clock and runs what falls due. */
    static void advance(int ms) {
        ShadowSystemClock.advanceBy(Duration.ofMillis(ms));
        step(5);
    }

    /** Gives the poll thread the real time it sleeps, stepping the looper until cond holds. */
    static void until(BooleanSupplier cond) throws InterruptedException {
        // Up to 100 rounds of 20 ms, about 2 s of wall-clock time, before the final assertion
        // fails.
        for (int i = 0; i < 100 && !cond.getAsBoolean(); i++) {
            Thread.sleep(20);
            step(5);
        }
        assertTrue(cond.getAsBoolean());
    }

    /** Plays to the given position and waits until the poll thread has read it and posted its update. */
    void playTo(int position) throws InterruptedException {
        // Moves by the difference from the player's current position. For example, going from 5000
        // to 6000 moves the clock 1000 ms.
        advance(position - activity.mediaPlayer.getCurrentPosition());
        until(() -> activity.playbackPosition == position);
        // The extra sleep and step let the update the poll thread posted run on the main looper.
        Thread.sleep(100);
        step(5);
    }

    /** Taps PLAY; the new player then throws when used in a wrong state, as a device's does. */
    void play() {
        tap(R.id.toggleButtontoplay);
        // This is set right after the tap, because the tap is what creates the player.
        shadowOf(activity.mediaPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
    }

    void tap(int id) {
        activity.findViewById(id).performClick();
        step(2);
    }

    TextView text(int id) {
        return (TextView) activity.findViewById(id);
    }

    boolean shown(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
