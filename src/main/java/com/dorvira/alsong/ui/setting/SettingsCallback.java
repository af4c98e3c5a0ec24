package com.dorvira.alsong.ui.setting;

/** The settings host's toolbar, whose title a settings page sets when it shows. */
public interface SettingsCallback {
    void setToolbarTitle(String title);
}
