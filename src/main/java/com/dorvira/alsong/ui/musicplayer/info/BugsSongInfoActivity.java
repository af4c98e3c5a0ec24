/*
 * Shows song info for a streaming track in three web tabs. The album and artist pages are built
 * from the track's ids on INFO_URL, and the video tab searches on the title. onCreate reads the
 * "item" extra into musicElement, sets up the toolbar and attaches the playback connection, which
 * onDestroy detaches. setupTabs reads musicElement, so it must run only after onCreate has stored
 * it.
 */
package com.dorvira.alsong.ui.musicplayer.info;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.dorvira.alsong.R;
import com.dorvira.alsong.ui.ActivityDelegate;
import com.dorvira.alsong.ui.webview.BugsWebFragment;
import com.dorvira.alsong.ui.webview.YouTubeWebFragment;
import unnamed.ViewUtils;
import com.dorvira.alsong.views.FragmentTab;
import com.dorvira.alsong.views.FragmentTabItem;
import com.dorvira.alsong.wrapper.MusicElement;

import java.net.URLEncoder;

import androidx.appcompat.widget.Toolbar;

public class BugsSongInfoActivity extends FragmentTab
{
    /**
     * Filled from the intent's "item" parcelable in onCreate.
     */
    MusicElement musicElement;

    // The store's album and artist pages: a setting (alsong.bugs.url) points them at this machine; the store can't be had.
    static final String INFO_URL = System.getProperty("alsong.bugs.url", "http://127.0.0.1:18091") + "/";

    private ActivityDelegate playbackConnection = new BugsSongInfoConnection(this, this);

    // Adds the album, artist and video tabs and selects the first one
    void setupTabs()
    {
        Fragment fragment = new BugsWebFragment();
        Bundle args = new Bundle();

        if (musicElement.albumId != null && musicElement.albumId.length() != 0)
        {
            args.putString("url", String.format("%sandroid38/info/album.htm?id=%s", INFO_URL,
                    URLEncoder.encode(musicElement.albumId)));
        }
        else
        {
            args.putString("url", "");
        }

        fragment.setArguments(args);
        addTab(getString(R.string.local_tab_album), fragment);

        fragment = new BugsWebFragment();
        args = new Bundle();

        // The artist tab follows the same rule, using artistId and artist.htm.
        if (musicElement.artistId != null && musicElement.artistId.length() != 0)
        {
            args.putString("url", String.format("%sandroid38/info/artist.htm?id=%s", INFO_URL,
                    URLEncoder.encode(musicElement.artistId)));
        }
        else
        {
            args.putString("url", "");
        }

        fragment.setArguments(args);
        addTab(getString(R.string.local_tab_artist), fragment);

        fragment = new YouTubeWebFragment();
        args = new Bundle();
        // Apostrophes become "` " before encoding, so a title of Don't Stop is sent as
        // Don%60+t+Stop. WEB_URL is the setting kept in LocalSongInfoActivity.
        args.putString("url", LocalSongInfoActivity.WEB_URL + "/results?q=" + URLEncoder.encode(musicElement.title.replace("'", "` ")));
        args.putBoolean("showBar", true);
        fragment.setArguments(args);
        addTab(getString(R.string.song_info_tab_movie), fragment);

        // The album tab was added first, so index 0 selects it.
        onClick(((FragmentTabItem) tabs.get(0)).tabView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        musicElement = getIntent().getParcelableExtra("item");

        // Only tracks that ViewUtils.isStreaming accepts are meant to keep this screen open.
        if (!ViewUtils.isStreaming(musicElement))
        {
            finish();

        }

        final Toolbar actionBar = (Toolbar) findViewById(R.id.song_info_toolbar);
        actionBar.setTitle(R.string.tab_list_item_song_info);
        actionBar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        actionBar.setNavigationOnClickListener(new BugsSongInfoNavigationListener(this));

        playbackConnection.attach();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        playbackConnection.detach();
    }
}
