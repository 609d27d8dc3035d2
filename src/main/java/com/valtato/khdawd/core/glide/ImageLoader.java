/*
 * Wraps Glide around the options shared through BaseApplication. Every method starts a request
 * tied to the given context and returns at once; the image arrives later. The variants differ only
 * in what they add: nothing, no placeholder, a centre crop, bitmap decoding, or rounded corners
 * that the caller chooses.
 */
package com.valtato.khdawd.core.glide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.valtato.khdawd.core.base.BaseApplication;

/**
 * Glide loads with the app's placeholder and error image. Urls are http(s) links or asset files
 * ("file:///android_asset/...").
 */
public class ImageLoader {

    /**
     * Corner radius in px, the same 15 the item cards use.
     */
    private static final float CORNER = 15f;

    public static void preload(Context context, String url) {
        // Fetches into Glide's cache without a target, so a later load of the same url with the
        // same options can show at once.
        Glide.with(context).load(url).apply(BaseApplication.getGlideOptions()).preload();
    }

    public static void loadImage(Context context, String url, ImageView view) {
        load(context, url, true, view);
    }

    public static void load(Context context, String url, ImageView view) {
        // Behaves the same as loadImage; both keep the placeholder.
        load(context, url, true, view);
    }

    /**
     * Without the placeholder the view keeps what it shows until the image is there, e.g. a
     * banner from the assets.
     */
    public static void load(Context context, String url, boolean placeholder, ImageView view) {
        // A fresh RequestOptions drops the error image as well as the placeholder.
        RequestOptions options = placeholder ? BaseApplication.getGlideOptions() : new RequestOptions();
        Glide.with(context).load(url).apply(options).into(view);
    }

    /**
     * List rows fill the view, cropping the image.
     */
    public static void loadListImage(Context context, String url, ImageView view) {
        Glide.with(context).load(url).apply(BaseApplication.getGlideOptions()).centerCrop().into(view);
    }

    public static void loadBitmapImage(Context context, String url, ImageView view) {
        // asBitmap decodes a still Bitmap, so an animated image shows only its first frame.
        Glide.with(context).asBitmap().load(url).apply(BaseApplication.getGlideOptions()).into(view);
    }

    /**
     * Crops to the view and rounds the chosen corners: top left, top right, bottom right, bottom
     * left.
     */
    public static void loadCornerImage(Context context, String url, boolean tl, boolean tr, boolean br, boolean bl, ImageView view) {
        // For example, tl and tr true with br and bl false round only the top two corners, by 15
        // px each; a false corner gets radius 0 and stays square.
        Glide.with(context).load(url).apply(BaseApplication.getGlideOptions())
                .transform(new GranularRoundedCorners(tl ? CORNER : 0, tr ? CORNER : 0, br ? CORNER : 0, bl ? CORNER : 0))
                .into(view);
    }
}
