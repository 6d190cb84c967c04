/*
 * Stand-in for the ad library's listener; onAdClosed() is called when an interstitial is closed.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void a() {
    }
}
