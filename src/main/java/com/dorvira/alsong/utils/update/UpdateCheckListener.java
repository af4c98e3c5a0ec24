package com.dorvira.alsong.utils.update;

/** Gets the market's version code of the app (0: no result) from a version check. */
public interface UpdateCheckListener {
    void onVersionChecked(int versionCode, boolean userRequest);
}
