package com.dorvira.alsong.ui.setting;

/** Asked by the settings list to open the options page. */
public interface OptionsPageCallback {
    void showOptionsFragment();
}
