/*
 * Checks the back-press flow and the lifecycle. Back shows an exit interstitial, then a dialog
 * whose three buttons stay, go home, or finish and kill the process. The exit ad is skipped once
 * the main or settings screen has shown its own ad. Pausing and resuming the activity switches the
 * banner, and destroying it gives up audio focus.
 */
package com.alravik.ramayanaarti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Process;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

public class LifecycleTest extends ActivityTestBase {

    /**
     * Steps two tasks so the dialog can appear, then requires that it is showing.
     */
    private AlertDialog pressBack(MyardasActivity screen) {
        screen.onBackPressed();
        step(2);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /**
     * until gives real time to any threads the button's work starts and waits for the dialog to
     * close.
     */
    private void pick(AlertDialog dialog, int button) throws InterruptedException {
        dialog.getButton(button).performClick();
        until(() -> !dialog.isShowing());
    }

    @Test
    public void backShowsExitAdThenDialogToStayMinimiseOrExit() throws InterruptedException {
        AlertDialog dialog = pressBack(activity);
        assertEquals("Interstitial ad: YOUR_EXIT_INTERSTITIAL_AD_UNIT_ID", ShadowToast.getTextOfLatestToast());
        assertEquals(" Exit Application ?", shadowOf(dialog).getTitle().toString());
        assertEquals("Are you sure you want to exit?", shadowOf(dialog).getMessage().toString());
        // Negative keeps the activity, neutral sends the home intent, and positive finishes the
        // activity and kills the process.
        pick(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());

        pick(pressBack(activity), DialogInterface.BUTTON_NEUTRAL);
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertFalse(activity.isFinishing());

        pick(pressBack(activity), DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void exitAdIsSkippedAfterTheMainAdOrTheSettingsAd() {
        play();
        tap(R.id.buttonforpause);
        pressBack(activity);
        // The latest toast is still the main screen's pause ad, so back added no exit ad.
        assertEquals("Interstitial ad: YOUR_INTERSTITIAL_AD_UNIT_ID", ShadowToast.getTextOfLatestToast());

        MyardasActivity second = launch().get();
        // onActivityResult is called directly with key10 true, as the settings screen reports
        // after showing its own ad.
        second.onActivityResult(0, Activity.RESULT_OK, new Intent().putExtra("key10", true));
        // Resetting here means the count that follows sees only toasts from this back press.
        ShadowToast.reset();
        pressBack(second);
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void leavingPausesBannerAndAdsComingBackResumesThemAndDestroyGivesUpFocus() throws InterruptedException {
        play();
        playTo(5000);
        controller.pause();
        assertEquals("Ad paused", text(R.id.adView).getText().toString());
        advance(TRACK_MS);
        assertFalse(activity.playToggle.isChecked());
        // The track ended while the activity was paused, and no toast appeared.
        assertEquals(0, ShadowToast.shownToastCount());

        controller.resume();
        assertEquals("Ad", text(R.id.adView).getText().toString());
        pressBack(activity);
        // The one toast after coming back is the exit ad.
        assertEquals(1, ShadowToast.shownToastCount());

        controller.pause().stop().destroy();
        assertFalse(shown(R.id.adView));
        // The focus listener the app abandons is the activity itself.
        assertSame(activity, shadowOf((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE))
                .getLastAbandonedAudioFocusListener());
    }
}
