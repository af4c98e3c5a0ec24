/*
 * Reads each floating-lyrics setting from SharedPreferences once, when built, and keeps it in a
 * public field; each setter updates the field and writes the same key back, so field and
 * preference stay in step.
 */
package com.dorvira.alsong.views;

import android.content.SharedPreferences;

/**
 * The floating lyrics' settings, kept under the same preference keys as the newer overlay's
 * OverlaySettingInfo: line mode (0 auto, 1..3), opacity level (0 opaque .. 10 clear), text size
 * (sp, 12..22) and the window's Y in portrait (long side) and landscape (short side).
 */
public class OverlaySettings {
    private final SharedPreferences preferences;
    public int lineMode;
    public int opacityLevel;
    public int textSize;
    public int portraitY;
    public int landscapeY;

    public OverlaySettings(OverlayView view, SharedPreferences preferences) {
        this.preferences = preferences;
        // The default Y is 100 dp in pixels: a density of 2.0 gives 200 px for both orientations
        // when nothing is stored.
        int defaultY = (int) (100 * view.density);
        lineMode = preferences.getInt("com.dorvira.alsong.Overlay_Line", 2);
        // A stored line mode outside 0..3 falls back to 2.
        if (lineMode < 0 || lineMode > 3) lineMode = 2;
        opacityLevel = preferences.getInt("com.dorvira.alsong.Overlay_Opacity", 4);
        // A stored size is clamped: 30 reads as 22, 8 as 12.
        textSize = Math.max(12, Math.min(22, preferences.getInt("com.dorvira.alsong.Overlay_FontSize", 16)));
        portraitY = preferences.getInt("com.dorvira.alsong.Overlay_Position_Long", defaultY);
        landscapeY = preferences.getInt("com.dorvira.alsong.Overlay_Position_Short", defaultY);
    }

    public final void savePortraitY(int y) {
        portraitY = y;
        // The field changes first, and apply() writes in the background, so readers see the new Y
        // at once.
        preferences.edit().putInt("com.dorvira.alsong.Overlay_Position_Long", y).apply();
    }

    public final void saveLandscapeY(int y) {
        landscapeY = y;
        preferences.edit().putInt("com.dorvira.alsong.Overlay_Position_Short", y).apply();
    }

    public final void setLineMode(int mode) {
        // Unlike the constructor, the mode is stored as given; a value outside 0..3 reads back as
        // 2 on the next load.
        lineMode = mode;
        preferences.edit().putInt("com.dorvira.alsong.Overlay_Line", mode).apply();
    }

    public final void setOpacityLevel(int level) {
        // The level is clamped before it is stored: 11 becomes 10 and -1 becomes 0.
        opacityLevel = Math.max(0, Math.min(10, level));
        preferences.edit().putInt("com.dorvira.alsong.Overlay_Opacity", opacityLevel).apply();
    }

    public final void setTextSize(int size) {
        textSize = Math.max(12, Math.min(22, size));
        preferences.edit().putInt("com.dorvira.alsong.Overlay_FontSize", textSize).apply();
    }
}
