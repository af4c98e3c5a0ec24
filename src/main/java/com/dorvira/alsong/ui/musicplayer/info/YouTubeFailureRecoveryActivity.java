/*
 * Subclasses supply the player provider. When a request with code 1 returns, the youtube_key
 * string and this activity, as callback, are passed to that provider's a.
 */
package com.dorvira.alsong.ui.musicplayer.info;

import android.content.Intent;

import com.dorvira.alsong.R;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.h;

/**
 * Base activity that initializes the player again when the recovery request (code 1) returns.
 */
public abstract class YouTubeFailureRecoveryActivity extends YouTubeBaseActivity implements com.google.android.youtube.player.f
{
    protected abstract h getPlayerProvider();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Any other request code is ignored, and the superclass handler is never called.
        if (requestCode == 1)
        {
            getPlayerProvider().a(getString(R.string.youtube_key), this);
        }
    }
}
