/*
 * Lock-screen activity that shows over the keyguard with clock views, the current song's title,
 * album art, three lyric lines and previous, play-pause and next buttons that drive the
 * AlsongAndroid application. A SongChangeReceiver created in onCreate forwards playback broadcasts
 * while the activity is visible. Song changes reset the lyric views and start an album-art
 * request, and lyrics are loaded through ItemLoader into the static lyricLines list. Timed lyric
 * work is posted on handler through LyricUpdater and LyricTicker, which are removed in onPause and
 * onDestroy.
 */
package com.dorvira.alsong.lockscreen;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvira.alsong.AlsongAndroid;
import com.dorvira.alsong.R;
import com.dorvira.alsong.albumart.AlbumArtLoader;
import com.dorvira.alsong.albumart.AlbumArtRequest;
import com.dorvira.alsong.broadcastreceiver.callback.SongChangeCallback;
import com.dorvira.alsong.utils.ItemLoader;
import com.dorvira.alsong.utils.LyricToken;
import com.dorvira.alsong.views.OverlayLyricTextView;
import com.dorvira.alsong.wrapper.MusicElement;
import com.flurry.android.FlurryAgent;

import java.util.List;

import unnamed.ViewUtils;

public class AlbumArtOfLockScreenActivity extends Activity implements View.OnClickListener, View.OnTouchListener, SongChangeCallback {
    /**
     * Static, so the lyrics and current index are shared by every instance; findLyricIndex needs
     * the lines in ascending timestamp order.
     */
    static List lyricLines = null;
    static int currentLyricIndex = -1;
    TextView digitalClock;
    TextView digitalDate;
    ImageView fullImage;
    private TextView songTitle;
    OverlayLyricTextView lyricView1;
    OverlayLyricTextView lyricView2;
    OverlayLyricTextView lyricView3;
    private ImageView prevButton;
    ImageView playPauseButton;
    private ImageView nextButton;
    /**
     * Pixels of movement on either axis, checked separately, that count as an unlock swipe.
     */
    private final int swipeThreshold = 100;
    private RelativeLayout lockIcon;
    AlsongAndroid app;
    AlbumArtRequest albumArtRequest;
    boolean paused = false;
    /**
     * True until onResume and again after onPause; SongChangeReceiver ignores every broadcast
     * while it is set.
     */
    boolean hidden = true;
    /**
     * Read from the preventScreenOffOption preference in onCreate, defaulting to true; decides
     * whether the screen is kept on while playing.
     */
    boolean preventScreenOff = true;
    private SongChangeReceiver songChangeReceiver = null;
    Handler handler = new Handler();
    private float touchStartX = 0, touchStartY = 0;
    /**
     * Set in onPause and onDestroy and cleared in onResume.
     */
    boolean lyricUpdateCancelled = false;
    private LyricUpdater lyricUpdater = new LyricUpdater(this);
    LyricTicker lyricTicker;

    public AlbumArtOfLockScreenActivity()
    {
        lyricTicker = new LyricTicker(this);

    }

    // Index of the lyric line shown at the given time, or -1 before the first line.
    static int findLyricIndex(long time)
    {
        if (lyricLines != null)
        {
            int size = lyricLines.size();
            int index = -1;
            boolean beforeFirst = false;
            for (int i = 0; i < size; i++)
            {
                // Finds the first line whose timestamp is not before time, then steps back one.
                // With timestamps 1000, 5000, 9000: time 6000 stops at 9000 and gives 1; time 5000
                // stops at 5000 and gives 0, so a line counts only after its timestamp has passed;
                // time 500 stops at the first line and gives -1.
                if (((LyricToken) lyricLines.get(i)).getTimestamp() >= time)
                {
                    index = i - 1;
                    beforeFirst = index < 0;
                    break;
                }
            }
            // No line was reached, so time is past every timestamp and the last line is used; an
            // empty list gives size - 1 = -1.
            if (!beforeFirst && index < 0)
                index = size - 1;
            return index;
        }
        return -1;
    }

