/*
 * Stand-in for the image loader's obfuscated target type: it carries Glide 3.7.0's target of a
 * load to the listener.
 */
package com.b.a.h.b;

import com.bumptech.glide.request.target.Target;

public class j<R> {

    public final Target<?> target;

    public j(Target<?> target) {
        this.target = target;
    }
}
