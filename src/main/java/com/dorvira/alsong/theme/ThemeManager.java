package com.dorvira.alsong.theme;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import com.dorvira.alsong.R;

import unnamed.AppContextProvider;

/**
 * The older screens' theme table: each index the screens ask for (getColor(52), getDrawable(0),
 * getResId(3) ...) is an entry of the current theme's array (res/values/arrays_oldgen.xml,
 * old_theme_0), a colour, drawable or string resource. themeId is the theme in use; the screens
 * compare it with the one they last applied. getDrawable reads a copy of the array whose entry 3
 * is the lists' selector (getResId(3) is the dialogs' theme name).
 */
public class ThemeManager {
    private static ThemeManager instance;

    public int themeId = 0;

    private final Resources resources;
    private final int[] table;
    private final int[] drawables;

    private ThemeManager(Resources resources) {
        this.resources = resources;
        TypedArray array = resources.obtainTypedArray(R.array.old_theme_0);
        table = new int[array.length()];
        for (int i = 0; i < table.length; i++) {
            table[i] = array.getResourceId(i, 0);
        }
        array.recycle();
        array = resources.obtainTypedArray(R.array.old_theme_0_drawables);
        drawables = new int[array.length()];
        for (int i = 0; i < drawables.length; i++) {
            drawables[i] = array.getResourceId(i, 0);
        }
        array.recycle();
    }

    public static synchronized ThemeManager getInstance() {
        if (instance == null) {
            instance = new ThemeManager(AppContextProvider.getResources());
        }
        return instance;
    }

    public int getResId(int index) {
        return table[index];
    }

    public int getColor(int index) {
        return resources.getColor(table[index]);
    }

    public ColorStateList getColorStateList(int index) {
        return resources.getColorStateList(table[index]);
    }

    public Drawable getDrawable(int index) {
        return resources.getDrawable(drawables[index]);
    }

    /** The theme's typeface for the given index: the theme table holds no fonts, so the default. */
    public android.graphics.Typeface getTypeface(int index) {
        return android.graphics.Typeface.DEFAULT;
    }
}
