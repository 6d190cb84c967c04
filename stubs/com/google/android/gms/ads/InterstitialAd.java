/*
 * Stand-in for the ad library's interstitial: no ad is fetched, a load gives a blank ad at once,
 * and showing it closes it at once through the listener's onAdClosed(). It counts the ads shown.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private AdListener adListener;
    private boolean loaded;
    public int shown;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
        shown++;
        adListener.onAdClosed();
    }
}
