package com.dorvira.alsong.ui.local;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;

/** The delete confirmation of a local tab's song: confirmed, the song leaves the tab and the library. */
class DeleteConfirmListener implements MaterialDialog.SingleButtonCallback {
    private final AbstractTabActivity activity;
    private final int position;
    private final ArrayList tracks;

    DeleteConfirmListener(AbstractTabActivity activity, int position, ArrayList tracks) {
        this.activity = activity;
        this.position = position;
        this.tracks = tracks;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        if (which == DialogAction.POSITIVE) {
            activity.removeTracks(position, tracks);
        }
        dialog.dismiss();
    }
}
