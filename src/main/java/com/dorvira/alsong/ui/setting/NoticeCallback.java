package com.dorvira.alsong.ui.setting;

/** Asked by the settings list to open the notices page. */
public interface NoticeCallback {
    void showNotice();
}
