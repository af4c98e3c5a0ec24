package com.dorvira.alsong.ui.setting;

/** Asked by the settings list to open the Bugs login page. */
public interface BugsLoginCallback {
    void showBugsLogin();
}
