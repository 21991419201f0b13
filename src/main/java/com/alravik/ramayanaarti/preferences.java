/*
 * Builds all four colour buttons from one id array. Each button gets its own listener, which
 * captures its index and the incoming key102 and key103 values. The interstitial starts loading in
 * onCreate, so it may be ready when a pick is made. A pick always ends the activity with
 * RESULT_OK.
 */
package com.alravik.ramayanaarti;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Settings screen opened by buttonright. It offers the four colour sets (0 blue, 1 pink, 2 gray,
 * 3 purple) with the one received in key101 marked in yellow. A pick returns it in key1, hands
 * key102 and key103 back as key2 and key3, and reports in key10 whether this screen showed its own
 * interstitial. Back without a pick leaves RESULT_CANCELED.
 */
public class preferences extends Activity {
    /**
     * Loaded once when the screen is created. Its isLoaded state at click time decides whether it
     * is shown.
     */
    private InterstitialAd interstitial;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This must come before setContentView, because requesting a window feature after the
        // content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.preferences);

        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId("YOUR_PREFERENCES_INTERSTITIAL_AD_UNIT_ID");
        interstitial.loadAd(new AdRequest.Builder().build());

        Intent intent = getIntent();
        // If key101 is missing it defaults to 0, so the blue button is highlighted.
        int pi1 = intent.getIntExtra("key101", 0);
        final int pi2 = intent.getIntExtra("key102", 0);
        final int pi3 = intent.getIntExtra("key103", 0);

        // The order of this array fixes the colour-set number: a button's index is the value
        // returned in key1.
        int ids[] = {R.id.buttonblue, R.id.buttonpink, R.id.buttongray, R.id.buttonpurple};
        for (int i = 0; i < ids.length; i++) {
            final int colourSet = i;
            Button button = (Button) findViewById(ids[i]);
            button.setBackgroundColor(Color.TRANSPARENT);
            button.setTextColor(i == pi1 ? Color.YELLOW : Color.CYAN);
            button.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    // adShown is read before show is called, and key10 reports that reading.
                    boolean adShown = interstitial.isLoaded();
                    if (adShown) {
                        interstitial.show();
                    }
                    Intent result = new Intent();
                    result.putExtra("key1", colourSet);
                    result.putExtra("key2", pi2);
                    result.putExtra("key3", pi3);
                    result.putExtra("key10", adShown);
                    setResult(RESULT_OK, result);
                    // setResult comes before finish so that the result reaches the caller.
                    finish();
                }
            });
        }
    }
}
