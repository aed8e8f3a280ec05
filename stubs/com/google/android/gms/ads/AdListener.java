/*
 * Stand-in for the ad service's listener (the service is not served and not rebuilt here).
 * a: loaded, onAdFailedToLoad: failed, b: left the app, c: opened, d: closed.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void a() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void b() {
    }

    public void c() {
    }

    public void d() {
    }
}
