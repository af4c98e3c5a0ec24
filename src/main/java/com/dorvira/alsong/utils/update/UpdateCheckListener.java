package com.dorvira.alsong.utils.update;

/** Told the market's version code once a version check ends (0: no result). */
public interface UpdateCheckListener {
    void onVersionChecked(int versionCode, boolean userRequest);
}
