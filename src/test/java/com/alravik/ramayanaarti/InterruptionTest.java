/*
 * Drives phone-call states through the telephony shadow and sends focus changes straight into the
 * listener the app registered. It checks that an interruption pauses playback and that the
 * matching recovery resumes only playback that the interruption paused. It also checks that
 * nothing resumes before playback began, while the user has paused, after Stop, or after the
 * track's end.
 */
package com.alravik.ramayanaarti;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.telephony.TelephonyManager;

import org.junit.Test;

public class InterruptionTest extends ActivityTestBase {

    /**
     * The shadow hands the state to the app's call listener. The phone number is left empty.
     */
    private void call(int state) {
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(state, "");
    }

    /**
     * The change goes to the listener of the most recent focus request the app made.
     */
    private void focus(int change) {
        shadowOf((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE))
                .getLastAudioFocusRequest().listener.onAudioFocusChange(change);
    }

    @Test
    public void callsPauseAndIdleResumes() throws InterruptedException {
        play();
        // Playing to 5000 ms first lets the poll thread read a position, which marks playback as
        // begun.
        playTo(5000);
        call(TelephonyManager.CALL_STATE_RINGING);
        assertFalse(activity.mediaPlayer.isPlaying());
        call(TelephonyManager.CALL_STATE_IDLE);
        assertTrue(activity.mediaPlayer.isPlaying());
        call(TelephonyManager.CALL_STATE_OFFHOOK);
        assertFalse(activity.mediaPlayer.isPlaying());
        call(TelephonyManager.CALL_STATE_IDLE);
        assertTrue(activity.mediaPlayer.isPlaying());
    }

    @Test
    public void focusLossPausesAndGainResumes() throws InterruptedException {
        play();
        playTo(5000);
        focus(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertFalse(activity.mediaPlayer.isPlaying());
        focus(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(activity.mediaPlayer.isPlaying());
    }

    @Test
    public void nothingResumesBeforePlaybackBeganWhilePausedOrAfterItEnded() throws InterruptedException {
        // Paused before the poll thread read a position: playback had not begun.
        play();
        call(TelephonyManager.CALL_STATE_RINGING);
        call(TelephonyManager.CALL_STATE_IDLE);
        focus(AudioManager.AUDIOFOCUS_GAIN);
        assertFalse(activity.mediaPlayer.isPlaying());

        // While the user has paused, a call's end or regained focus starts nothing.
        tap(R.id.toggleButtontoplay);
        play();
        playTo(5000);
        tap(R.id.buttonforpause);
        call(TelephonyManager.CALL_STATE_IDLE);
        focus(AudioManager.AUDIOFOCUS_GAIN);
        assertFalse(activity.mediaPlayer.isPlaying());

        // After Stop nothing starts again.
        tap(R.id.toggleButtontoplay);
        call(TelephonyManager.CALL_STATE_IDLE);
        focus(AudioManager.AUDIOFOCUS_GAIN);
        assertNull(activity.mediaPlayer);

        // After the track's end the player is released: using it throws, and the handlers catch that.
        play();
        playTo(6000);
        // Moving by the whole track length from 6000 ms runs past the end.
        advance(TRACK_MS);
        call(TelephonyManager.CALL_STATE_RINGING);
        focus(AudioManager.AUDIOFOCUS_LOSS);
        call(TelephonyManager.CALL_STATE_IDLE);
        focus(AudioManager.AUDIOFOCUS_GAIN);
        // Reaching this line means every handler caught the released player's exception, and the
        // toggle shows playback ended.
        assertFalse(activity.playToggle.isChecked());
    }
}
