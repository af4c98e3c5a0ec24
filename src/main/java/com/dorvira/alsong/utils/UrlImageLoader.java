package com.dorvira.alsong.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/** Loads an image from its address into a view, with Glide (the ad layouts' mute buttons). */
public final class UrlImageLoader {
    public void displayImage(String url, ImageView view) {
        Glide.with(view).load(url).into(view);
    }
}
