package com.dorvira.alsong.ui.local;

import android.util.SparseBooleanArray;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

/** The delete confirmation of the checked songs of a list: confirmed, they leave the list and the library. */
class DeleteSelectedCallback implements MaterialDialog.SingleButtonCallback {
    private final AbstractTabActivity activity;
    private final SparseBooleanArray checked;

    DeleteSelectedCallback(AbstractTabActivity activity, SparseBooleanArray checked) {
        this.activity = activity;
        this.checked = checked;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        if (which == DialogAction.POSITIVE) {
            activity.deleteCheckedItems(checked);
        }
        dialog.dismiss();
    }
}
