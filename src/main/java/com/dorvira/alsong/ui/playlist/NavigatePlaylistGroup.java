/*
 * Navigation group for the playlist tab, with tab index 1, that starts on
 * Playlist_Local_FirstActivity with the "first_playlist" action.
 */
package com.dorvira.alsong.ui.playlist;

import android.content.Intent;
import android.os.Bundle;

import com.dorvira.alsong.R;
import com.dorvira.alsong.ui.local.AbstractNavigateGroup;
import com.dorvira.alsong.views.tab.TabResetListener;

import java.util.ArrayList;

public class NavigatePlaylistGroup extends AbstractNavigateGroup implements TabResetListener
{
    @Override
    public final void onTabReset()
    {
        // A tab reset pushes the same screen with CLEAR_TOP and SINGLE_TOP. These flags ask
        // Android to reuse an existing instance and drop the activities above it, not stack a new
        // one.
        pushActivity(getString(R.string.tab_playlist_action), new Intent(this, Playlist_Local_FirstActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP).setAction("first_playlist"));
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The stack is created only if the superclass left it null, so an existing stack is kept.
        if (activityStack == null)
        {
            activityStack = new ArrayList<>();
        }

        tabIndex = 1;
        pushActivity(getString(R.string.tab_playlist_action), new Intent(this, Playlist_Local_FirstActivity.class).setAction("first_playlist"));
    }

}
