/*
 * Stand-in for the ad service's request builder: a() gives the request that InterstitialAd.a takes.
 */
package com.google.android.gms.ads;

public class f {
    public f a() {
        return this;
    }
}
