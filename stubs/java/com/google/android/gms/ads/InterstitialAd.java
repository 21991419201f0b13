// Stand-in for the ads SDK's full-screen ad, which no registry here serves. Loading makes it
// ready at once; showing it puts up a toast naming the ad unit and uses the ad up.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.Toast;

public class InterstitialAd {
    private final Context context;
    private String adUnitId;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * The request is ignored and no AdListener is notified, unlike the SDK, which loads
     * asynchronously.
     */
    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        Toast.makeText(context, "Interstitial ad: " + adUnitId, Toast.LENGTH_SHORT).show();
        loaded = false;
    }
}
