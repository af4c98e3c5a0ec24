/*
 * Shows one downloaded lyric for the song id in the "id" extra and keeps its highlighted line in
 * step with playback. onCreate finds the views and wires the lyric view's seek and touch
 * listeners. checkNetworkAndLoad then either starts a LyricLoadTask or shows the no-Wi-Fi or
 * failed-network view. While the viewer is resumed, scrollTask is posted on handler, and
 * syncLyricPosition maps the player position to a line; onPause and a switch to another track
 * remove the task. autoScroll, cleared by stopAutoScroll and set again by seekPlayerTo, picks the
 * selection mode, while lastLine keeps the same line from being reselected.
 */
package com.dorvira.alsong.menus;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.appcompat.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.dorvira.alsong.R;
import com.dorvira.alsong.broadcastreceiver.AlsongSongChangedListener;
import com.dorvira.alsong.broadcastreceiver.callback.SongChangeCallback;
import com.dorvira.alsong.service.ServiceBinder;
import com.dorvira.alsong.theme.ThemeManager;
import com.dorvira.alsong.ui.AlsongActivity;
import com.dorvira.alsong.views.LyricViewer;
import com.dorvira.alsong.views.listener.SeekListener;
import com.dorvira.alsong.wrapper.MusicElement;
import com.flurry.android.FlurryAgent;

import unnamed.DataTypeChecker;
import unnamed.ViewUtils;

public class AlsongSearchLyricViewer extends AlsongActivity implements SongChangeCallback, SeekListener {
    LyricViewer lyricView = null;
    View lyricsScroll = null;
    View failedNetworkView = null;
    TextView retryButton = null;
    View noWifiView = null;
    View noWifiButton = null;
    Dialog wifiDialog = null;
    String songId;
    MusicElement musicItem = null;
    LyricLoadTask loadTask = null;
    String lyricTitle = null;
    String lyricArtist = null;
    private ThemeManager theme = null;
    private SharedPreferences prefs = null;
    private AlsongSongChangedListener songChangedListener = null;
    /**
     * Posted and removed only through handler; scheduleScroll removes any pending copy before
     * posting a new one.
     */
    private Runnable scrollTask = new LyricSyncRunnable(this);
    private final Handler handler = new Handler();
    int lastLine = 0;
    /**
     * When true, selections follow playback with mode 1; when false (after stopAutoScroll) they
     * use mode 2. seekPlayerTo sets it back to true.
     */
    boolean autoScroll = true;
    private Toolbar toolbar;

