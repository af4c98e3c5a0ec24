package com.dorvira.alsong.ui.local;

import android.view.View;
import android.widget.AdapterView;

import com.afollestad.materialdialogs.MaterialDialog;

/** A local tab's option list dialog: the chosen option goes to the tab's option listener. */
class ListChoiceDialogListener implements MaterialDialog.ListCallback {
    final AbstractTabActivity activity;
    private final AdapterView.OnItemClickListener callback;

    ListChoiceDialogListener(AbstractTabActivity activity, AdapterView.OnItemClickListener callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
        dialog.dismiss();
        callback.onItemClick(null, itemView, position, position);
    }
}
