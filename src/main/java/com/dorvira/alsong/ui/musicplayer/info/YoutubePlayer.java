/*
 * Plays, in a YouTube player fragment, the video whose url arrives in the "url" extra. onCreate
 * binds the playback connection and hands the fragment the youtube_key string with this activity
 * as callback. The callback a(player, wasRestored) then keeps the player and loads the url on a
 * fresh start. onResume and onPause tell the bound service whether video is playing, and onDestroy
 * unbinds the connection.
 */
package com.dorvira.alsong.ui.musicplayer.info;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.dorvira.alsong.AlsongAndroid;
import com.dorvira.alsong.R;
import com.dorvira.alsong.service.ServiceBinder;
import com.dorvira.alsong.ui.ActivityDelegate;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;

public class YoutubePlayer extends FragmentActivity implements com.google.android.youtube.player.f
{
    private String url = null;
    private YouTubePlayerSupportFragment playerFragment;
    com.google.android.youtube.player.d youTubePlayer;

    ActivityDelegate playbackConnection;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.youtube_player);

        url = getIntent().getStringExtra("url");

        if (url == null)
        {
            finish();
        }

        playbackConnection = new YoutubePlayerConnection(this, this);
        playbackConnection.bind();

        playerFragment = (YouTubePlayerSupportFragment) getSupportFragmentManager().findFragmentById(R.id.fgYoutube);
        playerFragment.a(getString(R.string.youtube_key), this);
    }

    @Override
    protected void onPause()
    {
        super.onPause();

        // The service may be null, and in that case nothing is reported.
        ServiceBinder service = playbackConnection.service;

        if (service != null)
        {
        	service.setVideoPlaying(false);
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        ServiceBinder service = playbackConnection.service;

        if (service != null)
        {
        	service.setVideoPlaying(true);
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        ((AlsongAndroid) getApplicationContext()).activityStarted();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        ((AlsongAndroid) getApplicationContext()).activityStopped();
    }

    @Override
    protected void onDestroy()
    {
        playbackConnection.unbind();
        super.onDestroy();
    }

	@Override
	public final void a(com.google.android.youtube.player.d player, boolean wasRestored)
	{
        youTubePlayer = player;
        player.b();
        int flags = player.c();
        // Bit 4 is added to the flags read from player.c(), the other bits are kept, and the
        // result goes back through player.a(flags).
        flags |= 4;

        com.google.android.youtube.player.a.a(this);

		player.a(flags);

        // The url is loaded only on a fresh start, not when the player reports that it was
        // restored.
        if (!wasRestored)
        {
        	player.a(url);
        }

        player.a(new YoutubePlayerListener(this));
	}
}
