/*
 * Checks the main screen's controls: count buttons set multiple and highlight only the tapped one;
 * the slideshow's timing and frame order follow the speed pick; the left button swaps the two
 * panels; share and rate start the expected intents.
 */
package com.alravik.ramayanaarti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;

import org.junit.Test;

public class ControlsTest extends ActivityTestBase {

    /**
     * Returns the resource id that button12's current background was created from, read through
     * the drawable's shadow.
     */
    private int slide() {
        return shadowOf(activity.findViewById(R.id.button12).getBackground()).getCreatedFromResId();
    }

    @Test
    public void countButtonsPickAndHighlightOne() {
        tap(R.id.button3);
        // Only the tapped count button turns yellow; the others stay cyan.
        assertEquals(51, activity.multiple);
        assertEquals(Color.YELLOW, text(R.id.button3).getCurrentTextColor());
        assertEquals(Color.CYAN, text(R.id.button1).getCurrentTextColor());
    }

    @Test
    public void slideshowStartsAtThreeSecondsFollowsThePickAndWraps() {
        // button6 is the speed highlighted at launch.
        assertEquals(Color.YELLOW, text(R.id.button6).getCurrentTextColor());
        assertEquals(Color.CYAN, text(R.id.button5).getCurrentTextColor());
        // Traced timing: after 4900 ms in total the slide is still b0, and at 5000 ms it changes
        // to b1.
        advance(2000);
        assertEquals(R.drawable.b0, slide());
        advance(2900);
        assertEquals(R.drawable.b0, slide());
        advance(100);
        assertEquals(R.drawable.b1, slide());

        // After picking button5, 3000 ms shows b2, and every further 1000 ms moves one frame.
        tap(R.id.button5);
        assertEquals(Color.YELLOW, text(R.id.button5).getCurrentTextColor());
        assertEquals(Color.CYAN, text(R.id.button6).getCurrentTextColor());
        advance(3000);
        assertEquals(R.drawable.b2, slide());
        // Runs 22 times, moving from b2 up to b24. The next second wraps to b0.
        for (int frame = 3; frame <= 24; frame++) {
            advance(1000);
        }
        assertEquals(R.drawable.b24, slide());
        advance(1000);
        assertEquals(R.drawable.b0, slide());
    }

    @Test
    public void showAndHideAartiSwapsThePanels() {
        tap(R.id.buttonleft);
        assertFalse(shown(R.id.layout_R1));
        assertTrue(shown(R.id.layout_R2));
        // The label's spacing is compared exactly, so the two labels differ in their number of
        // spaces.
        assertEquals("Hide    Aarti", text(R.id.buttonleft).getText().toString());
        tap(R.id.buttonleft);
        assertTrue(shown(R.id.layout_R1));
        assertFalse(shown(R.id.layout_R2));
        assertEquals("Show  Aarti", text(R.id.buttonleft).getText().toString());
    }

    @Test
    public void shareSendsPlainText() {
        tap(R.id.buttonshare);
        // Reading the next started activity consumes it.
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id="));
    }

    @Test
    public void rateOpensMarketLink() {
        tap(R.id.buttonrate);
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.example.ramayanaarti", rate.getDataString());
    }
}
