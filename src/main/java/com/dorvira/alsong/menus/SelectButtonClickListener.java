/*
 * Handles the delete button of the playlist-delete screen. It reads the checked row ids and asks
 * for confirmation in a dialog kept in the screen's confirmDialog field. On yes, it converts the
 * ids to ints, passes them to the screen's static delete method and finishes the screen.
 */
package com.dorvira.alsong.menus;

import android.content.DialogInterface;
import android.view.View;

import com.dorvira.alsong.R;

import java.util.ArrayList;

import unnamed.ViewUtils;

/**
 * The delete button: with songs checked, asks first, then takes them out of the now-playing list
 * and closes the screen.
 */
class SelectButtonClickListener implements View.OnClickListener {
    final DeleteSongInPlaylist activity;

    SelectButtonClickListener(DeleteSongInPlaylist activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The ids are read at the tap, so the dialog acts on what was checked then; the array is
        // final so the inner listener can read it.
        final long[] checked = activity.listView.getCheckedItemIds();
        // With nothing checked, no dialog is shown and nothing changes.
        if (checked.length == 0) {
            return;
        }
        activity.confirmDialog = ViewUtils.createConfirmDialog(activity, R.string.delete_song_in_playlist_title_lollipop,
                R.string.delete_song_in_playlist_confirm_body, R.string.final_alert_pos, R.string.final_alert_neg,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The negative button and any other action leave the playlist as it is.
                        if (which != DialogInterface.BUTTON_POSITIVE) {
                            return;
                        }
                        ArrayList<Integer> ids = new ArrayList<Integer>();
                        for (long id : checked) {
                            // deleteSongs takes Integer ids, so each long id is cast to int.
                            ids.add((int) id);
                        }
                        DeleteSongInPlaylist.deleteSongs(activity, ids);
                        activity.finish();
                    }
                });
        activity.confirmDialog.show();
    }
}
