package com.dorvira.alsong.ui.setting;

/** Asked by the settings list to open the version and options page (AlsongOptionVersion). */
public interface OptionsCallback {
    void openOptions();
}
