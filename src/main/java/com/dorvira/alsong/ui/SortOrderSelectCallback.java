package com.dorvira.alsong.ui;

import android.content.SharedPreferences;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * The my-music sort dialog's choice, stored as global_fastbar_order (the order the local tabs
 * read when they load their lists).
 */
class SortOrderSelectCallback implements MaterialDialog.ListCallbackSingleChoice {
    final AlsongTabActivity activity;

    SortOrderSelectCallback(AlsongTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
        SharedPreferences.Editor editor = activity.prefs.edit();
        editor.putInt("global_fastbar_order", which);
        editor.commit();
        return true;
    }
}
