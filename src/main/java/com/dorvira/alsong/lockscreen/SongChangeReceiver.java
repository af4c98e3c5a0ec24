/*
 * Broadcast receiver tied to one AlbumArtOfLockScreenActivity; it registers itself for playback
 * broadcasts as soon as it is constructed and updates that activity's views directly. Nothing is
 * handled while the activity's hidden flag is set. Song changes go to onSongChanged, load-complete
 * broadcasts go to loadLyric, and status changes switch the play-pause icon, the keep-screen-on
 * flag and lyric scrolling.
 */
package com.dorvira.alsong.lockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.view.WindowManager;

import com.dorvira.alsong.R;
import com.dorvira.alsong.wrapper.MusicElement;

public class SongChangeReceiver extends BroadcastReceiver {

    final AlbumArtOfLockScreenActivity activity;
    Context context;

    public SongChangeReceiver(AlbumArtOfLockScreenActivity activity, Context context) {
        super();
        this.activity = activity;
        this.context = context;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.dorvira.alsong.ALSONG_SONG_CHANGED_WITH_ITEM");
        intentFilter.addAction("com.dorvira.alsong.STATUS_CHANGED");
        intentFilter.addAction("MusicPlayerStateReceiver.MUSIC_LOAD_COMPLETE");
        intentFilter.addAction("com.dorvira.alsong.ALSONG_LOCK_SCREEN_OFF");
        // Each construction adds one registration on this context, which the activity removes in
        // onDestroy.
        this.context.registerReceiver(this, intentFilter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // This also drops broadcasts that arrive before onResume or after onPause.
        if (!activity.hidden) {
            String action = intent.getAction();
            Log.d("ran", this + "onReceive : " + action);
            if (action.equals("com.dorvira.alsong.ALSONG_SONG_CHANGED_WITH_ITEM")) {
                MusicElement source = intent.getParcelableExtra("com.dorvira.alsong.ALSONG_PLAY_ITEM");
                activity.onSongChanged(source);
            } else if (action.equals("com.dorvira.alsong.STATUS_CHANGED")) {
                // A missing extra counts as paused.
                boolean paused = intent.getBooleanExtra("com.dorvira.alsong.ALSONG_STATE_CHANGED", true);
                if (paused) {
                    activity.playPauseButton.setBackgroundResource(R.drawable.lockscreen_btn_play_selector);
                    // While paused the screen may turn off; it is kept on again only if the
                    // activity's preventScreenOff preference is set.
                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    activity.lyricView1.pauseScroll();
                    activity.lyricView2.pauseScroll();
                    activity.lyricView3.pauseScroll();
                } else {
                    activity.playPauseButton.setBackgroundResource(R.drawable.lockscreen_btn_pause_selector);
                    if (activity.preventScreenOff) {
                        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    }
                    activity.lyricView1.resumeScroll();
                    activity.lyricView2.resumeScroll();
                    activity.lyricView3.resumeScroll();
                }
                // Only the first status change after onResume does this: it sets paused and
                // reposts lyricTicker with no delay, removing any pending post first so only one
                // stays queued.
                if (!activity.paused) {
                    activity.paused = true;
                    activity.handler.removeCallbacks(activity.lyricTicker);
                    activity.handler.postDelayed(activity.lyricTicker, 0);
                }
            } else if (action.equals("MusicPlayerStateReceiver.MUSIC_LOAD_COMPLETE")) {
                MusicElement el = intent.getParcelableExtra("com.dorvira.alsong.ALSONG_PLAY_ITEM");
                // loadLyric does nothing for a null element.
                activity.loadLyric(el);
            }
        }
    }
}
