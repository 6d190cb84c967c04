/*
 * Stand-in for the image loader's obfuscated entry class, which no registry serves under this
 * name: each call is handed on to Glide 3.7.0.
 */
package com.b.a;

import android.content.Context;
import android.widget.ImageView;

import com.b.a.d.d.b.b;
import com.b.a.h.b.j;
import com.b.a.h.d;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class e_2 {

    private final RequestManager requestManager;
    private DrawableRequestBuilder<String> request;

    private e_2(RequestManager requestManager) {
        this.requestManager = requestManager;
    }

    public static e_2 a(Context context) {
        return new e_2(Glide.with(context));
    }

    public e_2 a(String url) {
        request = requestManager.load(url);
        return this;
    }

    public e_2 a(final d<String, b> listener) {
        request.listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                return listener.a(e, model, new j<b>(target), isFirstResource);
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target,
                                           boolean isFromMemoryCache, boolean isFirstResource) {
                return listener.a(new b(resource), model, new j<b>(target), isFromMemoryCache, isFirstResource);
            }
        });
        return this;
    }

    public e_2 a(float sizeMultiplier) {
        request.thumbnail(sizeMultiplier);
        return this;
    }

    public void a(ImageView view) {
        request.into(view);
    }
}