     final void loadLyric(MusicElement el)
     {
         if(el != null)
         {
             Log.d("ran", this + "loadLyric : " + el);
             // Shared state and the three views are cleared first so no line from the previous
             // song stays visible while the new lyrics load.
             currentLyricIndex = -1;
             lyricView1.setText("");
             lyricView2.setText("");
             lyricView3.setText("");

             if(lyricTicker == null)
             {
                 lyricTicker = new LyricTicker(this);
             }
             // -2 lies outside every value findLyricIndex can return, which range from -1 to size
             // - 1.
             lyricTicker.lastLineIndex = -2;
             if(lyricLines != null)
                 lyricLines.clear();

             // Results come back through LyricLoadCallback, which holds this activity.
             ItemLoader.load(getBaseContext(), el, new LyricLoadCallback(this));
         }
     }

    private void showSong(MusicElement eli) {
        if (eli != null) {
            // Play icon while paused, pause icon while playing.
            if (app.isPaused())
                playPauseButton.setBackgroundResource(R.drawable.lockscreen_btn_play_selector);
            else
                playPauseButton.setBackgroundResource(R.drawable.lockscreen_btn_pause_selector);
            currentLyricIndex = -1;
            if(lyricLines != null)
                lyricLines.clear();
            lyricView1.setText("");
            lyricView2.setText("");
            lyricView3.setText("");
            if (eli.title == null) {
                songTitle.setText("");
            } else {
                String title = String.format("%s - %s", eli.title, ViewUtils.formatArtist(eli.artist));
                songTitle.setText(title);
            }
            AlbumArtLoader loader = AlbumArtLoader.instance;
            // Any request still held for the previous song is cancelled before a new one is made.
            if(albumArtRequest != null && loader != null)
                loader.cancel(albumArtRequest);
            albumArtRequest = ViewUtils.requestAlbumArt(this, eli, new AlbumArtLoadCallback(this));

            // If the loader or the new request is null, no art load starts for this song.
            if(loader != null && albumArtRequest != null)
                loader.load(albumArtRequest);
        }
    }

    public final void onSongInfoChanged(int artistId, String artistName)
    {

    }

    @Override
    public final void onSongChanged(MusicElement eli)
    {
        showSong(eli);
    }

    @Override
    public final void onStateChanged(boolean isPlaying)
    {

    }

