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
    public void a(f request) {
        loaded = true;
        listener.a();
    }

    /**
     * Whether an ad is loaded and not yet shown.
     */
    public boolean a() {
        return loaded;
    }

    /**
     * Whether a load is under way; loads here complete at once.
     */
    public boolean b() {
        return false;
    }

    /**
     * Shows the loaded ad: starts AdActivity as a new task and reports it opened.
     */
    public void c() {
        loaded = false;
        AdActivity.shownListener = listener;
        context.startActivity(new Intent(context, AdActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        listener.c();
    }
}
