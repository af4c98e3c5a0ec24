package com.dorvira.alsong.menus;

import android.os.AsyncTask;
import android.widget.Toast;

import com.dorvira.alsong.R;
import com.dorvira.alsong.service.ServiceBinder;

import java.util.ArrayList;

/** Makes the reordered rows the player's now-playing list, then closes the screen. */
class SaveOrderTask extends AsyncTask<Void, Void, Boolean> {
    final ChangeOrderInPlaylist activity;
    final ArrayList songs;

    SaveOrderTask(ChangeOrderInPlaylist activity) {
        this.activity = activity;
        synchronized (activity.pli) {
            songs = new ArrayList(activity.pli);
        }
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return activity.getPlayer() != null && !songs.isEmpty();
    }

    @Override
    protected void onPostExecute(Boolean save) {
        ServiceBinder binder = activity.getPlayer();
        if (save && binder != null) {
            // the player's list is changed on the main thread, where the player runs
            binder.setPlaylist(songs);
            Toast.makeText(activity, R.string.change_order_saved, Toast.LENGTH_SHORT).show();
        }
        activity.finish();
    }
}
