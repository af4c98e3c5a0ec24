/*
 * Full-screen help overlay for the music player that closes on the first touch event it receives.
 */
package com.dorvira.alsong.ui.musicplayer;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;

import com.dorvira.alsong.R;

public class HelpActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.music_player_help);
        // A value of -1 is MATCH_PARENT for both width and height, so the window fills the screen.
        getWindow().setLayout(-1, -1);
        Toolbar player_toolbar = (Toolbar) findViewById(R.id.player_toolbar);
        // Inflates the player's controller menu into the toolbar.
        player_toolbar.inflateMenu(R.menu.controller_menu);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Any touch that reaches the activity finishes it, and the event still passes to the
        // default handler.
        finish();
        return super.onTouchEvent(motionEvent);
    }
}
