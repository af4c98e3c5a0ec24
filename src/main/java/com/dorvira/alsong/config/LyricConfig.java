package com.dorvira.alsong.config;

import android.content.Context;
import android.util.TypedValue;

import com.dorvira.alsong.R;

/** The lyric view's settings: the text size (px, of the sp the resource gives) used while the user has chosen none. */
public final class LyricConfig {
    private LyricConfig() {
    }

    public static int getDefaultTextSize(Context context) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                context.getResources().getInteger(R.integer.lyric_default_text_size), context.getResources().getDisplayMetrics()));
    }
}
