/*
 * Checks what launching alone does: it raises the launch counter in the default shared
 * preferences, requests music-stream focus, sizes the top bar from the screen height, and shows
 * the banner.
 */
package com.alravik.ramayanaarti;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowAudioManager;

public class LaunchTest extends ActivityTestBase {

    @Test
    public void launchCountsOpensRequestsFocusAndSizesTopBar() {
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(activity).getInt("counterramayan", 0));
        // A second launch in the same test shares the preferences, so the counter reads 2.
        launch();
        assertEquals(2, PreferenceManager.getDefaultSharedPreferences(activity).getInt("counterramayan", 0));

        ShadowAudioManager.AudioFocusRequest focus =
                shadowOf((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE)).getLastAudioFocusRequest();
        assertEquals(AudioManager.STREAM_MUSIC, focus.streamType);
        assertEquals(AudioManager.AUDIOFOCUS_GAIN, focus.durationHint);

        // The test screen is 470 dp high, at most 720, so the top bar is 60 dp.
        float density = activity.getResources().getDisplayMetrics().density;
        // 60 dp is converted with the display density and truncated. For example, a density of 2
        // gives 120 px.
        assertEquals((int) (60 * density), activity.findViewById(R.id.layout_main31).getLayoutParams().height);
        assertEquals("Ad", text(R.id.adView).getText().toString());
    }
}
