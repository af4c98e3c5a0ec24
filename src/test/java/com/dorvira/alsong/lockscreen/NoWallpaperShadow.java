package com.dorvira.alsong.lockscreen;

import android.app.WallpaperManager;
import android.graphics.drawable.Drawable;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * A device with no wallpaper set. Used in place of Robolectric's own WallpaperManager shadow, which
 * names an API 36 class and cannot load on the SDK 35 the tests run on.
 */
@Implements(WallpaperManager.class)
public class NoWallpaperShadow {
    @Implementation
    protected Drawable peekDrawable() {
        return null;
    }
}
