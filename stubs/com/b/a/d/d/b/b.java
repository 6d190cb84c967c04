/*
 * Stand-in for the image loader's obfuscated drawable type: it carries the drawable that Glide
 * 3.7.0 loaded.
 */
package com.b.a.d.d.b;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;

public class b {

    public final GlideDrawable drawable;

    public b(GlideDrawable drawable) {
        this.drawable = drawable;
    }
}
