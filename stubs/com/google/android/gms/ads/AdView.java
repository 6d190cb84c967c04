/*
 * Stand-in for the ad library's banner: it fetches no ad and shows a plain grey placeholder while
 * visible. It keeps what the app last did with it.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    /**
     * loaded, resumed, paused or destroyed.
     */
    public String state;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.LTGRAY);
    }

    public void loadAd(AdRequest request) {
        state = "loaded";
    }

    public void resume() {
        state = "resumed";
    }

    public void pause() {
        state = "paused";
    }

    public void destroy() {
        state = "destroyed";
    }
}