    /**
     * Only add-to-playlist does any work, starting an AddToPlaylistThread with lyricArtist when
     * that is set. The method returns true for every item, marking each click as consumed.
     */
    static boolean handleMenuItemClick(AlsongSearchLyricViewer viewer, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_select_add_to_playlist:
                if (viewer.lyricArtist != null) {
                    new AddToPlaylistThread(viewer, viewer.lyricArtist).start();
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * A disallowed mobile network with no Wi-Fi shows noWifiView. No Wi-Fi with isNetworkAllowed
     * false shows failedNetworkView, and any other case loads the lyric. Each failure hides both
     * lyric views and the other message view.
     */
    final void checkNetworkAndLoad() {
        boolean wifiConnected = DataTypeChecker.isWifiConnected(this);
        if(!DataTypeChecker.isMobileDataAllowed(this) && !wifiConnected) {
            this.lyricView.setVisibility(View.GONE);
            this.lyricsScroll.setVisibility(View.GONE);
            this.noWifiView.setVisibility(View.VISIBLE);
            this.failedNetworkView.setVisibility(View.GONE);
        }
        else if(!wifiConnected && !(DataTypeChecker.isNetworkAllowed(this) && !DataTypeChecker.isWifiConnected(this))) {
            this.lyricView.setVisibility(View.GONE);
            this.lyricsScroll.setVisibility(View.GONE);
            this.noWifiView.setVisibility(View.GONE);
            this.failedNetworkView.setVisibility(View.VISIBLE);
        }
        else {
            // Kept so onDestroy can cancel a load that is still in progress.
            this.loadTask = new LyricLoadTask(this, (byte) 0);
            this.loadTask.execute(new Void[0]);
            return;
        }
    }

    /**
     * Removing first leaves only one pending scrollTask. For example, calling scheduleScroll(100)
     * twice within 100 ms runs it once, 100 ms after the second call.
     */
    final void scheduleScroll(int delay) {
        this.handler.removeCallbacks(this.scrollTask);
        this.handler.postDelayed(this.scrollTask, delay);
    }

    /**
     * Always returns false; its only effect is to clear autoScroll.
     */
    static boolean stopAutoScroll(AlsongSearchLyricViewer viewer) {
        viewer.autoScroll = false;
        return false;
    }

    // Highlights the lyric line for the current playback position; returns the next delay, or -1 near the end of the song.
    static int syncLyricPosition(AlsongSearchLyricViewer viewer) {
        ServiceBinder player = viewer.getPlayer();
        if (player != null) {
            int position = player.service.getCurrentPosition();
            int duration = player.getDuration();
            // A negative position or zero duration means nothing usable is playing yet; no line is
            // picked and 100 is returned.
            if (position >= 0 && duration > 0) {
                int line = viewer.lyricView.findLineIndex(position);
                // lastLine changes only when selectLine reports success, so a failed selection is
                // tried again on the next sync.
                if (line >= 0 && line != viewer.lastLine && viewer.lyricView.selectLine(line, viewer.autoScroll ? 1 : 2)) {
                    viewer.lastLine = line;
                }
                // Within 500 ms of the end, -1 is returned. For example, position 179600 with
                // duration 180000 gives 180100 > 180000, so the result is -1.
                if (position + 500 > duration) {
                    return -1;
                }
            }
        }
        // Also returned when there is no player.
        return 100;
    }

    /**
     * The lyric view gets this activity as its seek listener in onCreate. The method tries seekTo
     * up to 10 times, sleeping 10 ms after each failure, so it can block its thread for about 100
     * ms. The line is then chosen from the position the player reports, not the requested one, so
     * the selection updates even if every attempt fails; autoScroll is then turned back on.
     */
    @Override  // SeekListener
    public final void seekPlayerTo(int position) {
        int attempt;
        ServiceBinder player = this.getPlayer();
        if(player != null) {
            for(attempt = 0; attempt < 10; ++attempt) {
                if(player.seekTo(position)) {
                    break;
                }

                try {
                    Thread.sleep(10);
                }
                catch(InterruptedException e) {
                    // Catching the exception clears the thread's interrupt status, and the retry
                    // loop carries on.
                    e.printStackTrace();
                }
            }

            int currentPosition = player.service.getCurrentPosition();
            int line = this.lyricView.findLineIndex(currentPosition);
            if(line >= 0) {
                this.lyricView.selectLine(line, 1);
            }

            this.autoScroll = true;
        }
    }

    @Override  // SongChangeCallback
    public final void onLyricUpdated(int code, String message) {
    }

    @Override  // SongChangeCallback
    public final void onSongChanged(MusicElement element) {
        if(element != null && element.trackIdText != null) {
            if(element.trackIdNumber == this.musicItem.trackIdNumber) {
                this.handler.post(this.scrollTask);
                return;
            }

            this.handler.removeCallbacks(this.scrollTask);
            this.lyricView.selectLine(0, 0);
            this.lyricView.synced = false;
            return;
        }

        Intent intent = new Intent();
        this.setResult(100, intent);
        this.finish();
    }

    @Override  // SongChangeCallback
    public final void onStateChanged(boolean state) {
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.old_search_lyric_viewer);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.status_bar));
        }

        if(this.songChangedListener == null) {
            this.songChangedListener = new AlsongSongChangedListener(this, this);
        }

        // Cleared here, so add-to-playlist does nothing until lyricArtist is set again.
        this.lyricTitle = null;
        this.lyricArtist = null;
        this.theme = ThemeManager.getInstance();
        if(this.prefs == null) {
            this.prefs = ViewUtils.getPreferences(this);
        }

        if(this.lyricView == null) {
            this.lyricView = ((LyricViewer)this.findViewById(R.id.MusicPlayerLyricView));
            ViewUtils.setViewBackground(this.lyricView, this.theme.getDrawable(0));
        }

        if(this.wifiDialog == null) {
            this.wifiDialog = ViewUtils.createDialog(this, R.string.search_lyric_wifi_dialog_title, R.string.search_lyric_wifi_dialog_body, R.string.search_lyric_wifi_dialog_pos, R.string.search_lyric_wifi_dialog_neg, new ViewerWifiDialogListener(this));
        }

        if(this.lyricsScroll == null) {
            this.lyricsScroll = this.findViewById(R.id.MusicPlayerLyricsScroll);
            ViewUtils.setViewBackground(this.lyricsScroll, this.theme.getDrawable(0));
        }

        if(this.failedNetworkView == null) {
            this.failedNetworkView = this.findViewById(R.id.SearchResultFailedNetworkView);
            ViewUtils.setViewBackground(this.failedNetworkView, this.theme.getDrawable(0));
        }

        // The retry and no-Wi-Fi buttons sit inside their message views, so each is looked up from
        // its view.
        if(this.failedNetworkView != null) {
            if(this.retryButton == null) {
                this.retryButton = ((TextView)this.failedNetworkView.findViewById(R.id.SearchResultFailedNetworkBottom));
                this.retryButton.setTextColor(this.theme.getColor(49));
                this.retryButton.setOnClickListener(new FailedNetworkRetryListener(this));
            }
        }

        if(this.noWifiView == null) {
            this.noWifiView = this.findViewById(R.id.SearchResultNoWifiView);
            ViewUtils.setViewBackground(this.noWifiView, this.theme.getDrawable(0));
        }

        if(this.noWifiView != null) {
            if(this.noWifiButton == null) {
                this.noWifiButton = this.noWifiView.findViewById(R.id.SearchResultNoWifiBottom);
                this.noWifiButton.setOnClickListener(new NoWifiClickListener(this));
            }
        }

        this.lyricView.setOnSeekListener(this);
        this.lyricView.setOnScrollViewTouchListener(new LyricTouchListener(this));
        Intent intent = this.getIntent();
        this.songId = intent.getStringExtra("id");
        this.musicItem = ((MusicElement)intent.getParcelableExtra("item"));
        // finish() does not return, so return here to skip the toolbar setup and checkNetworkAndLoad below.
        if(this.songId == null) {
            this.setResult(100, new Intent());
            this.finish();
            return;
        }

        this.toolbar = (Toolbar) findViewById(R.id.search_lyric_viewr_toolbar);
        this.toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        this.toolbar.setNavigationOnClickListener(new SearchViewerBackListener(this));
        this.toolbar.inflateMenu(R.menu.toolbar_lyric_save_menu);
        // Item 0 of the inflated save menu is forced visible.
        this.toolbar.getMenu().getItem(0).setVisible(true);
        this.toolbar.setOnMenuItemClickListener(new ViewerMenuListener(this));
        // Runs last, after every view it toggles has been found.
        this.checkNetworkAndLoad();
    }

    public void onDestroy() {
        super.onDestroy();
        if(this.songChangedListener != null) {
            this.songChangedListener.unregister(this);
            this.songChangedListener = null;
        }

        // Cancelling with true interrupts a running load, and any exception from cancel is
        // ignored.
        try {
            if(this.loadTask != null) {
                this.loadTask.cancel(true);
            }
        }
        catch(Exception ignored) {
        }

        this.wifiDialog = null;
        this.prefs = null;
    }

    public void onPause() {
        super.onPause();
        // The Wi-Fi dialog is closed so its window is not leaked. Pending syncs are removed so
        // nothing updates the lyric view while the viewer is paused.
        if(this.wifiDialog.isShowing()) {
            this.wifiDialog.dismiss();
        }

        this.handler.removeCallbacks(this.scrollTask);
    }

    public void onResume() {
        super.onResume();
        // A null item closes the viewer with code 100 before the toolbar reads its title and
        // artist from it.
        if(this.musicItem == null) {
            this.setResult(100, new Intent());
            this.finish();
            return;
        }

        this.toolbar.setTitle(this.musicItem.title);
        this.toolbar.setSubtitle(this.musicItem.artist);
        // Syncing restarts 100 ms after each resume, undoing the removal made in onPause.
        this.scheduleScroll(100);
        FlurryAgent.onPageView();
    }
}
