/*
 * Stand-in for the image loader's obfuscated request listener: the outcome of a load, handed on
 * from Glide 3.7.0's RequestListener by com.b.a.e_2.
 */
package com.b.a.h;

import com.b.a.h.b.j;

public interface d<T, R> {

    boolean a(Exception e, T model, j<R> target, boolean isFirstResource);

    boolean a(R resource, T model, j<R> target, boolean isFromMemoryCache, boolean isFirstResource);
}
