package com.dorvira.alsong.config;

import android.content.Context;

import com.dorvira.alsong.R;

/** The lyric view's settings: the text size (sp) used while the user has chosen none. */
public final class LyricConfig {
    private LyricConfig() {
    }

    public static int getDefaultTextSize(Context context) {
        return context.getResources().getInteger(R.integer.lyric_default_text_size);
    }
}
