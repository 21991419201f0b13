// Stand-in for the ads SDK's banner view, which no registry here serves. It shows a plain "Ad"
// box once an ad is loaded, and says so while it is paused.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class AdView extends TextView {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This acts at once on any request, while the SDK loads asynchronously and reports through
     * AdListener.
     */
    public void loadAd(AdRequest request) {
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.BLACK);
        setGravity(Gravity.CENTER);
        setText("Ad");
    }

    public void pause() {
        setText("Ad paused");
    }

    public void resume() {
        setText("Ad");
    }

    public void destroy() {
        setVisibility(View.GONE);
    }
}
