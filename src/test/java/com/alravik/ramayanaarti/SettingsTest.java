/*
 * Robolectric tests of the round trip between the main activity and the preferences screen.
 * openSettings taps buttonright, checks that a launch for result with request code 0 and extras
 * key101 and key103 was queued, and builds preferences from that intent. returnResult hands the
 * finished screen's result back to the main activity, whose prefValue fields and background are
 * then checked.
 */
package com.alravik.ramayanaarti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class SettingsTest extends ActivityTestBase {

    /** Taps buttonright and starts the settings screen with the intent the main screen sent. */
    private preferences openSettings(int expectedColourSet, int expectedKey103) {
        tap(R.id.buttonright);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(0, started.requestCode);
        assertEquals(preferences.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(expectedColourSet, started.intent.getIntExtra("key101", -1));
        assertEquals(expectedKey103, started.intent.getIntExtra("key103", -1));
        // The screen is built from the launch intent, so it reads the same extras checked above.
        return Robolectric.buildActivity(preferences.class, started.intent).create().start().postCreate(null).resume().get();
    }

    private void returnResult(preferences settings) {
        assertTrue(settings.isFinishing());
        // Robolectric matches the request intent to the earlier launch, so the main activity
        // receives this result under request code 0.
        shadowOf(activity).receiveResult(settings.getIntent(), shadowOf(settings).getResultCode(),
                shadowOf(settings).getResultIntent());
        step(3);
    }

    @Test
    public void pickTravelsToMainScreenAndBackOnNextOpen() {
        preferences settings = openSettings(0, 1);
        // With colour set 0, buttonblue is drawn yellow as the current choice.
        assertEquals(Color.YELLOW, ((TextView) settings.findViewById(R.id.buttonblue)).getCurrentTextColor());
        settings.findViewById(R.id.buttonpink).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        returnResult(settings);

        assertEquals(1, activity.prefValue1);
        assertEquals(0, activity.prefValue2);
        assertEquals(1, activity.prefValue3);
        assertTrue(activity.interstitial_housead_shown_to_user_in_preferences);
        // Each load gives a new Drawable, so the shared constant state is compared instead.
        assertEquals(activity.getDrawable(R.drawable.pink1).getConstantState(),
                activity.findViewById(R.id.layout_main31).getBackground().getConstantState());

        // The pink pick now comes back as key101 = 1, so pink turns yellow and blue returns to
        // cyan.
        settings = openSettings(1, 1);
        assertEquals(Color.YELLOW, ((TextView) settings.findViewById(R.id.buttonpink)).getCurrentTextColor());
        assertEquals(Color.CYAN, ((TextView) settings.findViewById(R.id.buttonblue)).getCurrentTextColor());
    }

    @Test
    public void backFromSettingsAndOtherRequestCodesChangeNothing() {
        preferences settings = openSettings(0, 1);
        settings.onBackPressed();
        returnResult(settings);
        assertEquals(0, activity.prefValue1);
        assertEquals(1, activity.prefValue3);

        // A result under request code 5, even RESULT_OK with key1 set, must leave prefValue1 at 0.
        activity.onActivityResult(5, Activity.RESULT_OK, new Intent().putExtra("key1", 2));
        assertEquals(0, activity.prefValue1);
    }
}
