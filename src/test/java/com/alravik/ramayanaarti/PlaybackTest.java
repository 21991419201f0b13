/*
 * Checks playback: PLAY starts the track and the elapsed-of-total text, the highlighted line
 * follows the position, PAUSE and CONTINUE toggle the player, and both Stop and the track's end
 * restore the starting screen. Colours are compared as ints parsed from hex.
 */
package com.alravik.ramayanaarti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.widget.Button;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PlaybackTest extends ActivityTestBase {
    /**
     * SUNG is the colour of the line being sung, and OTHER is the colour of every other line.
     */
    static final int SUNG = Color.parseColor("#FFBBFF");
    static final int OTHER = Color.parseColor("#00EEEE");

    private void assertSung(int line) {
        int[] lines = {R.id.mantra1, R.id.mantra2, R.id.mantra3, R.id.mantra4};
        for (int i = 0; i < 4; i++) {
            assertEquals("mantra" + (i + 1), i + 1 == line ? SUNG : OTHER, text(lines[i]).getCurrentTextColor());
        }
    }

    /** The reset that both Stop and the track's end perform. */
    private void assertStartingScreen() {
        assertEquals("Aarti Shri Ramayan Ji Ki", text(R.id.mantra1).getText().toString());
        assertEquals("Kirti Kalit Lalit Siya-Pi Ki", text(R.id.mantra2).getText().toString());
        assertEquals("Aarti Shri Ramayan Ji Ki", text(R.id.mantra3).getText().toString());
        assertEquals("Kirti Kalit Lalit Siya-Pi Ki", text(R.id.mantra4).getText().toString());
        assertSung(0);
        // The reset selects count 11 and highlights button1.
        assertEquals(11, activity.multiple);
        assertEquals(Color.YELLOW, text(R.id.button1).getCurrentTextColor());
        assertEquals(Color.CYAN, text(R.id.button4).getCurrentTextColor());
        assertFalse(shown(R.id.buttonforpause));
        assertFalse(shown(R.id.textView6));
        assertEquals("PLAY", text(R.id.playstoptext).getText().toString());
        assertEquals("Interstitial ad: YOUR_INTERSTITIAL_AD_UNIT_ID", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void playStartsTrackAndShowsElapsedOfTotal() throws InterruptedException {
        play();
        assertTrue(activity.mediaPlayer.isPlaying());
        assertTrue(shown(R.id.buttonforpause));
        assertEquals("STOP", text(R.id.playstoptext).getText().toString());

        playTo(65000);
        // 65000 ms shows as 01:05, and the 372000 ms track as 06:12.
        assertEquals("01:05/06:12", text(R.id.textView6).getText().toString());
        assertEquals("01:05/06:12", text(R.id.textView6a).getText().toString());
    }

    @Test
    public void linesFollowThePositionAndBoundariesKeepThePreviousHighlight() throws InterruptedException {
        play();
        playTo(20000);
        assertSung(1);
        playTo(activity.mantraThreshold1);
        assertSung(1);
        playTo(30000);
        assertSung(2);
        playTo(70000);
        assertEquals("Gavat Brahmadik Muni Narad", text(R.id.mantra1).getText().toString());
        assertSung(1);
        playTo(365000);
        assertSung(3);
        playTo(371000);
        assertSung(4);
    }

    @Test
    public void pauseShowsInterstitialAndContinueResumes() {
        play();
        tap(R.id.buttonforpause);
        assertFalse(activity.mediaPlayer.isPlaying());
        assertEquals("CONTINUE", text(R.id.pausecontinuetext).getText().toString());
        assertEquals("Interstitial ad: YOUR_INTERSTITIAL_AD_UNIT_ID", ShadowToast.getTextOfLatestToast());

        tap(R.id.buttonforpause);
        assertTrue(activity.mediaPlayer.isPlaying());
        assertEquals("PAUSE", text(R.id.pausecontinuetext).getText().toString());
    }

    @Test
    public void stopReleasesPlayerAndResetsScreen() throws InterruptedException {
        play();
        // button4 is picked before stopping so that the reset back to button1 and 11 can be seen.
        tap(R.id.button4);
        playTo(70000);
        tap(R.id.toggleButtontoplay);
        assertNull(activity.mediaPlayer);
        assertStartingScreen();
        assertEquals("PAUSE", text(R.id.pausecontinuetext).getText().toString());
    }

    @Test
    public void trackEndResetsScreenAndUnchecksToggle() throws InterruptedException {
        play();
        tap(R.id.button4);
        playTo(70000);
        // From 70000 ms, moving by the whole track length runs past the end.
        advance(TRACK_MS);
        assertFalse(activity.playToggle.isChecked());
        assertStartingScreen();
    }
}
