/*
 * Stand-in for the ad service's interstitial: no network, so a load completes at once, and
 * showing starts AdActivity, which stands for the ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.content.Intent;

public class InterstitialAd {
    private final Context context;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        listener = adListener;
    }

    /**
     * Loads an ad for the request.
     */
    public void loadAd(AdRequest request) {
        loaded = true;
        listener.onAdLoaded();
    }

    /**
     * Whether an ad is loaded and not yet shown.
     */
    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Whether a load is under way; loads here complete at once.
     */
    public boolean isLoading() {
        return false;
    }

    /**
     * Shows the loaded ad: starts AdActivity as a new task and reports it opened.
     */
    public void show() {
        loaded = false;
        AdActivity.shownListener = listener;
        context.startActivity(new Intent(context, AdActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        listener.onAdOpened();
    }
}
