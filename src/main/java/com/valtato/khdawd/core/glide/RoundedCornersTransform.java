/*
 * A Glide bitmap transformation that rounds every corner by one radius. equals, hashCode and
 * updateDiskCacheKey all derive from ID and the radius, so Glide treats two instances with the
 * same radius as one transformation and caches their output under one key.
 */
package com.valtato.khdawd.core.glide;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/**
 * Rounds all four corners of the bitmap by radius px.
 */
public class RoundedCornersTransform extends BitmapTransformation {

    private static final String ID = "com.valtato.khdawd.core.glide.RoundedCornersTransform";

    private final float radius;

    public RoundedCornersTransform(Context context, float radius) {
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The radius is cut to whole pixels, so 12.7 becomes 12. outWidth and outHeight are not
        // used, so the bitmap keeps its size.
        return TransformationUtils.roundedCorners(pool, toTransform, (int) radius);
    }

    @Override
    public boolean equals(Object o) {
        // Equality must match the cache key, so only the radius is compared.
        return o instanceof RoundedCornersTransform && ((RoundedCornersTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + Float.floatToIntBits(radius);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key has to change whenever the output would, so the radius is part of the bytes; for
        // example, radius 8 writes the ID followed by "8.0".
        messageDigest.update((ID + radius).getBytes(CHARSET));
    }
}