    @Override
    public synchronized void onClick(View v) {
        switch (v.getId()) {
            case R.id.LockScreenAlbumArtPrevButton:
                // A position above 3000 passes true to playPrevious; 3000 or less passes false.
                if (app.getCurrentPosition() > 3000) {
                    app.playPrevious(true);
                } else {
                    app.playPrevious(false);
                }
                break;
            case R.id.LockScreenAlbumArtPlayPauseButton:
                app.togglePlayPause();
                break;
            case R.id.LockScreenAlbumArtNextButton:
                app.playNext();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These flags let the window show over the keyguard and dismiss it.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        this.preventScreenOff = ViewUtils.getPreferences(this).getBoolean("preventScreenOffOption", true);
        if (preventScreenOff) {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        setContentView(R.layout.activity_albumart_lock_screen);

        // The receiver registers itself with this context in its constructor; onDestroy
        // unregisters it.
        if (songChangeReceiver == null) songChangeReceiver = new SongChangeReceiver(this, this);

        digitalClock = (TextView) findViewById(R.id.LockScreenAlbumArtDigitalClock);
        digitalDate = (TextView) findViewById(R.id.LockScreenAlbumArtDigitalDate);
        fullImage = (ImageView) findViewById(R.id.AlbumArtLockScreenFullImage);
        songTitle = (TextView) findViewById(R.id.LockScreenAlbumArtSongTitle);
        lyricView1 = (OverlayLyricTextView) findViewById(R.id.LockScreenAlbumArtLyricText1);
        lyricView2 = (OverlayLyricTextView) findViewById(R.id.LockScreenAlbumArtLyricText2);
        lyricView3 = (OverlayLyricTextView) findViewById(R.id.LockScreenAlbumArtLyricText3);
        prevButton = (ImageView) findViewById(R.id.LockScreenAlbumArtPrevButton);
        playPauseButton = (ImageView) findViewById(R.id.LockScreenAlbumArtPlayPauseButton);
        nextButton = (ImageView) findViewById(R.id.LockScreenAlbumArtNextButton);
        lockIcon = (RelativeLayout) findViewById(R.id.LockScreenAlbumArtLockIcon);

        // app must be set before showSong below, which reads app.isPaused.
        app = (AlsongAndroid) getApplicationContext();

        prevButton.setOnClickListener(this);
        playPauseButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        // Paired with pauseSmartResources and setLockScreenShowing(false) in onDestroy.
        app.startSmartResources();
        app.setLockScreenShowing(true);
        // Load info
        showSong(app.getCurrentSong());
        loadLyric(app.getCurrentSong());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        lyricUpdateCancelled = true;
        if (songChangeReceiver != null) {
            unregisterReceiver(songChangeReceiver);
            songChangeReceiver = null;
        }
        // Pending lyric runnables are removed so none runs after the activity is destroyed.
        handler.removeCallbacks(lyricUpdater);
        handler.removeCallbacks(lyricTicker);
        app.pauseSmartResources();
        app.setLockScreenShowing(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Returning true consumes the back key, so it does not close the lock screen.
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Setting hidden stops the receiver from updating views while the activity is not in
        // front.
        hidden = true;
        paused = true;
        lyricUpdateCancelled = true;
        handler.removeCallbacks(lyricUpdater);
        handler.removeCallbacks(lyricTicker);
    }

    @Override
    protected void onResume() {
        super.onResume();
        hidden = false;
        paused = false;
        lyricUpdateCancelled = false;
        // Song and lyrics are reloaded on every resume because broadcasts were ignored while
        // hidden.
        showSong(app.getCurrentSong());
        loadLyric(app.getCurrentSong());
        // Runs the updater once right away on the calling thread instead of posting it.
        lyricUpdater.run();
        FlurryAgent.onPageView();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (app == null) app = (AlsongAndroid) getApplicationContext();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float currentX = event.getX();
        float currentY = event.getY();
        // Distances are measured from the last ACTION_DOWN; on ACTION_DOWN itself they are stale
        // and go unused.
        float diffX = touchStartX - currentX;
        float diffY = touchStartY - currentY;
        if (diffX < 0) diffX = -diffX;
        if (diffY < 0) diffY = -diffY;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStartX = currentX;
                touchStartY = currentY;
                lockIcon.setVisibility(View.VISIBLE);
                lockIcon.setBackgroundResource(R.drawable.icon_lockscreen_touch);
                break;
            case MotionEvent.ACTION_UP:
                lockIcon.setVisibility(View.INVISIBLE);
                // One axis alone must exceed the threshold: a drag of 80 by 80 pixels does not
                // unlock, while 120 by 0 does.
                if ((diffX > swipeThreshold || diffY > swipeThreshold)) {
                    this.finish();
                } else {
                    lockIcon.setVisibility(View.INVISIBLE);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // The icon switches to unlock once the drag passes the threshold and back to touch
                // if the finger returns inside it.
                if ((diffX > swipeThreshold || diffY > swipeThreshold)) {
                    lockIcon.setBackgroundResource(R.drawable.icon_lockscreen_unlock);
                } else {
                    lockIcon.setBackgroundResource(R.drawable.icon_lockscreen_touch);
                }
                break;
        }
        // Every touch event is consumed.
        return true;
    }

    @Override
    public void onUserLeaveHint() {
        super.onUserInteraction();
        // Leaving the activity, for example with the home key, closes the lock screen.
        this.finish();
    }
}
