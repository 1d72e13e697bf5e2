/*
 * Wraps Glide loading and builds its request options. Options are made first, optionally given an
 * error image, and then applied to a load from a resource id, URL or file path into an ImageView.
 * The overloads differ only in what Glide.with is bound to.
 */
package com.lorvotor.genx.util;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public class GlideUtils {

    /**
     * 不用内存和磁盘缓存，同一路径的新图片（如重新保存的预置点抓图）马上显示
     */
    public static RequestOptions creatRequestOptionsNowCache() {
        return new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
    }

    public static RequestOptions optionsAddErrorImage(RequestOptions options, int errorImage) {
        // Sets the drawable that is shown when the load fails and returns the resulting options.
        return options.error(errorImage);
    }

    public static void loadImage(Context context, int resId, RequestOptions options, ImageView imageView) {
        // Glide.with(context) ties the request to that context's lifecycle.
        Glide.with(context).load(resId).apply(options).into(imageView);
    }

    /**
     * url 是网址或本地文件路径
     */
    public static void loadImage(View view, String url, RequestOptions options, ImageView imageView) {
        // Glide.with(view) binds the request to the lifecycle of the fragment or activity that
        // holds the view.
        Glide.with(view).load(url).apply(options).into(imageView);
    }

    /**
     * url 是网址或本地文件路径
     */
    public static void loadImage(Context context, String url, RequestOptions options, ImageView imageView) {
        Glide.with(context).load(url).apply(options).into(imageView);
    }
}
