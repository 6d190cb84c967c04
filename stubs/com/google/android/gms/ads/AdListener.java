/*
 * Stand-in for the ad library's listener; c() is called when an interstitial is closed.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void c() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void a() {
    }
}
