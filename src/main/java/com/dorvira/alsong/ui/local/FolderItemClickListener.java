/*
 * Turns a tap on a folder row into navigation: the folder's source path goes as the "key" extra to
 * the folder's second screen, which the parent navigation group pushes as "folder_second".
 */
package com.dorvira.alsong.ui.local;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dorvira.alsong.wrapper.MusicElement;

/** A folder tapped in the folder tab opens its songs as the tab's second level. */
class FolderItemClickListener implements AdapterView.OnItemClickListener {
    private final AbstractTabActivity activity;

    FolderItemClickListener(AbstractTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MusicElement folder = activity.getElementAt(position);
        // getElementAt can give null for the tapped position, and then the tap does nothing.
        if (folder != null) {
            Intent intent = new Intent(activity, TabFolderSecondActivity.class).setAction("folder_action")
                    .putExtra("key", folder.source);
            ((AbstractNavigateGroup) activity.getParent()).pushActivity("folder_second", intent);
        }
    }
}
