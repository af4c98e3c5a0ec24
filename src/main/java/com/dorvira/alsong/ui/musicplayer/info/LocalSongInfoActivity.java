/*
 * Builds the song-info screen for a track with three tabs: file details, an artist search and a
 * video search. Each tab is a fragment given its arguments in a Bundle, and the tabs are added in
 * that order before the first is selected. The track comes from the "item" extra, and without it
 * the activity finishes before any tab exists. Both search urls are built on WEB_URL, which
 * BugsSongInfoActivity also uses for its video tab.
 */
package com.dorvira.alsong.ui.musicplayer.info;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.WindowManager;

import com.dorvira.alsong.R;
import com.dorvira.alsong.ui.webview.YouTubeWebFragment;
import com.dorvira.alsong.ui.webview.ZumSearchFragment;
import unnamed.ViewUtils;
import com.dorvira.alsong.views.FragmentTab;
import com.dorvira.alsong.views.FragmentTabItem;
import com.dorvira.alsong.wrapper.MusicElement;

import java.net.URLEncoder;

import androidx.appcompat.widget.Toolbar;
import com.google.common.base.Strings;

public class LocalSongInfoActivity extends FragmentTab implements View.OnClickListener
{
    MusicElement musicElement;

    // The search sites of the artist and video tabs: a setting (alsong.web.url) points them at this machine; the sites can't be had.
    static final String WEB_URL = System.getProperty("alsong.web.url", "http://127.0.0.1:18092");

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        // These status bar calls exist only from Lollipop on, so older devices keep the default
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
  	        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
  	        getWindow().setStatusBarColor(getResources().getColor(R.color.status_bar));
  	    }

        final Toolbar actionBar = (Toolbar) findViewById(R.id.song_info_toolbar);
        actionBar.setTitle(R.string.tab_list_item_song_info);
        actionBar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        actionBar.setNavigationOnClickListener(new LocalSongInfoNavigationListener(this));

        musicElement = getIntent().getParcelableExtra("item");

        // Returning here keeps the tab code below from reading fields of a null element.
        if (musicElement == null)
        {
            finish();

            return;
        }

        Fragment fragment = new SongFileInfoFragment();
        Bundle args = new Bundle();
        args.putParcelable("song", musicElement);
        fragment.setArguments(args);
        addTab(getString(R.string.song_info_tab_file), fragment);

        // 아티스트 (Zum)
        fragment = new ZumSearchFragment();
        args = new Bundle();
        // A missing artist becomes an empty query instead of failing. Both & and ' are replaced by
        // spaces, so Tom & Jerry becomes Tom   Jerry and is sent as Tom+++Jerry.
        String keyword = Strings.nullToEmpty(musicElement.artist);
        keyword = keyword.replaceAll("[&']", " ");
        String url = WEB_URL + "/search.zum?method=uni&option=accu&qm=g_mobile.alsong&query=" + URLEncoder.encode(keyword);
        args.putString("url", url);
        args.putBoolean("showBar", true);
        fragment.setArguments(args);
        addTab(getString(R.string.song_info_tab_artist), fragment);
        
        // 영상 (YouTube)
        fragment = new YouTubeWebFragment();
        args = new Bundle();
        String youKeyword = musicElement.title;
        // Unlike the artist, the title is not passed through nullToEmpty before this replace.
        youKeyword = youKeyword.replaceAll("[&']", " ");
        url = WEB_URL + "/results?q=" + URLEncoder.encode(youKeyword);
        args.putString("url", url);
        args.putBoolean("showBar", true);
        fragment.setArguments(args);
        addTab(getString(R.string.song_info_tab_movie), fragment);

        // Index 0 is the file tab, the first one added.
        onClick(((FragmentTabItem) tabs.get(0)).tabView);
    }
}
