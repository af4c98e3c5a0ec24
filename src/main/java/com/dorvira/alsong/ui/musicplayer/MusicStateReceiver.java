/*
 * Turns player-state broadcasts, told apart by their action string, into updates of one
 * MusicPlayerActivity: buffered progress on the seek bar, total time, a loading message, and the
 * song and streaming state after a load completes. isPrepared links the broadcasts: a Prepare with
 * "match" sets it, the activity's resetPlayback clears it, and streaming buffer updates reach the
 * seek bar only while it is set.
 */
package com.dorvira.alsong.ui.musicplayer;

import android.content.Context;
import android.content.Intent;

import com.dorvira.alsong.R;
import com.dorvira.alsong.receiver.MusicPlayerStateReceiver;
import com.dorvira.alsong.views.PopupType;
import com.dorvira.alsong.views.StatusPopup;
import com.dorvira.alsong.wrapper.MusicElement;

public class MusicStateReceiver extends MusicPlayerStateReceiver
{
    final MusicPlayerActivity activity;
    /**
     * Written true here only for a matching Prepare; MusicPlayerActivity.resetPlayback sets it
     * back to false for each new playback.
     */
    boolean isPrepared;

    public MusicStateReceiver(final MusicPlayerActivity activity, final Context context) {
        super(context);
        this.isPrepared = false;
        this.activity = activity;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        final String action = intent.getAction();
        if (action.equals("MusicPlayerStateReceiver.Prepare")) {
            if (intent.getBooleanExtra("match", false)) {
                this.isPrepared = true;
                final int intExtra = intent.getIntExtra("buffer", -1);
                // A buffer of -1, when the extra is missing, or 0 leaves the secondary progress
                // alone; the total time is refreshed in every matching case.
                if (intExtra > 0 && this.activity.seekBar != null) {
                    this.activity.seekBar.setSecondaryProgress(intExtra);
                }
                MusicPlayerActivity.updateDuration(this.activity);
            }
        }
        else {
            if (action.equals("MusicPlayerStateReceiver.Prepare_fail")) {
                return;
            }
            if (action.equals("MusicPlayerStateReceiver.streamingBufferUpdate")) {
                if (this.isPrepared && this.activity.seekBar != null) {
                    this.activity.seekBar.setSecondaryProgress(intent.getIntExtra("value", -1));
                }
                return;
            }
            if (action.equals("MusicPlayerStateReceiver.ALSONG_SONG_LOADING")) {
                this.activity.showLyricMessage(R.string.music_loading);
                return;
            }
            if (action.equals("MusicPlayerStateReceiver.MUSIC_LOAD_COMPLETE")) {
                final MusicElement musicElement = (MusicElement)intent.getParcelableExtra("com.dorvira.alsong.ALSONG_PLAY_ITEM");
                if (musicElement == null) {
                    return;
                }
                // The element is taken when the screen has no song yet or the same trackIdNumber;
                // a completed load for another track is ignored.
                if (this.activity.currentSong == null || this.activity.currentSong.trackIdNumber == musicElement.trackIdNumber) {
                    if (this.activity.lyricPopup != null) {
                        final StatusPopup lyricPopup = this.activity.lyricPopup;
                        final PopupType error = PopupType.ERROR;
                        // keep an error popup that is already shown
                        if (lyricPopup.popupView != null && error == lyricPopup.popupView.getTag()) {
                            return;
                        }
                    }
                    // currentSong is replaced first because updateStreamingState reads its source
                    // to choose buttons and popups.
                    this.activity.currentSong = musicElement;
                    MusicPlayerActivity.updateStreamingState(this.activity);
                    // the loaded song's lyric, after the loading message its load showed
                    if (this.activity.playerConnection != null) {
                        this.activity.playerConnection.refresh();
                    }
                }
            }
        }
    }
}
