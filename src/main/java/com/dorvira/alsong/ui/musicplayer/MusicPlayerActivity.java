/*
 * Runs the full-screen player: the controls mirror the bound service's position, duration, repeat,
 * shuffle, A-B section and timer, and the lyric area shows timed lyrics, a tag lyric or a status
 * view. restoreFromService registers with the service's lyric controller and playback listeners,
 * onPause leaves them, and the callbacks in between drive the lyric views and popups. Views are
 * found once in onCreate; each onResume re-registers receivers, re-skins the controls and restores
 * state once initialized. Jacket and background bitmaps are owned here and recycled when replaced.
 * Package-level statics let the other classes here reach private members.
 */
package com.dorvira.alsong.ui.musicplayer;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvira.alsong.AlsongAndroid;
import com.dorvira.alsong.R;
import com.dorvira.alsong.albumart.AlbumArtLoader;
import com.dorvira.alsong.albumart.AlbumArtRequest;
import com.dorvira.alsong.broadcastreceiver.AlsongMusicPlayerSongChangedListener;
import com.dorvira.alsong.broadcastreceiver.AlsongSongChangedListener;
import com.dorvira.alsong.broadcastreceiver.AlsongWifiConnectedListener;
import com.dorvira.alsong.broadcastreceiver.listener.MusicPlayerSongListener;
import com.dorvira.alsong.broadcastreceiver.listener.WifiConnectedListener;
import com.dorvira.alsong.config.LyricConfig;
import com.dorvira.alsong.effect.AudioEffectActivity;
import com.dorvira.alsong.lyric.LyricController;
import com.dorvira.alsong.lyric.NetPopupCloseCallback;
import com.dorvira.alsong.popup.listener.NetPopupShower;
import com.dorvira.alsong.service.AlsongService;
import com.dorvira.alsong.service.ServiceBinder;
import com.dorvira.alsong.theme.ThemeManager;
import com.dorvira.alsong.ui.AlsongActivity;
import com.dorvira.alsong.ui.TooltipManager;
import com.dorvira.alsong.ui.setting.SettingMainActivity;
import unnamed.AlsongLog;
import com.dorvira.alsong.utils.ItemLoader;
import com.dorvira.alsong.utils.JacketGestureHelper;
import com.dorvira.alsong.utils.LyricToken;
import unnamed.ViewUtils;
import com.dorvira.alsong.utils.timer.TimerListener;
import com.dorvira.alsong.views.AlsongLyricContainer;
import com.dorvira.alsong.views.AlsongScrollView;
import com.dorvira.alsong.views.FlingListener;
import com.dorvira.alsong.views.PopupStyle;
import com.dorvira.alsong.views.PopupType;
import com.dorvira.alsong.views.StatusPopup;
import com.dorvira.alsong.wrapper.MusicElement;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import unnamed.DataTypeChecker;
import com.flurry.android.FlurryAgent;

import java.lang.reflect.Array;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Set;

/**
 * Serves as its own click, layout, fling, timer and player listener; the small listener and
 * runnable classes of this package each hold a reference to it and reach its private parts through
 * the statics at the end.
 */
public class MusicPlayerActivity extends AlsongActivity implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener, MusicPlayerSongListener, WifiConnectedListener, NetPopupCloseCallback, NetPopupShower, TimerListener, FlingListener {
    /**
     * Limit used by showLyricView on recentTagLyricSongs; the check runs before each offer, so the
     * queue settles at one entry above it.
     */
    private static final int MAX_RECENT_TAG_SONGS = 50;
    /**
     * Static, so shared by every MusicPlayerActivity in the process: track ids whose tag lyric was
     * opened, which showLyricState then opens straight away. Ids are not deduplicated, so one
     * track can fill several slots.
     */
    private static Queue<String> recentTagLyricSongs;
    /**
     * Static, so it outlives the screen: set true when an end point is taken in onClick and false
     * when a new start point is taken; restoreFromService shows a stored end only while it is
     * true.
     */
    private static boolean repeatEndSet;
    /**
     * Package-visible so HeadsetStateChangeReceiver can post its refresh on this view.
     */
    SeekBar volumeSeekBar;
    Handler tooltipHandler;
    private ImageView centerImage;
    private ViewGroup centerImageLayout;
    private View bugsErrorView;
    private TextView repeatLabel;
    /**
     * Last state passed to showLyricState; onLyricPrepare puts it back to 0.
     */
    private int lyricState;
    /**
     * At most one blur task at a time: startBlurTask creates one only while this is null, and
     * onStop cancels and clears it.
     */
    BlurTask blurTask;
    View noThreeGView;
    TextView volumeText;
    private TextView repeatEndTime;
    SeekBar seekBar;
    /**
     * Owned here: replaced only through setBackgroundBitmap, which recycles the previous one when
     * it may.
     */
    Bitmap backgroundBitmap;
    /**
     * Null means the song has no tag lyric; showLyricState builds the tag-lyric view only when it
     * is set.
     */
    private String tagLyricText;
    private ImageView playlistIcon;
    private ImageView sectionRepeatButton;
    /**
     * Set in onResume and applied to each lyric view as it is built in onLyricsLoaded and
     * showLyricState.
     */
    private float lyricTextSize;
    private HeadsetStateChangeReceiver headsetReceiver;
    /**
     * Set in onDestroy; afterwards showLyricState only records the state.
     */
    boolean isDestroyed;
    private TextView equalizerLabel;
    private View centerImageDefault;
    private CharSequence repeatStartText;
    /**
     * Index into lyricLines of the highlighted line, -1 for none; it is also the key into
     * lyricLineViews.
     */
    private int currentLyricLine;
    /**
     * LyricToken entries from the last onLyricsLoaded, null after resetLyrics.
     */
    private List lyricLines;
    View loadLyricView;
    private Dialog wifiDialog;
    private ImageView timerNotificationButton;
    private Toolbar toolbar;
    /**
     * Key j holds the Set of views built for lyricLines entry j whose token flag is true; only
     * these views are highlighted, scrolled to and resized in onResume.
     */
    private SparseArray lyricLineViews;
    private TextView repeatClearTime;
    /**
     * Lyric controller taken from the service in restoreFromService; onPause unregisters the
     * activity from it.
     */
    LyricController playerConnection;
    private TextView centerArtist;
    private CharSequence repeatClearText;
    private AlsongLyricContainer lyricContainer;
    ImageView volumeButton;
    ImageView prevButton;
    /**
     * While true, updateProgress still updates the time text but leaves the seek bar's max and
     * progress to the user's drag.
     */
    boolean userSeeking;
    /**
     * Set in onPause and cleared in onResume; onLyricLineChanged does nothing while it is true.
     */
    private boolean isPaused;
    private View controlSecondArea;
    private CharSequence repeatEndText;
    private AlsongWifiConnectedListener wifiConnectedListener;
    private ImageView centerImageIcon;
    private AlsongSongChangedListener songChangedListener;
    /**
     * Status popup shared by onPlayError, updateStreamingState and MusicStateReceiver; onPause and
     * resetPlayback hide it.
     */
    StatusPopup lyricPopup;
    View controlArea;
    View noNetworkView;
    private View separatorLine;
    ThemeManager skinManager;
    /**
     * Timer badge, made INVISIBLE rather than GONE when no timer runs.
     */
    ViewGroup timerView;
    private View seekBarBackground;
    ImageView musicInfoButton;
    private View noResultView;
    /**
     * Song on screen; onSongChanged compares its trackIdText and MusicStateReceiver its
     * trackIdNumber to tell a new track from the same one.
     */
    MusicElement currentSong;
    private boolean fromHome;
    private View lyricsBackground;
    private ImageView repeatButton;
    /**
     * When false, onLyricLineChanged highlights new lines without scrolling; onResume,
     * onPlayStarted and resetPlayback turn it back on.
     */
    boolean autoScroll;
    private ImageView addButton;
    AlsongScrollView lyricScrollView;
    private LinearLayout lyricLinesContainer;
    private TextView centerTitle;
    /**
     * Owned bitmap shown in jacketImage; recycled when replaced or cleared, and dropped in onStop.
     */
    Bitmap jacketBitmap;
    ImageView bugsInfoButton;
    private ImageView floatingLyricButton;
    private TextView artistText;
    /**
     * Last TrackChangeThread started; skipToNext and skipToPrevious start another only when this
     * is null or no longer alive.
     */
    TrackChangeThread lyricTask;
    private boolean lyricsMode;
    private LinearLayout timerTooltip;
    /**
     * Chooses album art over the default image in updateCenterImage; showSong resets it and
     * markCenterImageShown sets it.
     */
    boolean centerImageShown;
    ImageView bugsIcon;
    boolean volumeKeyHandled;
    private ViewGroup volumeLayout;
    LinearLayout playerBody;
    private TextView repeatStartTime;
    TextView currentTimeText;
    private ImageView centerIcon;
    private TextView titleText;
    ImageView jacketImage;
    private ImageView lyricSearchButton;
    private ImageView audioEffectButton;
    private ImageView shuffleButton;
    AudioManager audioManager;
    private ViewGroup centerTextContainer;
    private ImageView shareButton;
    ImageView nextButton;
    private LinearLayout repeatController;
    /**
     * Created in the constructor, so its posts run on the looper of the thread that built the
     * activity.
     */
    final Handler mainHandler;
    /**
     * Set by every key down and key up; clearVolumeKeyPressed clears it.
     */
    boolean volumeKeyPressed;
    SharedPreferences preferences;
    /**
     * Album-art request in flight for the shown song; showSong cancels it before making a new one
     * and clearAlbumArtRequest drops it.
     */
    AlbumArtRequest pendingLyricRequest;

    Runnable hideTimerTooltipRunnable;
    Runnable hideLyricRunnable;
    Runnable syncLyricRunnable;
    private Runnable showBugsInfoRunnable;
    private Runnable showMusicInfoRunnable;
    private Runnable lyricSearchRunnable;
    private Runnable addToPlaylistRunnable;
    private Runnable shareRunnable;
    private Runnable showPlaylistRunnable;
    MusicStateReceiver musicStateReceiver;
    TextView totalTimeText;
    private ImageView pauseButton;
    private ImageView playButton;

    /**
     * Views stay null until onCreate finds them; only the Handler and the runnables are real
     * objects here.
     */
    public MusicPlayerActivity() {
        super();
        this.pauseButton = null;
        this.playButton = null;
        this.prevButton = null;
        this.nextButton = null;
        this.repeatButton = null;
        this.shuffleButton = null;
        this.artistText = null;
        this.titleText = null;
        this.totalTimeText = null;
        this.currentTimeText = null;
        this.repeatStartTime = null;
        this.repeatClearTime = null;
        this.repeatEndTime = null;
        this.playlistIcon = null;
        this.musicInfoButton = null;
        this.bugsInfoButton = null;
        this.jacketImage = null;
        this.volumeSeekBar = null;
        this.seekBar = null;
        this.seekBarBackground = null;
        this.wifiDialog = null;
        this.bugsIcon = null;
        this.timerTooltip = null;
        this.repeatController = null;
        this.playerBody = null;
        this.controlArea = null;
        this.separatorLine = null;
        this.controlSecondArea = null;
        this.sectionRepeatButton = null;
        this.lyricSearchButton = null;
        this.shareButton = null;
        this.addButton = null;
        this.floatingLyricButton = null;
        this.repeatLabel = null;
        this.equalizerLabel = null;
        this.lyricsBackground = null;
        this.toolbar = null;
        this.centerImage = null;
        this.centerImageDefault = null;
        this.centerImageLayout = null;
        this.centerImageIcon = null;
        this.centerTitle = null;
        this.centerArtist = null;
        this.centerIcon = null;
        this.centerTextContainer = null;
        this.volumeButton = null;
        this.timerNotificationButton = null;
        this.volumeLayout = null;
        this.timerView = null;
        this.volumeText = null;
        this.currentSong = null;
        this.repeatStartText = null;
        this.repeatClearText = null;
        this.repeatEndText = null;
        this.preferences = null;
        this.audioManager = null;
        this.songChangedListener = null;
        this.wifiConnectedListener = null;
        this.headsetReceiver = null;
        this.musicStateReceiver = null;
        this.lyricTask = null;
        this.lyricsMode = false;
        this.autoScroll = true;
        this.fromHome = false;
        this.centerImageShown = false;
        this.lyricState = 0;
        this.lyricPopup = null;
        this.tooltipHandler = null;
        this.volumeKeyHandled = false;
        this.volumeKeyPressed = false;
        this.blurTask = null;
        this.mainHandler = new Handler();
        // Each runnable is built once so the same instance can be posted and later passed to
        // removeCallbacks, as onLyricModeChanged and onPause do.
        this.hideTimerTooltipRunnable = new HideTooltipRunnable(this);
        this.hideLyricRunnable = new HideLyricRunnable(this);
        this.syncLyricRunnable = new SyncLyricRunnable(this);
        this.showBugsInfoRunnable = new ShowBugsInfoRunnable(this);
        this.showMusicInfoRunnable = new ShowMusicInfoRunnable(this);
        this.lyricSearchRunnable = new LyricSearchRunnable(this);
        this.addToPlaylistRunnable = new AddToPlaylistRunnable(this);
        this.shareRunnable = new ShareRunnable(this);
        this.showPlaylistRunnable = new ShowPlaylistRunnable(this);
    }

    static {
        // A LinkedList gives the first-in, first-out order that showLyricView relies on when it
        // polls the oldest id.
        MusicPlayerActivity.recentTagLyricSongs = new LinkedList<>();
    }

    /**
     * Restores state from the service, then shows the timer badge only while a timer is running.
     * INVISIBLE keeps its space in the layout.
     */
    @Override
    public final void setInitialized() {
        super.setInitialized();
        this.restoreFromService();
        if (this.isTimerActive()) {
            this.timerView.setVisibility(View.VISIBLE);
        }
        else {
            this.timerView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Negative velocity goes to the next track and zero or positive to the previous one; restart
     * is false, so skipToPrevious ignores the seek position.
     */
    @Override
    public final void onHorizontalFling(final float velocity) {
        if (velocity < 0.0f) {
            this.skipToNext();
        }
        else {
            this.skipToPrevious(false);
        }
    }

    /**
     * The argument is used as a playback position: with a bound player it goes to updateProgress
     * together with the service duration, otherwise nothing happens.
     */
    @Override
    public final void onVolumeChanged(final int position) {
        final ServiceBinder player = this.getPlayer();
        if (player != null) {
            this.updateProgress(position, player.getDuration());
        }
    }

    /**
     * Clears the lyric area and sets the time and seek bar to 0, then picks a popup by code: 0
     * shows the network-failure message, 1 the check-time popup, 2 the given message, and any
     * other code is handed to showLyricState as a lyric state.
     */
    @Override
    public final void onPlayError(final int code, final String message) {
        this.hideLyricViews();
        this.currentTimeText.setText((CharSequence)MusicElement.formatDuration(0));
        this.seekBar.setProgress(0);
        // The shown popup is hidden before the new one, so only the chosen one remains.
        this.lyricPopup.hide(null);
        switch (code) {
            case 0: {
                this.lyricPopup.showMessage(PopupType.ERROR, this.getString(R.string.line_popup_fail_network));
                break;
            }
            case 1: {
                this.lyricPopup.show(PopupType.CHECK_TIME);
                break;
            }
            case 2: {
                this.lyricPopup.showMessage(PopupType.ERROR, message);
                break;
            }
            default: {
                this.showLyricState(code);
                break;
            }
        }
    }

    /**
     * A null song, a null trackIdText or "-1" closes the screen. A different trackIdText resets
     * everything and shows the new song with its lyric. The same track resets only playback and keeps the lyric
     * views and total time.
     */
    @Override
    public final void onSongChanged(final MusicElement currentSong) {
        if (currentSong == null || currentSong.trackIdText == null || currentSong.trackIdText.equals("-1")) {
            // Only finish() here; unlike closeActivity it does not bring back the tab activity.
            this.finish();
        }
        else {
            AlsongLog.info("SONG CHANGE ACTION CAPTURED!");
            // resetPlayback(false) clears the old song's views before showSong fills in the new
            // one, and the controller refresh comes after currentSong is set.
            if (this.currentSong == null || !this.currentSong.trackIdText.equals(currentSong.trackIdText)) {
                this.resetPlayback(false);
                this.currentSong = currentSong;
                this.showSong(currentSong);
                if (this.playerConnection != null) {
                    this.playerConnection.refresh();
                }
            }
            else {
                this.resetPlayback(true);
            }
        }
    }

    /**
     * Moves the highlight: views of the old line are deselected, the new index is stored, its
     * views are selected and, with autoScroll, the topmost is scrolled into view. Indexes outside
     * lyricLines only update currentLyricLine, and while paused the call is dropped altogether, so
     * currentLyricLine can lag until the next call after onResume.
     */
    @Override
    public final void onLyricLineChanged(final MusicElement musicElement, final int currentLyricLine) {
        if (!isPaused) {
            if (this.currentLyricLine >= 0 && this.currentLyricLine < this.lyricLines.size()) {
                // Every index below lyricLines.size() has a Set, since onLyricsLoaded stores one
                // per token, empty or not.
                for (final View view : (Set<View>) this.lyricLineViews.get(this.currentLyricLine)) {
                    ((TextView)view.findViewById(R.id.MusicPlayerLyricText)).setSelected(false);
                }
            }
            // The index is stored before the range check, so -1 or an index past the end is still
            // kept and later deselects nothing.
            if ((this.currentLyricLine = currentLyricLine) >= 0 && currentLyricLine < this.lyricLines.size()) {
                final Set set = (Set) this.lyricLineViews.get(currentLyricLine);
                // The topmost view is the one with the smallest getBottom(). topBottom starts at
                // Integer.MAX_VALUE, so the first view always wins; with bottoms 120 and 80, the
                // view at 80 is chosen.
                int topBottom = Integer.MAX_VALUE;
                View topView = null;
                // select every view of the line and scroll to the topmost one
                for (final View lineView : (Set<View>) set) {
                    ((TextView)lineView.findViewById(R.id.MusicPlayerLyricText)).setSelected(true);
                    final int bottom = lineView.getBottom();
                    if (bottom < topBottom && topBottom > 0) {
                        topBottom = bottom;
                        topView = lineView;
                    }
                }
                // Errors from scrollToView are caught and printed so a failed scroll doesn't
                // propagate out of the callback.
                if (this.autoScroll && topView != null) {
                    try {
                        this.lyricScrollView.scrollToView(topView, this.autoScroll);
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public final void onTagLyricLoaded(final MusicElement musicElement, final String tagLyricText, final int state) {
        this.lyricScrollView.resetScroll();
        // tagLyricText must be stored before showLyricState, which reads it to decide whether to
        // build the tag-lyric view.
        this.tagLyricText = tagLyricText;
        this.showLyricState(state);
    }

    /**
     * Rebuilds the lyric list: token j gets one inflated view per value k, added in order, tagged
     * with the token's timestamp and given a touch listener for that time. Only values whose flag
     * is true go into set j, so a token with count 2 and flags true, false shows two views but
     * highlights only the first. Set j is stored even when empty, keeping keys aligned with
     * lyricLines.
     */
    @Override
    public final void onLyricsLoaded(final MusicElement musicElement, final List lyricLines) {
        // resetLyrics clears the old data and views and shows the prepare message; the visibility
        // changes at the end hide that message again.
        this.resetLyrics();
        this.lyricScrollView.resetScroll();
        this.lyricLineViews.clear();
        this.lyricLines = lyricLines;
        final int size = lyricLines.size();
        for (int j = 0; j < size; ++j) {
            final LyricToken lyricToken = (LyricToken) lyricLines.get(j);
            final int lineCount = lyricToken.getCount();
            final long time = lyricToken.getTimestamp();
            // Sized to the value count, the most it can hold.
            final HashSet set = new HashSet(lineCount);
            for (int k = 0; k < lineCount; ++k) {
                final View inflate = this.getLayoutInflater().inflate(R.layout.music_lyric_line, (ViewGroup)null);
                final TextView textView = (TextView)inflate.findViewById(R.id.MusicPlayerLyricText);
                if (lyricToken.getFlag(k)) {
                    set.add(inflate);
                }
                textView.setText((CharSequence)lyricToken.getValue(k));
                // The tag is the token's timestamp, boxed as a Long.
                textView.setTag((Object)time);
                // lyricTextSize is in pixels.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.lyricTextSize);
                // The listener gets the timestamp narrowed to int.
                inflate.setOnTouchListener((View.OnTouchListener)new LyricLineTouchListener(this, (int)time));
                this.lyricLinesContainer.addView(inflate);
            }
            this.lyricLineViews.put(j, (Object)set);
        }
        // noNetworkView and bugsErrorView need no change here, as resetLyrics' showLyricMessage
        // already hid them.
        this.noThreeGView.setVisibility(View.GONE);
        this.loadLyricView.setVisibility(View.GONE);
        this.noResultView.setVisibility(View.GONE);
        this.lyricScrollView.setVisibility(View.VISIBLE);
        // Synced mode for timed lines; showLyricState uses false for the untimed tag lyric.
        this.lyricScrollView.setIsSynced(true);
        this.lyricScrollView.scrollToCurrent();
    }

    /**
     * In lyrics mode the play button replaces pause and syncLyricRunnable is posted; otherwise
     * pause is shown, the time text made visible and both lyric runnables removed so neither runs
     * later. Play and pause end up enabled either way.
     */
    @Override
    public final void onLyricModeChanged(final boolean lyricsMode) {
        this.lyricsMode = lyricsMode;
        if (this.lyricsMode) {
            this.pauseButton.setVisibility(View.GONE);
            this.playButton.setVisibility(View.VISIBLE);
            // post runs syncLyricRunnable on a later turn of the main loop, not inline.
            this.mainHandler.post(this.syncLyricRunnable);
        }
        else {
            this.pauseButton.setVisibility(View.VISIBLE);
            this.playButton.setVisibility(View.GONE);
            this.currentTimeText.setVisibility(View.VISIBLE);
            this.mainHandler.removeCallbacks(this.hideLyricRunnable);
            this.mainHandler.removeCallbacks(this.syncLyricRunnable);
        }
        this.enableControls();
    }

    @Override
    public final void onLyricLoading() {
        this.showLyricMessage(R.string.lyric_load_text);
    }

    /**
     * Shows loadLyricView with text textRes and hides all other status views and the list. It also
     * resets the no-result heading and hides every "show tag lyric" link.
     */
    public final void showLyricMessage(final int textRes) {
        this.lyricScrollView.updateSyncState(true);
        ((TextView)this.loadLyricView.findViewById(R.id.MusicPlayerLoadLyricText)).setText(textRes);
        ((TextView)this.noResultView.findViewById(R.id.MusicPlayerNoResultTop)).setText(R.string.no_lyric_textview_top);
        this.noResultView.findViewById(R.id.MusicPlayerShowTagText).setVisibility(View.GONE);
        this.noThreeGView.findViewById(R.id.MusicPlayerShowTagText).setVisibility(View.GONE);
        this.noNetworkView.findViewById(R.id.MusicPlayerShowTagText).setVisibility(View.GONE);
        this.loadLyricView.setVisibility(View.VISIBLE);
        this.noThreeGView.setVisibility(View.GONE);
        this.noNetworkView.setVisibility(View.GONE);
        this.noResultView.setVisibility(View.GONE);
        this.lyricScrollView.setVisibility(View.GONE);
        this.bugsErrorView.setVisibility(View.GONE);
    }

    @Override
    public final void onLyricPrepare(final MusicElement musicElement) {
        // lyricState returns to 0 before the prepare message replaces whatever status view was
        // shown.
        this.lyricState = 0;
        this.showLyricMessage(R.string.lyric_prepare_text);
    }

    /**
     * Same mapping as onHorizontalFling: true skips ahead, false goes back with restart off.
     */
    @Override
    public final void onSeekToggle(final boolean next) {
        if (next) {
            this.skipToNext();
        }
        else {
            this.skipToPrevious(false);
        }
    }

    /**
     * autoScroll is turned back on so onLyricLineChanged scrolls to new lines again.
     */
    @Override
    public final void onPlayStarted() {
        this.setLyricsMode(true);
        this.autoScroll = true;
    }

    @Override
    public final void hideTimerView() {
        this.timerView.setVisibility(View.INVISIBLE);
    }

    /**
     * Playback is toggled only for a streaming song that is playing; other songs are left as they
     * are. The controller is refreshed in both cases, and any exception is printed instead of
     * reaching the caller.
     */
    @Override
    public final void onFloatingLyricRequested() {
        final ServiceBinder player = this.getPlayer();
        try {
            if (this.currentSong != null && ViewUtils.isStreaming(this.currentSong) && player != null && AlsongService.isPlaying(player.service)) {
                player.service.togglePlay();
            }
            if (this.playerConnection != null) {
                this.playerConnection.refresh();
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * finish() runs first. When opened from home, the tab activity is brought back with
     * FLAG_ACTIVITY_CLEAR_TOP | FLAG_ACTIVITY_SINGLE_TOP.
     */
    public final void closeActivity() {
        // finish() only schedules the close, so the startActivity below still runs.
        this.finish();
        if (this.fromHome) {
            final Intent intent = new Intent().setClassName((Context)this, "com.dorvira.alsong.ui.AlsongTabActivity");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            this.startActivity(intent);
        }
    }

    /**
     * Like showLyricMessage but with the load view hidden as well, leaving the lyric area empty;
     * onPlayError and the streaming error sources call it before showing a popup.
     */
    public final void hideLyricViews() {
        this.noResultView.findViewById(R.id.MusicPlayerShowTagText).setVisibility(View.GONE);
        this.noThreeGView.findViewById(R.id.MusicPlayerShowTagText).setVisibility(View.GONE);
        this.noNetworkView.findViewById(R.id.MusicPlayerShowTagText).setVisibility(View.GONE);
        this.loadLyricView.setVisibility(View.GONE);
        this.noThreeGView.setVisibility(View.GONE);
        this.noNetworkView.setVisibility(View.GONE);
        this.noResultView.setVisibility(View.GONE);
        this.lyricScrollView.setVisibility(View.GONE);
        this.bugsErrorView.setVisibility(View.GONE);
    }

    // enables or disables the A-B repeat buttons depending on how much of the song is left
    final void updateRepeatButtons(final int position, final int duration) {
        // The start button's tag holds the start position as an Integer; null means no start point
        // is set.
        final Object tag = this.repeatStartTime.getTag();
        if (tag == null) {
            if (this.repeatStartTime.isEnabled()) {
                // Example with duration 10000: at position 5000, 10000 >= 9500 so nothing changes;
                // at 6000, 10000 < 10500, so start and clear are disabled and, falling through,
                // end too.
                if (duration >= position + 4500) {
                    return;
                }
                this.repeatStartTime.setEnabled(false);
                this.repeatStartTime.setText(this.repeatStartText);
                this.repeatStartTime.setTag((Object)null);
                this.repeatClearTime.setEnabled(false);
                this.repeatClearTime.setText(this.repeatClearText);
            }
            else {
                // With start disabled, it is re-enabled only once more than 4500 remain again, say
                // after a seek back. At exactly 4500 left both branches return, so the current
                // state holds.
                if (duration <= position + 4500) {
                    return;
                }
                this.repeatStartTime.setEnabled(true);
                this.repeatStartTime.setText((CharSequence)null);
                this.repeatStartTime.setTag((Object)null);
                this.repeatClearTime.setEnabled(false);
                this.repeatClearTime.setText(this.repeatClearText);
            }
        }
        else {
            // An end point that is already set is left untouched.
            if (tag == null || this.repeatEndTime.getTag() != null) {
                return;
            }
            // End is offered from 1500 after the start while at least 3000 remain. Example: start
            // 2000, duration 20000: position 3500 passes (3500 >= 3500, 20000 >= 6500); position
            // 3000 fails and end is disabled below.
            if ((Integer) tag + 1500 <= position && duration >= position + 3000) {
                this.repeatEndTime.setEnabled(true);
                this.repeatEndTime.setText((CharSequence)null);
                this.repeatEndTime.setTag((Object)null);
                return;
            }
        }
        // Reached from both no-start branches and from a failed end check: end is disabled with
        // repeatEndText and no tag.
        this.repeatEndTime.setEnabled(false);
        this.repeatEndTime.setText(this.repeatEndText);
        this.repeatEndTime.setTag((Object)null);
    }

    /**
     * Puts the A-B controls back to their start state: start enabled with no text or tag, clear
     * and end disabled. With clearInService, -2 is first written as both the service's start and
     * end. With no bound player nothing changes, views included.
     */
    private void resetRepeatSection(final boolean clearInService) {
        final ServiceBinder player = this.getPlayer();
        if (player != null) {
            if (clearInService) {
                player.setRepeatStart(-2);
                player.setRepeatEnd(-2);
            }
            this.repeatStartTime.setText((CharSequence)null);
            this.repeatStartTime.setEnabled(true);
            this.repeatStartTime.setTag((Object)null);
            this.repeatClearTime.setText(this.repeatClearText);
            this.repeatClearTime.setEnabled(false);
            this.repeatEndTime.setText(this.repeatEndText);
            this.repeatEndTime.setTag((Object)null);
            this.repeatEndTime.setEnabled(false);
        }
    }

    /**
     * A timer counts as active when "TimerTime" is above 0 and the bound service has time left. If
     * the service reports 0 or less, the key is removed and false returned; with no bound player a
     * positive key alone counts as active.
     */
    private boolean isTimerActive() {
        boolean active = true;
        if (this.preferences.getInt("TimerTime", 0) > 0) {
            if (this.getPlayer() != null && AlsongService.getTimerRemaining(this.getPlayer().service) <= 0) {
                final SharedPreferences.Editor edit = this.preferences.edit();
                edit.remove("TimerTime");
                edit.commit();
                active = false;
            }
        }
        else {
            active = false;
        }
        return active;
    }

    /**
     * Shows the lyric area for a state code. For 4, or after onDestroy, only the code is recorded.
     * Otherwise the load view is hidden; a tag lyric becomes the list's only view, the show-tag
     * links appear, and the list opens at once when autoSeeTagLyricOption is on or the track is in
     * recentTagLyricSongs. Failing that, the switch picks the status view and the center image is
     * updated.
     */
    private void showLyricState(final int lyricState) {
        this.lyricState = lyricState;
        if (lyricState != 4 && !this.isDestroyed) {
            this.loadLyricView.setVisibility(View.GONE);
            ((TextView)this.loadLyricView.findViewById(R.id.MusicPlayerLoadLyricText)).setText(R.string.lyric_prepare_text);
            if (this.tagLyricText != null) {
                // Any timed lines are removed first, so the tag lyric is the only child of the
                // list.
                this.lyricLinesContainer.removeAllViews();
                final View inflate = this.getLayoutInflater().inflate(R.layout.music_lyric_line, (ViewGroup)null);
                final TextView textView = (TextView)inflate.findViewById(R.id.MusicPlayerLyricText);
                // Header, tag text and two newlines make up one TextView.
                textView.setText((CharSequence)(this.getString(R.string.tag_lyric_header) + this.tagLyricText + "\n\n"));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.lyricTextSize);
                this.lyricLinesContainer.addView(inflate);
                this.lyricScrollView.setIsSynced(false);
                this.lyricScrollView.scrollToCurrent();
                this.noResultView.findViewById(R.id.MusicPlayerShowTagText).setVisibility(View.VISIBLE);
                this.noThreeGView.findViewById(R.id.MusicPlayerShowTagText).setVisibility(View.VISIBLE);
                this.noNetworkView.findViewById(R.id.MusicPlayerShowTagText).setVisibility(View.VISIBLE);
                // Returning here skips the switch and updateCenterImage, since showLyricView
                // already hid every status view.
                if (this.preferences.getBoolean("autoSeeTagLyricOption", false) || (this.currentSong != null && MusicPlayerActivity.recentTagLyricSongs.contains(this.currentSong.trackIdText))) {
                    this.showLyricView();
                    return;
                }
            }
            else {
                this.noResultView.findViewById(R.id.MusicPlayerShowTagText).setVisibility(View.GONE);
                this.noThreeGView.findViewById(R.id.MusicPlayerShowTagText).setVisibility(View.GONE);
                this.noNetworkView.findViewById(R.id.MusicPlayerShowTagText).setVisibility(View.GONE);
            }
            // 1 and 5 both show noResultView and differ only in its heading; 2 shows noThreeGView
            // and 3 noNetworkView; codes with no case, such as 0, change no status view.
            switch (lyricState) {
                case 1: {
                    ((TextView)this.noResultView.findViewById(R.id.MusicPlayerNoResultTop)).setText(R.string.no_lyric_textview_top);
                    this.noResultView.setVisibility(View.VISIBLE);
                    this.noThreeGView.setVisibility(View.GONE);
                    this.noNetworkView.setVisibility(View.GONE);
                    this.bugsErrorView.setVisibility(View.GONE);
                    break;
                }
                case 2: {
                    this.noResultView.setVisibility(View.GONE);
                    this.noThreeGView.setVisibility(View.VISIBLE);
                    this.noNetworkView.setVisibility(View.GONE);
                    this.bugsErrorView.setVisibility(View.GONE);
                    break;
                }
                case 3: {
                    this.noResultView.setVisibility(View.GONE);
                    this.noThreeGView.setVisibility(View.GONE);
                    this.noNetworkView.setVisibility(View.VISIBLE);
                    this.bugsErrorView.setVisibility(View.GONE);
                    break;
                }
                case 5: {
                    ((TextView)this.noResultView.findViewById(R.id.MusicPlayerNoResultTop)).setText(R.string.not_supported_format_top);
                    this.noResultView.setVisibility(View.VISIBLE);
                    this.noThreeGView.setVisibility(View.GONE);
                    this.noNetworkView.setVisibility(View.GONE);
                    this.bugsErrorView.setVisibility(View.GONE);
                    break;
                }
                case 6: {
                    // With a notice from ItemLoader it replaces the no-result heading, with
                    // time_service_pm filled from the start and end times on a second line when
                    // both exist; without a notice the network view is shown as for 3.
                    if (ItemLoader.getNotice() != null) {
                        String string;
                        if (ItemLoader.getStartTime() != null && ItemLoader.getEndTime() != null) {
                            final String time = String.format(this.getResources().getString(R.string.time_service_pm), ItemLoader.getStartTime(), ItemLoader.getEndTime());
                            string = String.format("%s\n%s", ItemLoader.getNotice(), time);
                        }
                        else {
                            string = ItemLoader.getNotice();
                        }
                        ((TextView)this.noResultView.findViewById(R.id.MusicPlayerNoResultTop)).setText((CharSequence)string);
                        this.noResultView.setVisibility(View.VISIBLE);
                        this.noThreeGView.setVisibility(View.GONE);
                        this.noNetworkView.setVisibility(View.GONE);
                        this.bugsErrorView.setVisibility(View.GONE);
                        break;
                    }
                    this.noResultView.setVisibility(View.GONE);
                    this.noThreeGView.setVisibility(View.GONE);
                    this.noNetworkView.setVisibility(View.VISIBLE);
                    this.bugsErrorView.setVisibility(View.GONE);
                    break;
                }
                case 44: {
                    // When isNetworkAllowed is true and there is no Wi-Fi, the failure heading
                    // comes with the MusicPlayerBugsErrorUse3G button; otherwise the block heading
                    // is used and the button keeps its current visibility.
                    if (DataTypeChecker.isNetworkAllowed(this) && !DataTypeChecker.isWifiConnected(this)) {
                        ((TextView)this.bugsErrorView.findViewById(R.id.MusicPlayerBugsErrorTop)).setText(R.string.loading_network_fail_text);
                        this.bugsErrorView.findViewById(R.id.MusicPlayerBugsErrorUse3G).setVisibility(View.VISIBLE);
                    }
                    else {
                        ((TextView)this.bugsErrorView.findViewById(R.id.MusicPlayerBugsErrorTop)).setText(R.string.loading_network_block_text);
                    }
                    this.noResultView.setVisibility(View.GONE);
                    this.noThreeGView.setVisibility(View.GONE);
                    this.noNetworkView.setVisibility(View.GONE);
                    this.bugsErrorView.setVisibility(View.VISIBLE);
                    break;
                }
                default: {
                    break;
                }
            }
            // Only reached when the tag lyric was not opened above.
            this.updateCenterImage();
        }
    }

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.music_player);
        // -1 marks that no lyric line is highlighted yet.
        this.currentLyricLine = -1;
        this.lyricLineViews = new SparseArray();
        // The "audio" name is Context.AUDIO_SERVICE, looked up through the application context.
        this.audioManager = (AudioManager)this.getApplicationContext().getSystemService("audio");
        if (this.preferences == null) {
            this.preferences = ViewUtils.getPreferences((Context)this);
        }
        // ThemeManager loads its one table (theme 0) when first asked.
        this.skinManager = ThemeManager.getInstance();
        // Both are created once per instance; onDestroy unregisters and clears them.
        if (this.songChangedListener == null) {
            this.songChangedListener = new AlsongMusicPlayerSongChangedListener(this, (Context)this);
        }
        if (this.musicStateReceiver == null) {
            this.musicStateReceiver = new MusicStateReceiver(this, (Context)this);
        }
        this.artistText = (TextView)this.findViewById(R.id.MusicPlayerArtist);
        this.titleText = (TextView)this.findViewById(R.id.MusicPlayerTitle);
        this.titleText.setIncludeFontPadding(false);
        this.playlistIcon = (ImageView)this.findViewById(R.id.MusicPlayerPlaylistViewIcon);
        this.musicInfoButton = (ImageView)this.findViewById(R.id.MusicPlayerMusicInfo);
        this.bugsInfoButton = (ImageView)this.findViewById(R.id.MusicPlayerMusicBugsInfo);
        this.bugsIcon = (ImageView)this.findViewById(R.id.title_bugs_icon);
        this.lyricContainer = (AlsongLyricContainer)this.findViewById(R.id.MusicPlayerLyricView);
        this.lyricScrollView = (AlsongScrollView)this.lyricContainer.findViewById(R.id.MusicPlayerLyricScrollView);
        this.lyricLinesContainer = (LinearLayout)this.lyricContainer.findViewById(R.id.MusicPlayerLyricContainer);
        this.noThreeGView = this.lyricContainer.findViewById(R.id.MusicPlayerNo3G);
        this.noNetworkView = this.lyricContainer.findViewById(R.id.MusicPlayerNoNetwork);
        this.loadLyricView = this.lyricContainer.findViewById(R.id.MusicPlayerLoadLyric);
        this.noResultView = this.lyricContainer.findViewById(R.id.MusicPlayerNoResult);
        this.bugsErrorView = this.lyricContainer.findViewById(R.id.MusicPlayerBugsError);
        this.audioEffectButton = (ImageView)this.findViewById(R.id.btAudioEffect);
        this.jacketImage = (ImageView)this.findViewById(R.id.MusicPlayerJacket);
        this.totalTimeText = (TextView)this.findViewById(R.id.MusicPlayerTotalTime);
        this.currentTimeText = (TextView)this.findViewById(R.id.MusicPlayerCurrentTime);
        this.pauseButton = (ImageView)this.findViewById(R.id.MusicPlayerPauseButton);
        this.playButton = (ImageView)this.findViewById(R.id.MusicPlayerPlayButton);
        this.prevButton = (ImageView)this.findViewById(R.id.MusicPlayerPrevButton);
        this.nextButton = (ImageView)this.findViewById(R.id.MusicPlayerNextButton);
        this.repeatButton = (ImageView)this.findViewById(R.id.MusicPlayerRepeatButton);
        this.shuffleButton = (ImageView)this.findViewById(R.id.MusicPlayerShuffleButton);
        this.repeatController = (LinearLayout)this.findViewById(R.id.MusicPlayerRepeatController);
        this.playerBody = (LinearLayout)this.findViewById(R.id.MusicPlayerBody);
        this.repeatStartTime = (TextView)this.findViewById(R.id.MusicPlayerRepeatStartTime);
        this.repeatClearTime = (TextView)this.findViewById(R.id.MusicPlayerRepeatClearTime);
        this.repeatEndTime = (TextView)this.findViewById(R.id.MusicPlayerRepeatEndTime);
        this.sectionRepeatButton = (ImageView)this.findViewById(R.id.MusicPlayerSectionRepeatButton);
        this.lyricSearchButton = (ImageView)this.findViewById(R.id.MusicPlayerLyricSearchButton);
        this.shareButton = (ImageView)this.findViewById(R.id.MusicPlayerShareButton);
        this.addButton = (ImageView)this.findViewById(R.id.MusicPlayerAddtButton);
        this.floatingLyricButton = (ImageView)this.findViewById(R.id.MusicPlayerFloatingLyricButton);
        this.volumeSeekBar = (SeekBar)this.findViewById(R.id.MusicPlayerVolumeSeekBar);
        this.seekBar = (SeekBar)this.findViewById(R.id.MusicPlayerSeekBar);
        this.seekBarBackground = this.findViewById(R.id.seekbar_background);
        this.controlArea = this.findViewById(R.id.MusicPlayerControlArea);
        this.separatorLine = this.findViewById(R.id.MusicPlayerSeperateLine);
        this.controlSecondArea = this.findViewById(R.id.MusicPlayerControlSecondArea);
        (this.toolbar = (Toolbar)this.findViewById(R.id.player_toolbar)).setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        this.toolbar.setNavigationOnClickListener((View.OnClickListener)new NavigationClickListener(this));
        this.toolbar.setOnMenuItemClickListener((Toolbar.OnMenuItemClickListener)new MenuItemClickListener(this));
        this.toolbar.inflateMenu(R.menu.controller_menu);
        this.repeatLabel = (TextView)this.findViewById(R.id.player_repeat);
        this.equalizerLabel = (TextView)this.findViewById(R.id.player_equalizer);
        this.lyricsBackground = this.findViewById(R.id.lyrics_background);
        this.centerTitle = (TextView)this.findViewById(R.id.center_title);
        this.centerArtist = (TextView)this.findViewById(R.id.center_artist);
        this.centerImage = (ImageView)this.findViewById(R.id.center_image);
        this.centerImageDefault = this.findViewById(R.id.center_image_default);
        this.centerImageLayout = (ViewGroup)this.findViewById(R.id.center_image_layout);
        this.centerImageIcon = (ImageView)this.findViewById(R.id.center_image_icon);
        this.centerIcon = (ImageView)this.findViewById(R.id.center_icon);
        this.centerTextContainer = (ViewGroup)this.findViewById(R.id.center_text);
        (this.timerTooltip = (LinearLayout)this.findViewById(R.id.TimerTooltip)).setVisibility(View.INVISIBLE);
        this.timerTooltip.setOnClickListener((View.OnClickListener)new TooltipClickListener(this));
        this.timerView = (ViewGroup)this.findViewById(R.id.player_timer);
        (this.timerNotificationButton = (ImageView)this.findViewById(R.id.player_timer_notification)).setOnClickListener((View.OnClickListener)this);
        this.volumeLayout = (ViewGroup)this.findViewById(R.id.player_volume);
        (this.volumeButton = (ImageView)this.findViewById(R.id.player_button_volume)).setOnClickListener((View.OnClickListener)this);
        this.volumeText = (TextView)this.findViewById(R.id.player_volume_text);
        // resetLyrics needs the lyric views found above, since it calls showLyricMessage on them
        // and clears lyricLinesContainer.
        this.resetLyrics();
        // Shown until showSong sets the song's title.
        this.titleText.setText((CharSequence)"Loading");
        this.audioEffectButton.setOnClickListener((View.OnClickListener)this);
        this.playlistIcon.setOnClickListener((View.OnClickListener)this);
        this.musicInfoButton.setOnClickListener((View.OnClickListener)this);
        this.bugsInfoButton.setOnClickListener((View.OnClickListener)this);
        this.pauseButton.setOnClickListener((View.OnClickListener)this);
        this.playButton.setOnClickListener((View.OnClickListener)this);
        this.prevButton.setOnClickListener((View.OnClickListener)this);
        this.nextButton.setOnClickListener((View.OnClickListener)this);
        this.repeatButton.setOnClickListener((View.OnClickListener)this);
        this.shuffleButton.setOnClickListener((View.OnClickListener)this);
        // FAKE_BOLD_TEXT_FLAG is OR-ed in to keep the existing paint flags.
        this.repeatStartTime.setPaintFlags(this.repeatStartTime.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
        this.repeatClearTime.setPaintFlags(this.repeatClearTime.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
        this.repeatEndTime.setPaintFlags(this.repeatEndTime.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
        this.repeatStartTime.setOnClickListener((View.OnClickListener)this);
        this.repeatClearTime.setOnClickListener((View.OnClickListener)this);
        this.repeatEndTime.setOnClickListener((View.OnClickListener)this);
        this.sectionRepeatButton.setOnClickListener((View.OnClickListener)this);
        this.lyricSearchButton.setOnClickListener((View.OnClickListener)this);
        this.addButton.setOnClickListener((View.OnClickListener)this);
        this.shareButton.setOnClickListener((View.OnClickListener)this);
        this.floatingLyricButton.setOnClickListener((View.OnClickListener)this);
        this.repeatLabel.setOnClickListener((View.OnClickListener)this);
        this.equalizerLabel.setOnClickListener((View.OnClickListener)this);
        ((TextView)this.lyricContainer.findViewById(R.id.MusicPlayerNo3GBottom)).setOnClickListener((View.OnClickListener)new UseMobileDataClickListener(this));
        this.noThreeGView.findViewById(R.id.MusicPlayerShowTagText).setVisibility(View.GONE);
        this.noThreeGView.findViewById(R.id.MusicPlayerShowTagText).setOnClickListener((View.OnClickListener)new ShowTagLyricClickListener(this));
        final TextView textView = (TextView)this.noNetworkView.findViewById(R.id.MusicPlayerNoNetworkBottom);
        textView.setBackgroundResource(R.drawable.btn_white_black_selector);
        textView.setOnClickListener((View.OnClickListener)new RetryNetworkClickListener(this));
        this.noNetworkView.findViewById(R.id.MusicPlayerShowTagText).setVisibility(View.GONE);
        this.noNetworkView.findViewById(R.id.MusicPlayerShowTagText).setOnClickListener((View.OnClickListener)new ShowTagLyricClickListener(this));
        this.noResultView.findViewById(R.id.MusicPlayerShowTagText).setVisibility(View.GONE);
        this.noResultView.findViewById(R.id.MusicPlayerShowTagText).setOnClickListener((View.OnClickListener)new ShowTagLyricClickListener(this));
        // Both bugsErrorView buttons start hidden; showLyricState shows the mobile-data one for
        // state 44.
        this.bugsErrorView.findViewById(R.id.MusicPlayerBugsErrorReload).setVisibility(View.GONE);
        this.bugsErrorView.findViewById(R.id.MusicPlayerBugsErrorUse3G).setVisibility(View.GONE);
        this.bugsErrorView.findViewById(R.id.MusicPlayerBugsErrorUse3G).setOnClickListener((View.OnClickListener)new UseMobileDataClickListener(this));
        this.resetLyrics();
        // One listener serves clicks anywhere in the lyric area, the status views and scroll view
        // included, and the container reports horizontal flings to onHorizontalFling.
        final LyricAreaClickListener onClickListener = new LyricAreaClickListener(this);
        this.lyricContainer.setOnClickListener((View.OnClickListener)onClickListener);
        this.lyricContainer.setOnHorizontalFlingListener((FlingListener)this);
        this.noThreeGView.setOnClickListener((View.OnClickListener)onClickListener);
        this.noNetworkView.setOnClickListener((View.OnClickListener)onClickListener);
        this.noResultView.setOnClickListener((View.OnClickListener)onClickListener);
        this.loadLyricView.setOnClickListener((View.OnClickListener)onClickListener);
        this.lyricLinesContainer.setOnClickListener((View.OnClickListener)onClickListener);
        this.lyricScrollView.setOnClickListener((View.OnClickListener)onClickListener);
        this.lyricScrollView.setOnTouchListener((View.OnTouchListener)new LyricScrollTouchListener(this));
        this.volumeSeekBar.setOnSeekBarChangeListener((SeekBar.OnSeekBarChangeListener)new VolumeSeekBarListener(this));
        this.seekBar.setProgress(0);
        this.seekBar.setOnSeekBarChangeListener((SeekBar.OnSeekBarChangeListener)new PlaybackSeekBarListener(this));
        new JacketGestureHelper(this.jacketImage, this.lyricContainer, this);
        (this.lyricPopup = new StatusPopup((Context)this, PopupStyle.DEFAULT)).listener = new PopupActionListener(this);
        this.findViewById(R.id.music_player_screen).setOnTouchListener((View.OnTouchListener)new ScreenTouchListener(this));
        // onGlobalLayout removes itself on its first call, so it runs once, after the first
        // layout.
        this.toolbar.getViewTreeObserver().addOnGlobalLayoutListener((ViewTreeObserver.OnGlobalLayoutListener)this);
        // Re-applies the layout saved in onDestroy under "player_lyrics_mode", lyrics mode when
        // nothing is stored.
        this.setLyricsMode(this.preferences.getBoolean("player_lyrics_mode", true));
    }

    /**
     * Re-enables play and pause only; next and prev are handled by disableControls' delayed
     * runnable.
     */
    private void enableControls() {
        this.pauseButton.setEnabled(true);
        this.playButton.setEnabled(true);
    }

    /**
     * Next and prev are disabled at once, and EnableSkipButtonsRunnable is posted on nextButton to
     * run 300 ms later.
     */
    private void disableControls() {
        this.nextButton.setEnabled(false);
        this.prevButton.setEnabled(false);
        this.nextButton.postDelayed((Runnable)new EnableSkipButtonsRunnable(this), 300L);
    }

    /**
     * Uses closeActivity, so a screen opened from home also brings the tab activity back.
     */
    @Override
    public void onBackPressed() {
        this.closeActivity();
    }

    /**
     * KEYCODE_MENU opens the toolbar's popup menu when there are visible items and no
     * overflow is showing. The key still goes to super.
     */
    @Override
    public boolean onKeyUp(final int keyCode, final KeyEvent keyEvent) {
        this.volumeKeyPressed = true;
        if (keyCode == KeyEvent.KEYCODE_MENU && this.toolbar.getMenu() != null && this.toolbar.getMenu().hasVisibleItems() && !this.toolbar.isOverflowMenuShowing()) {
            this.toolbar.getMenu().performIdentifierAction(R.id.action_popup_menu, 0);
        }
        return super.onKeyUp(keyCode, keyEvent);
    }

    /**
     * The music stream's volume.
     */
    private int getSystemVolume() {
        return this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * While the last TrackChangeThread is alive the request is dropped; otherwise the skip buttons
     * are locked and a new thread is started with changeTrack(true, false). Exceptions are
     * printed.
     */
    private void skipToNext() {
        try {
            if (this.lyricTask == null || !this.lyricTask.isAlive()) {
                this.disableControls();
                (this.lyricTask = new TrackChangeThread(this)).changeTrack(true, false);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * restart counts only past 3000 of progress: a prev click at 5000 passes true, at 2000 false,
     * and flings and onSeekToggle always pass false.
     */
    private void skipToPrevious(final boolean restart) {
        try {
            if (this.lyricTask == null || !this.lyricTask.isAlive()) {
                this.disableControls();
                (this.lyricTask = new TrackChangeThread(this)).changeTrack(false, restart && this.seekBar.getProgress() > 3000);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Clears the per-song playback display: the receiver's prepared flag, so buffer updates wait
     * for the next Prepare, the seek bar and time, the popup, both info buttons and the A-B
     * section in the views only. With keepLyrics false the lyric views are hidden and the total
     * time goes back to 0:00.
     */
    private void resetPlayback(final boolean keepLyrics) {
        this.musicStateReceiver.isPrepared = false;
        this.controlArea.setVisibility(View.VISIBLE);
        this.seekBar.setProgress(0);
        this.seekBar.setSecondaryProgress(0);
        this.currentTimeText.setText((CharSequence)"0:00");
        this.lyricPopup.hide(null);
        this.bugsInfoButton.setVisibility(View.GONE);
        // Both info buttons start hidden; updateStreamingState later shows one of them.
        this.musicInfoButton.setVisibility(View.INVISIBLE);
        this.resetRepeatSection(false);
        this.autoScroll = true;
        if (!keepLyrics) {
            this.hideLyricViews();
            this.totalTimeText.setText((CharSequence)"0:00");
        }
    }

    /**
     * Clears lyric data and views and shows the prepare message. lyricLineViews keeps its entries
     * until onLyricsLoaded clears it before refilling.
     */
    private void resetLyrics() {
        this.lyricLines = null;
        this.tagLyricText = null;
        this.currentLyricLine = -1;
        this.showLyricMessage(R.string.lyric_prepare_text);
        // Views are removed last, after showLyricMessage has already hidden the list.
        this.lyricLinesContainer.removeAllViews();
    }

    /**
     * Drawables come from skinManager, so the icons follow the current theme.
     */
    private void setShuffleIcon(final boolean shuffleOn) {
        if (shuffleOn) {
            this.shuffleButton.setImageDrawable(this.skinManager.getDrawable(45));
        }
        else {
            this.shuffleButton.setImageDrawable(this.skinManager.getDrawable(46));
        }
    }

    private void setRepeatIcon(final int repeatMode) {
        // Modes other than 0, 1 and 2 leave the icon unchanged.
        switch (repeatMode) {
            case 0: {
                this.repeatButton.setImageDrawable(this.skinManager.getDrawable(44));
                break;
            }
            case 1: {
                this.repeatButton.setImageDrawable(this.skinManager.getDrawable(43));
                break;
            }
            case 2: {
                this.repeatButton.setImageDrawable(this.skinManager.getDrawable(42));
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Updates time text, seek bar and A-B buttons for one position; onVolumeChanged and
     * restoreFromService call it.
     */
    private void updateProgress(final int position, final int duration) {
        // Negative positions and durations of 0 or less are ignored, so 0 never becomes the seek
        // bar's max.
        if (position >= 0 && duration > 0) {
            this.currentTimeText.setText((CharSequence)MusicElement.formatDuration(position));
            if (!this.userSeeking) {
                // Max is set before progress, since a SeekBar clamps progress to its current max.
                this.seekBar.setMax(duration);
                this.seekBar.setProgress(position);
            }
            this.updateRepeatButtons(position, duration);
        }
    }

    /**
     * Called from setInitialized and from onResume once initialized. With a bound player it marks
     * the activity visible, starts a TrackChangeThread for the intent's "track_id" (-1 if absent),
     * copies the repeat and shuffle icons, rebuilds the A-B section from the service's
     * repeatSection, registers with the lyric controller and playback listeners, and shows the
     * current progress. With no player it does nothing.
     */
    private void restoreFromService() {
        int duration = -1;
        final ServiceBinder player = this.getPlayer();
        if (player != null) {
            // Paired with setActivityVisible(false) in onPause.
            player.setActivityVisible(true);
            this.lyricTask = new TrackChangeThread(this);
            final TrackChangeThread lyricTask = this.lyricTask;
            final Intent intent = this.getIntent();
            // The intent read here can be one stored by onNewIntent or onActivityResult.
            lyricTask.trackId = intent != null ? intent.getIntExtra("track_id", -1) : -1;
            lyricTask.begin();
            this.setRepeatIcon(AlsongService.getRepeatMode(player.service));
            this.setShuffleIcon(AlsongService.isShuffleOn(player.service));
            final ServiceBinder currentPlayer = this.getPlayer();
            if (currentPlayer != null) {
                int position = -1;
                int repeatEnd = -1;
                int repeatStart = -1;
                // A null repeatSection gives -1 for that end; an exception leaves position, both
                // ends and duration at -1.
                try {
                    final AlsongService service = currentPlayer.service;
                    if (service.repeatSection == null) {
                        repeatStart = -1;
                    }
                    else {
                        repeatStart = service.repeatSection.start;
                    }
                    final AlsongService service2 = currentPlayer.service;
                    if (service2.repeatSection == null) {
                        repeatEnd = -1;
                    }
                    else {
                        repeatEnd = service2.repeatSection.end;
                    }
                    position = currentPlayer.service.getPosition();
                    duration = currentPlayer.getDuration();
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
                // A section is restored only with start >= 0 and end > 0. Example: start 0 and end
                // 5000 qualify; start 1000 with end -1 goes to the else branch and is reset in the
                // views only.
                if (repeatStart >= 0 && repeatEnd > 0) {
                    this.seekBar.setProgress(position);
                    this.currentTimeText.setText((CharSequence)MusicElement.formatDuration(position));
                    if (repeatStart >= 0) {
                        this.repeatStartTime.setText((CharSequence)MusicElement.formatDuration(repeatStart));
                        this.repeatStartTime.setTag((Object)repeatStart);
                        this.repeatStartTime.setEnabled(true);
                        this.repeatClearTime.setEnabled(true);
                        this.repeatClearTime.setText((CharSequence)null);
                        // The stored end is shown only while repeatEndSet is true; otherwise
                        // updateRepeatButtons decides from position and duration whether end is
                        // enabled.
                        if (repeatEnd > 0 && MusicPlayerActivity.repeatEndSet) {
                            this.repeatEndTime.setEnabled(true);
                            this.repeatEndTime.setText((CharSequence)MusicElement.formatDuration(repeatEnd));
                            this.repeatEndTime.setTag((Object)repeatEnd);
                        }
                        else {
                            this.updateRepeatButtons(position, duration);
                        }
                        // An active section always opens the controller and selects both of its
                        // toggles.
                        this.repeatController.setVisibility(View.VISIBLE);
                        this.sectionRepeatButton.setSelected(true);
                        this.repeatLabel.setSelected(true);
                    }
                }
                else {
                    // Without a section, the controller follows the saved "repeat_mode_on_off"
                    // choice, and the views are reset without touching the service.
                    if (this.preferences.getBoolean("repeat_mode_on_off", false)) {
                        this.repeatController.setVisibility(View.VISIBLE);
                        this.sectionRepeatButton.setSelected(true);
                        this.repeatLabel.setSelected(true);
                    }
                    else {
                        this.repeatController.setVisibility(View.GONE);
                        this.sectionRepeatButton.setSelected(false);
                        this.repeatLabel.setSelected(false);
                    }
                    this.resetRepeatSection(false);
                }
            }
            // Replaces any earlier controller reference; onPause unregisters from this one.
            this.playerConnection = AlsongService.getLyricController(player.service);
            this.playerConnection.register(this, false);
            this.playerConnection.refresh();
            // The final progress uses fresh service values, so the seek bar matches even when the
            // try above failed.
            final int totalDuration = player.getDuration();
            this.updateProgress(player.service.getPosition(), totalDuration);
            // onPause removes the activity from this list again.
            AlsongService.getPlaybackListeners(player.service).add(this);
            // The audio effect button shows from API 9 (GINGERBREAD) up.
            this.audioEffectButton.setVisibility((Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Sets the bar's range to the music stream's maximum and its progress to the current volume,
     * and returns that volume; with a maximum of 15 and volume 7 the bar sits at 7 of 15.
     */
    final int refreshVolume() {
        final int streamMaxVolume = this.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        final int systemVolume = this.getSystemVolume();
        this.volumeSeekBar.setMax(streamMaxVolume);
        this.volumeSeekBar.setProgress(systemVolume);
        return systemVolume;
    }

    /**
     * Lyrics mode shows the player body and lyric background and hides the center title; the other
     * mode does the reverse. The search item and the floating-lyrics item of the popup submenu are
     * visible only in lyrics mode, and missing items are skipped. The Boolean is unboxed, so null
     * would throw.
     */
    private void setLyricsMode(final Boolean lyricsMode) {
        if (lyricsMode) {
            this.lyricsBackground.setVisibility(View.VISIBLE);
            this.playerBody.setVisibility(View.VISIBLE);
            this.centerTextContainer.setVisibility(View.INVISIBLE);
        }
        else {
            this.lyricsBackground.setVisibility(View.GONE);
            this.playerBody.setVisibility(View.GONE);
            this.centerTextContainer.setVisibility(View.VISIBLE);
        }
        this.updateCenterImage();
        final MenuItem searchItem = this.toolbar.getMenu().findItem(R.id.player_search_lyrics);
        if (searchItem != null) {
            searchItem.setVisible((boolean)lyricsMode);
        }
        final MenuItem popupItem = this.toolbar.getMenu().findItem(R.id.action_popup_menu);
        if (popupItem != null) {
            final Menu subMenu = popupItem.getSubMenu();
            if (subMenu != null) {
                final MenuItem floatingItem = subMenu.findItem(R.id.player_floating_lyrics);
                if (floatingItem != null) {
                    floatingItem.setVisible((boolean)lyricsMode);
                }
            }
        }
    }

    /**
     * Shows a song's title and artist in the header and center views and starts loading its album
     * art. centerImageShown is reset first, so the default image shows until markCenterImageShown
     * is called. A null song or track id closes the screen instead.
     */
    private void showSong(final MusicElement currentSong) {
        this.centerImageShown = false;
        if (currentSong == null || currentSong.trackIdText == null) {
            this.closeActivity();
        }
        else {
            final AlbumArtLoader instance = AlbumArtLoader.instance;
            // Only one album-art request is kept; the previous one is cancelled before the new one
            // is made.
            if (this.pendingLyricRequest != null && instance != null) {
                instance.cancel(this.pendingLyricRequest);
                this.pendingLyricRequest = null;
            }
            final AlbumArtCallback callback = new AlbumArtCallback(this);
            final String title = currentSong.title;
            final String artist = ViewUtils.formatArtist(currentSong.artist);
            this.titleText.setText((CharSequence)title);
            this.titleText.setSelected(true);
            this.artistText.setText((CharSequence)artist);
            this.centerTitle.setText((CharSequence)title);
            this.centerTitle.setSelected(true);
            this.centerArtist.setText((CharSequence)artist);
            // This checks this.currentSong, not the argument; onSongChanged sets the field before
            // calling, so both match there.
            if (ViewUtils.isStreaming(this.currentSong)) {
                this.bugsIcon.setImageResource(R.drawable.icon_streaming);
                this.bugsIcon.setVisibility(View.VISIBLE);
                this.centerIcon.setVisibility(View.VISIBLE);
                this.centerImageIcon.setVisibility(View.VISIBLE);
            }
            else {
                this.bugsIcon.setVisibility(View.GONE);
                this.centerIcon.setVisibility(View.GONE);
                this.centerImageIcon.setVisibility(View.GONE);
            }
            this.pendingLyricRequest = ViewUtils.requestAlbumArt((Context)this, currentSong, callback);
            // Without a loader or a request the center image is updated now, showing the default
            // since centerImageShown was just reset.
            if (instance == null || this.pendingLyricRequest == null) {
                this.updateCenterImage();
            }
            else {
                instance.load(this.pendingLyricRequest);
            }
        }
    }

    /**
     * Ignored while no player is bound, and synchronized on the activity. Dispatches by view id;
     * the A-B cases keep each button's tag equal to its chosen position, or null when unset.
     */
    @Override
    public synchronized void onClick(final View view) {
        boolean sectionShown = false;
        final ServiceBinder player = this.getPlayer();
        if (player != null) {
            switch (view.getId()) {
                case R.id.MusicPlayerLyricView: {
                    // A click on the lyric view leaves lyrics mode only while the player body is
                    // visible.
                    if (this.playerBody.getVisibility() == View.VISIBLE) {
                        this.setLyricsMode(false);
                        break;
                    }
                    break;
                }
                case R.id.MusicPlayerPrevButton: {
                    this.skipToPrevious(true);
                    break;
                }
                case R.id.MusicPlayerNextButton: {
                    this.skipToNext();
                    break;
                }
                case R.id.MusicPlayerPauseButton:
                case R.id.MusicPlayerPlayButton: {
                    try {
                        // A false result from togglePlay re-enables play and pause; a true result
                        // leaves them as they are.
                        if (!player.service.togglePlay()) {
                            this.enableControls();
                        }
                        break;
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                        break;
                    }
                }
                case R.id.MusicPlayerShuffleButton: {
                    // toggleShuffle and toggleRepeat return the new state, which picks the icon.
                    this.setShuffleIcon(player.service.toggleShuffle());
                    break;
                }
                case R.id.MusicPlayerRepeatButton: {
                    this.setRepeatIcon(player.service.toggleRepeat());
                    break;
                }
                case R.id.MusicPlayerRepeatStartTime: {
                    // A start point is taken only when none is set. Example with duration 10000:
                    // at 6000, 10000 < 10500, so all three controls are disabled; at 5000 the
                    // start becomes 5000, repeatEndSet is cleared, clear is enabled and end waits
                    // for updateRepeatButtons.
                    if (view.getTag() == null) {
                        final int position = player.service.getPosition();
                        if (player.getDuration() < position + 4500) {
                            this.repeatStartTime.setEnabled(false);
                            this.repeatStartTime.setText(this.repeatStartText);
                            this.repeatStartTime.setTag((Object)null);
                            this.repeatClearTime.setEnabled(false);
                            this.repeatClearTime.setText(this.repeatClearText);
                            this.repeatEndTime.setEnabled(false);
                            this.repeatEndTime.setText(this.repeatEndText);
                            this.repeatEndTime.setTag((Object)null);
                            break;
                        }
                        player.setRepeatStart(position);
                        MusicPlayerActivity.repeatEndSet = false;
                        this.repeatStartTime.setText((CharSequence)MusicElement.formatDuration(position));
                        this.repeatStartTime.setTag((Object)position);
                        this.repeatStartTime.setEnabled(true);
                        this.repeatClearTime.setEnabled(true);
                        this.repeatClearTime.setText((CharSequence)null);
                        this.repeatEndTime.setEnabled(false);
                        this.repeatEndTime.setText(this.repeatEndText);
                        this.repeatEndTime.setTag((Object)null);
                    }
                    break;
                }
                case R.id.MusicPlayerRepeatEndTime: {
                    // End is taken only while its button is enabled and unset. Example: start
                    // 2000, duration 20000: at 4000, 20000 > 7000 and 2500 > 2000, so end becomes
                    // 4000 and repeatEndSet true. At 3500, which updateRepeatButtons does enable,
                    // 2000 > 2000 fails and end is disabled.
                    if (view.isEnabled() && view.getTag() == null) {
                        int intValue;
                        try {
                            // A null start tag throws on unboxing, and that case disables end.
                            intValue = (Integer)this.repeatStartTime.getTag();
                        }
                        catch (Exception ex) {
                            ex.printStackTrace();
                            this.repeatEndTime.setEnabled(false);
                            this.repeatEndTime.setText(this.repeatEndText);
                            this.repeatEndTime.setTag((Object)null);
                            break;
                        }
                        final int position = player.service.getPosition();
                        if (player.getDuration() > position + 3000 && position - 1500 > intValue) {
                            player.setRepeatEnd(position);
                            MusicPlayerActivity.repeatEndSet = true;
                            this.repeatEndTime.setText((CharSequence)MusicElement.formatDuration(position));
                            this.repeatEndTime.setTag((Object)position);
                            this.repeatEndTime.setEnabled(true);
                            this.repeatStartTime.setEnabled(true);
                            this.repeatClearTime.setEnabled(true);
                            this.repeatClearTime.setText((CharSequence)null);
                            break;
                        }
                        this.repeatEndTime.setEnabled(false);
                        this.repeatEndTime.setText(this.repeatEndText);
                        this.repeatEndTime.setTag((Object)null);
                        break;
                    }
                    break;
                }
                case R.id.MusicPlayerRepeatClearTime: {
                    if (view.isEnabled()) {
                        // Unlike the resets elsewhere, this also clears the section in the
                        // service.
                        this.resetRepeatSection(true);
                        break;
                    }
                    break;
                }
                case R.id.MusicPlayerSectionRepeatButton:
                case R.id.player_repeat: {
                    // Toggles the section controller. sectionShown is true only when it was opened, and that
                    // value is saved as "repeat_mode_on_off" for restoreFromService.
                    if (this.repeatController.isShown()) {
                        this.repeatController.setVisibility(View.GONE);
                        this.sectionRepeatButton.setSelected(false);
                        this.repeatLabel.setSelected(false);
                    }
                    else {
                        this.repeatController.setVisibility(View.VISIBLE);
                        this.sectionRepeatButton.setSelected(true);
                        this.repeatLabel.setSelected(true);
                        ((AlsongAndroid)this.getApplicationContext()).sendEvent("Etc", "Etc_SectionReplay");
                        sectionShown = true;
                    }
                    final SharedPreferences.Editor edit = this.preferences.edit();
                    edit.putBoolean("repeat_mode_on_off", sectionShown);
                    edit.commit();
                    break;
                }
                case R.id.MusicPlayerLyricSearchButton: {
                    // Without Wi-Fi or allowed mobile data the action goes behind a confirm dialog
                    // instead of running; showBugsInfoRunnable and shareRunnable use the same
                    // guard.
                    if (!DataTypeChecker.isWifiConnected((Context)this) && !DataTypeChecker.isMobileDataAllowed((Context)this)) {
                        this.showWifiDialog(this.lyricSearchRunnable);
                        // showWifiDialog only builds the dialog, so it is shown right after.
                        this.wifiDialog.show();
                        break;
                    }
                    this.mainHandler.post(this.lyricSearchRunnable);
                    break;
                }
                case R.id.MusicPlayerAddtButton: {
                    this.mainHandler.post(this.addToPlaylistRunnable);
                    break;
                }
                case R.id.MusicPlayerMusicInfo: {
                    this.mainHandler.post(this.showMusicInfoRunnable);
                    break;
                }
                case R.id.MusicPlayerMusicBugsInfo: {
                    if (!DataTypeChecker.isWifiConnected((Context)this) && !DataTypeChecker.isMobileDataAllowed((Context)this)) {
                        this.showWifiDialog(this.showBugsInfoRunnable);
                        this.wifiDialog.show();
                        break;
                    }
                    this.mainHandler.post(this.showBugsInfoRunnable);
                    break;
                }
                case R.id.MusicPlayerPlaylistViewIcon: {
                    this.mainHandler.post(this.showPlaylistRunnable);
                    break;
                }
                case R.id.MusicPlayerShareButton: {
                    if (!DataTypeChecker.isWifiConnected((Context)this) && !DataTypeChecker.isMobileDataAllowed((Context)this)) {
                        this.showWifiDialog(this.shareRunnable);
                        this.wifiDialog.show();
                        break;
                    }
                    this.mainHandler.post(this.shareRunnable);
                    break;
                }
                case R.id.MusicPlayerFloatingLyricButton: {
                    player.showFloatingLyrics();
                    // The task moves to the back rather than finishing, so this screen stays alive
                    // behind the floating lyrics.
                    this.moveTaskToBack(true);
                    break;
                }
                case R.id.player_button_volume: {
                    // Toggles the volume bar and its text; opening refreshes the bar from the
                    // system volume.
                    if (this.volumeSeekBar.getVisibility() == View.VISIBLE) {
                        this.volumeSeekBar.setVisibility(View.GONE);
                        this.volumeText.setVisibility(View.GONE);
                        break;
                    }
                    this.volumeSeekBar.setVisibility(View.VISIBLE);
                    this.volumeText.setVisibility(View.VISIBLE);
                    this.refreshVolume();
                    break;
                }
                case R.id.player_equalizer:
                case R.id.btAudioEffect: {
                    // With no audio effect on the service, only a long toast is shown.
                    if (player.service.getAudioEffect() == null) {
                        Toast.makeText((Context)this, R.string.audioeffect_msg_audio_effect_unavailable, Toast.LENGTH_LONG).show();
                        break;
                    }
                    this.startActivity(new Intent((Context)this, (Class)AudioEffectActivity.class));
                    ((AlsongAndroid)this.getApplicationContext()).trackEvent("Equalizer_Root", "Equalizer_Root_PlayActivity", "EQButton");
                    break;
                }
                case R.id.player_timer_notification: {
                    // The first click shows the tooltip with the remaining timer value and posts
                    // its hiding for 2000 ms later on a lazily made handler; a click while it
                    // shows cancels that post and hides it through TooltipManager.
                    if (this.timerTooltip.getVisibility() != View.VISIBLE) {
                        this.timerTooltip.setVisibility(View.VISIBLE);
                        final int remaining = AlsongService.getTimerRemaining(player.service);
                        ((TextView)this.timerTooltip.findViewById(R.id.timer_remain_value)).setText((CharSequence)this.getApplicationContext().getString(R.string.timer_tooltip_text_second, new Object[] { remaining }));
                        TooltipManager.getInstance().setOnceTooltipView((View)this.timerTooltip);
                        if (this.tooltipHandler == null) {
                            this.tooltipHandler = new Handler();
                        }
                        this.tooltipHandler.postDelayed(this.hideTimerTooltipRunnable, 2000L);
                        break;
                    }
                    if (this.tooltipHandler != null) {
                        this.tooltipHandler.removeCallbacks(this.hideTimerTooltipRunnable);
                        this.tooltipHandler = null;
                    }
                    TooltipManager.getInstance().hideOnceTooltip();
                    break;
                }
                default: {
                    break;
                }
            }
        }
    }

    /**
     * Any menu selection first closes the volume bar. Only unknown ids return false; content info
     * with no current song still returns true, since handled starts true.
     */
    private Boolean handleMenuItem(final MenuItem menuItem) {
        boolean handled = true;
        if (this.volumeSeekBar.getVisibility() == View.VISIBLE) {
            this.volumeSeekBar.setVisibility(View.GONE);
            this.volumeText.setVisibility(View.GONE);
        }
        final AlsongAndroid alsongAndroid = (AlsongAndroid)this.getApplicationContext();
        switch (menuItem.getItemId()) {
            default: {
                handled = false;
                break;
            }
            case R.id.Setting: {
                this.startActivity(new Intent((Context)this, (Class)SettingMainActivity.class));
                break;
            }
            case R.id.play_timer_setting: {
                final int[] optionMinutes = SettingMainActivity.optionMinutes;
                // A stored timer the service no longer runs is dropped first, so the dialog does
                // not preselect it.
                int timerMinutes = this.preferences.getInt("TimerTime", 0);
                if (timerMinutes > 0 && !this.isTimerActive()) {
                    final SharedPreferences.Editor edit = this.preferences.edit();
                    edit.remove("TimerTime");
                    edit.commit();
                    timerMinutes = 0;
                }
                // Finds the index of the stored minutes in optionMinutes, -1 when no slot matches;
                // for an array {0, 15, 30} holding 30, selected ends at 2.
                int selected = 0;
                while (true) {
                    if (selected >= optionMinutes.length) {
                        selected = -1;
                        break;
                    }
                    if (timerMinutes == optionMinutes[selected]) {
                        break;
                    }
                    ++selected;
                }
                final ServiceBinder serviceBinder = this.getPlayer();
                // The dialog takes its theme, colors and list selector from skinManager, and
                // alwaysCallSingleChoiceCallback sends every tap to TimerSelectCallback, which
                // gets the player and the options.
                final MaterialDialog dialog = new MaterialDialog.Builder((Context)this).title(R.string.setting_others_play_timer_dialog_title).alwaysCallSingleChoiceCallback().theme(Theme.valueOf(this.getString(this.skinManager.getResId(3)))).titleColor(this.skinManager.getColor(52)).listSelector(this.skinManager.getResId(71)).items(R.array.timer_array).itemsColor(this.skinManager.getColor(53)).itemsCallbackSingleChoice(selected, new TimerSelectCallback(this, serviceBinder, optionMinutes)).build();
                ((ViewGroup.MarginLayoutParams)dialog.getTitleView().getLayoutParams()).setMargins(0, 0, 0, (int)this.getResources().getDimension(R.dimen.md_list_title_frame_margin_bottom));
                ((ViewGroup.MarginLayoutParams)dialog.getRecyclerView().getLayoutParams()).setMargins(0, 0, 0, (int)this.getResources().getDimension(R.dimen.md_listitem_margin_bottom));
                // The title and list margins above are set after build() and before show().
                dialog.show();
                break;
            }
            case R.id.player_floating_lyrics: {
                final ServiceBinder floatingPlayer = this.getPlayer();
                // This path checks for a bound player itself, since handleMenuItem has no guard
                // like onClick's.
                if (floatingPlayer != null) {
                    floatingPlayer.showFloatingLyrics();
                    this.moveTaskToBack(true);
                }
                break;
            }
            case R.id.player_add_item: {
                this.mainHandler.post(this.addToPlaylistRunnable);
                break;
            }
            case R.id.player_now_playing: {
                this.mainHandler.post(this.showPlaylistRunnable);
                break;
            }
            case R.id.player_search_lyrics: {
                if (!DataTypeChecker.isWifiConnected((Context)this) && !DataTypeChecker.isMobileDataAllowed((Context)this)) {
                    this.showWifiDialog(this.lyricSearchRunnable);
                    this.wifiDialog.show();
                }
                else {
                    this.mainHandler.post(this.lyricSearchRunnable);
                    // sendEvent is called only when the search is posted, not when the dialog
                    // appears.
                    alsongAndroid.sendEvent("Etc", "Etc_LyricsSearch");
                }
                handled = true;
                break;
            }
            case R.id.player_share: {
                if (!DataTypeChecker.isWifiConnected((Context)this) && !DataTypeChecker.isMobileDataAllowed((Context)this)) {
                    this.showWifiDialog(this.shareRunnable);
                    this.wifiDialog.show();
                }
                else {
                    this.mainHandler.post(this.shareRunnable);
                    alsongAndroid.sendEvent("Etc", "Etc_Sharing_Twitter");
                }
                handled = true;
                break;
            }
            case R.id.player_content_info: {
                // Streaming songs go to showBugsInfoRunnable behind the data check, others to
                // showMusicInfoRunnable.
                if (this.currentSong != null) {
                    if (ViewUtils.isStreaming(this.currentSong)) {
                        if (!DataTypeChecker.isWifiConnected((Context)this) && !DataTypeChecker.isMobileDataAllowed((Context)this)) {
                            this.showWifiDialog(this.showBugsInfoRunnable);
                            this.wifiDialog.show();
                        }
                        else {
                            this.mainHandler.post(this.showBugsInfoRunnable);
                        }
                    }
                    else {
                        this.mainHandler.post(this.showMusicInfoRunnable);
                    }
                    handled = true;
                    break;
                }
                break;
            }
        }
        return handled;
    }

    /**
     * Key codes 24 and 25 are KEYCODE_VOLUME_UP and KEYCODE_VOLUME_DOWN. The bar moves one step
     * from the current system volume, floored at 0 going down and capped by the bar's max going
     * up, and the key still goes to super.
     */
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent keyEvent) {
        this.volumeKeyPressed = true;
        final int systemVolume = this.getSystemVolume();
        if (24 == keyCode) {
            this.volumeSeekBar.setProgress(systemVolume + 1);
        }
        else if (25 == keyCode) {
            this.volumeSeekBar.setProgress(Math.max(systemVolume - 1, 0));
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public boolean onMenuItemSelected(final int featureId, final MenuItem menuItem) {
        return this.handleMenuItem(menuItem);
    }

    /**
     * fromHome latches: once an intent carries "isFromAlsongHome" as true, later intents cannot
     * clear it.
     */
    @Override
    public void onStart() {
        super.onStart();
        final Intent intent = this.getIntent();
        if (!this.fromHome) {
            this.fromHome = (intent != null && intent.getBooleanExtra("isFromAlsongHome", false));
        }
        if (intent != null && intent.getBooleanExtra("isFromNotification", false)) {
            ((AlsongAndroid)this.getApplicationContext()).sendEvent("PlayActivity_Root", "PlayActivity_Root_Notification_Touch");
        }
    }

    /**
     * A new confirm dialog is built on every call and the caller shows it; WifiDialogClickListener
     * gets the runnable to act on. onPause dismisses it if it is still showing.
     */
    private void showWifiDialog(final Runnable runnable) {
        if (this.wifiDialog != null) {
            this.wifiDialog = null;
        }
        this.wifiDialog = ViewUtils.createConfirmDialog((Context)this, R.string.wifi_dialog_title, R.string.wifi_dialog_body, R.string.wifi_dialog_pos, R.string.wifi_dialog_neg, new WifiDialogClickListener(this, runnable));
    }

    /**
     * Runs once: the listener is removed first, with removeOnGlobalLayoutListener from API 16 and
     * the older name below it. While "show_floating_help" is unset, the flag is stored, the lyric
     * container hidden and HelpActivity started for request 1, whose result shows the container
     * again.
     */
    @Override
    public void onGlobalLayout() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            this.toolbar.getViewTreeObserver().removeOnGlobalLayoutListener((ViewTreeObserver.OnGlobalLayoutListener)this);
        }
        else {
            this.toolbar.getViewTreeObserver().removeGlobalOnLayoutListener((ViewTreeObserver.OnGlobalLayoutListener)this);
        }
        if (!this.preferences.getBoolean("show_floating_help", false)) {
            this.lyricContainer.setVisibility(View.GONE);
            this.preferences.edit().putBoolean("show_floating_help", true).commit();
            this.startActivityForResult(new Intent((Context)this, (Class)HelpActivity.class), 1);
        }
    }

    /**
     * For 111 and 112 the result data becomes the activity's intent, so a later restoreFromService
     * reads its "track_id". For 111, "isOkay" turns auto scrolling back on. 112 shows its toast
     * only for RESULT_OK.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            case 1: {
                // Request 1 is the help screen started by onGlobalLayout.
                this.lyricContainer.setVisibility(View.VISIBLE);
                break;
            }
            case 111: {
                if (intent != null) {
                    if (intent.getBooleanExtra("isOkay", false)) {
                        this.autoScroll = true;
                    }
                    new Intent().putExtra("isFromAlsongHome", true);
                    this.setIntent(intent);
                }
                break;
            }
            case 112: {
                if (resultCode == RESULT_OK) {
                    Toast.makeText((Context)this, R.string.add_playlist_comit, Toast.LENGTH_SHORT).show();
                }
                new Intent().putExtra("isFromAlsongHome", true);
                this.setIntent(intent);
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * The new intent replaces getIntent(), so onStart and restoreFromService read its extras.
     */
    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        this.setIntent(intent);
    }

    /**
     * Releases both bitmaps once the screen is hidden and cancels the blur task.
     * setBackgroundBitmap(null) runs while blurTask is still set, so a background the task is
     * reading is dropped without being recycled; clearing blurTask then lets startBlurTask start
     * anew.
     */
    @Override
    public void onStop() {
        super.onStop();
        this.setJacketBitmap(null);
        this.setBackgroundBitmap(null);
        if (this.blurTask != null) {
            this.blurTask.cancel(false);
            this.blurTask = null;
        }
    }

    /**
     * Shows a new background in centerImage and takes ownership of it; the old one is dropped, and
     * recycled when the check below allows. null clears the background.
     */
    private void setBackgroundBitmap(final Bitmap backgroundBitmap) {
        if (this.centerImage != null) {
            this.centerImage.setImageBitmap(backgroundBitmap);
        }
        // The view already holds the new bitmap, so recycling the old one cannot affect what it
        // draws.
        if (this.backgroundBitmap != null) {
            // the running blur task still reads the old bitmap
            if (this.blurTask == null || this.blurTask.source != this.backgroundBitmap) {
                this.backgroundBitmap.recycle();
            }
            this.backgroundBitmap = null;
        }
        this.backgroundBitmap = backgroundBitmap;
    }

    /**
     * Builds a blurred background: scales so the longer side is 96, keeps the central three
     * quarters, and blurs with radius width / 20, at least 1. Example: 500x400 scales to 96x76,
     * the crop is 72x57 at (12, 9), and the radius is 4. The scaled copy is recycled, the caller's
     * bitmap is not; null gives null.
     */
    public static Bitmap createBlurredBackground(final Context context, Bitmap bitmap) {
        Bitmap blurred = null;
        if (bitmap != null) {
            final Bitmap scaled = scaleBitmap(bitmap, 96, 96);
            // A null scale (a side of 96 or less, or a failure) keeps the original, so its own
            // size sets crop and radius.
            if (scaled != null) {
                bitmap = scaled;
            }
            final int cropWidth = bitmap.getWidth() * 3 / 4;
            final int cropHeight = bitmap.getHeight() * 3 / 4;
            final int cropLeft = (bitmap.getWidth() - cropWidth) / 2;
            final int cropTop = (bitmap.getHeight() - cropHeight) / 2;
            int radius;
            // Width 96 gives 4, width 30 gives 1, and width 10 gives 0, raised to 1.
            if ((radius = bitmap.getWidth() / 20) <= 1) {
                radius = 1;
            }
            blurred = blurPixels(context, bitmap, radius, new Rect(cropLeft, cropTop, cropLeft + cropWidth, cropTop + cropHeight));
            if (scaled != null) {
                scaled.recycle();
            }
        }
        return blurred;
    }

    // stack blur in Java for devices without ScriptIntrinsicBlur
    private static Bitmap blurPixels(final Context context, final Bitmap bitmap, final int radius, final Rect rect) {
        // From API 17 the RenderScript path is used. Otherwise two passes run over the crop rect,
        // rows then columns, each weighting pixels linearly up to radius + 1 at the center. The
        // Java path returns a new bitmap of the rect's size, or null for a null bitmap, a radius
        // below 1 or any exception.
        Bitmap blurred;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            blurred = blurWithRenderScript(context, bitmap, radius, rect);
        }
        else if (bitmap != null && radius > 0) {
            try {
                final int left = rect.left;
                final int top = rect.top;
                final int width = rect.width();
                final int height = rect.height();
                // pixels holds only the rect, row after row with stride width; index and rowStart
                // walk it.
                final int[] pixels = new int[width * height];
                Log.e("pix", width + " " + height + " " + pixels.length);
                bitmap.getPixels(pixels, 0, width, left, top, width, height);
                final int widthMax = width - 1;
                final int heightMax = height - 1;
                final int pixelCount = width * height;
                // div is the window length 2r + 1; radius 4 gives 9 stack slots.
                final int div = radius + radius + 1;
                final int[] reds = new int[pixelCount];
                final int[] greens = new int[pixelCount];
                final int[] blues = new int[pixelCount];
                final int[] edgeIndex = new int[Math.max(width, height)];
                // divSum is r + 1 and its square is the sum of the weights 1..r+1..1, so divTable
                // turns a weighted sum into its average. Radius 4: the weights sum to 25, a flat
                // channel of 200 sums to 5000, and divTable[5000] is 200. The table ends at 25 *
                // 256 - 1 = 6399, above the largest sum 6375.
                final int divSum = div + 1 >> 1;
                final int divSumSquared = divSum * divSum;
                final int[] divTable = new int[divSumSquared * 256];
                for (int i = 0; i < divSumSquared * 256; i++) {
                    divTable[i] = i / divSumSquared;
                }
                // A ring buffer of div RGB triples holding the current window.
                final int[][] stack = (int[][])Array.newInstance(int.class, new int[] { div, 3 });
                final int weightBase = radius + 1;
                int rowStart = 0;
                int index = 0;
                for (int y = 0; y < height; y++) {
                    int blueIn = 0;
                    int redIn = 0;
                    int blueOut = 0;
                    int greenOut = 0;
                    int redOut = 0;
                    int blueSum = 0;
                    int greenSum = 0;
                    int redSum = 0;
                    int greenIn = 0;
                    // Primes the window for this row: positions past either edge are clamped, so
                    // edge pixels repeat. Entries at or left of center feed the Out sums, those
                    // right of it the In sums.
                    for (int i = -radius; i <= radius; i++) {
                        final int pixel = pixels[Math.min(widthMax, Math.max(i, 0)) + index];
                        final int[] entry = stack[i + radius];
                        entry[0] = (0xff0000 & pixel) >> 16;
                        entry[1] = (0xff00 & pixel) >> 8;
                        entry[2] = pixel & 0xff;
                        final int weight = weightBase - Math.abs(i);
                        redSum += entry[0] * weight;
                        greenSum += entry[1] * weight;
                        blueSum += weight * entry[2];
                        if (i > 0) {
                            redIn += entry[0];
                            greenIn += entry[1];
                            blueIn += entry[2];
                        }
                        else {
                            redOut += entry[0];
                            greenOut += entry[1];
                            blueOut += entry[2];
                        }
                    }
                    // stackPointer starts at the center slot, radius.
                    int stackPointer = radius;
                    // Each step stores the average, drops the outgoing half, overwrites the oldest
                    // slot with the pixel entering on the right and moves the center; the sums
                    // change by whole In and Out totals, so each pixel costs the same work
                    // whatever the radius.
                    for (int x = 0; x < width; x++) {
                        // Example at radius 1: pixels 10, 20, 30 with weights 1, 2, 1 sum to 80,
                        // and divTable[80] is 80 / 4 = 20.
                        reds[index] = divTable[redSum];
                        greens[index] = divTable[greenSum];
                        blues[index] = divTable[blueSum];
                        redSum -= redOut;
                        greenSum -= greenOut;
                        blueSum -= blueOut;
                        // (stackPointer - radius + div) % div is the slot leaving the window,
                        // holding the oldest pixel.
                        int[] entry = stack[(stackPointer - radius + div) % div];
                        redOut -= entry[0];
                        greenOut -= entry[1];
                        blueOut -= entry[2];
                        if (y == 0) {
                            // These indexes depend only on x, so they are filled on the first row
                            // and reused for every other row.
                            edgeIndex[x] = Math.min(x + radius + 1, widthMax);
                        }
                        // edgeIndex[x] + rowStart is the pixel entering on the right, clamped at
                        // the row's last column.
                        final int pixel = pixels[edgeIndex[x] + rowStart];
                        entry[0] = (0xff0000 & pixel) >> 16;
                        entry[1] = (0xff00 & pixel) >> 8;
                        entry[2] = pixel & 0xff;
                        redIn += entry[0];
                        greenIn += entry[1];
                        blueIn += entry[2];
                        redSum += redIn;
                        greenSum += greenIn;
                        blueSum += blueIn;
                        stackPointer = (stackPointer + 1) % div;
                        entry = stack[stackPointer % div];
                        redOut += entry[0];
                        greenOut += entry[1];
                        blueOut += entry[2];
                        redIn -= entry[0];
                        greenIn -= entry[1];
                        blueIn -= entry[2];
                        index++;
                    }
                    rowStart += width;
                }
                // The column pass reads the row results from reds, greens and blues and writes
                // back into pixels.
                for (int x = 0; x < width; x++) {
                    int blueIn = 0;
                    int redIn = 0;
                    int blueOut = 0;
                    int greenOut = 0;
                    int redOut = 0;
                    int blueSum = 0;
                    int greenSum = 0;
                    int redSum = 0;
                    // rowOffset starts r rows above the column and is clamped to row 0 when read,
                    // so top pixels repeat.
                    int rowOffset = -radius * width;
                    int greenIn = 0;
                    for (int i = -radius; i <= radius; i++) {
                        final int source = Math.max(0, rowOffset) + x;
                        final int[] entry = stack[i + radius];
                        entry[0] = reds[source];
                        entry[1] = greens[source];
                        entry[2] = blues[source];
                        final int weight = weightBase - Math.abs(i);
                        redSum = reds[source] * weight + redSum;
                        greenSum = greens[source] * weight + greenSum;
                        blueSum = blues[source] * weight + blueSum;
                        if (i > 0) {
                            redIn += entry[0];
                            greenIn += entry[1];
                            blueIn += entry[2];
                        }
                        else {
                            redOut += entry[0];
                            greenOut += entry[1];
                            blueOut += entry[2];
                        }
                        if (i < heightMax) {
                            rowOffset += width;
                        }
                    }
                    int stackPointer = radius;
                    int target = x;
                    for (int y = 0; y < height; y++) {
                        // The source alpha is kept by the ~0xffffff mask and the blurred RGB is
                        // ORed in.
                        pixels[target] = ~0xffffff & pixels[target] | divTable[redSum] << 16 | divTable[greenSum] << 8 | divTable[blueSum];
                        redSum -= redOut;
                        greenSum -= greenOut;
                        blueSum -= blueOut;
                        int[] entry = stack[(stackPointer - radius + div) % div];
                        redOut -= entry[0];
                        greenOut -= entry[1];
                        blueOut -= entry[2];
                        if (x == 0) {
                            // As in the row pass, the incoming row offsets are filled for column 0
                            // and reused.
                            edgeIndex[y] = Math.min(y + weightBase, heightMax) * width;
                        }
                        // edgeIndex[y] + x is the pixel entering below, clamped at the last row.
                        final int source = edgeIndex[y] + x;
                        entry[0] = reds[source];
                        entry[1] = greens[source];
                        entry[2] = blues[source];
                        redIn += entry[0];
                        greenIn += entry[1];
                        blueIn += entry[2];
                        redSum += redIn;
                        greenSum += greenIn;
                        blueSum += blueIn;
                        stackPointer = (stackPointer + 1) % div;
                        entry = stack[stackPointer];
                        redOut += entry[0];
                        greenOut += entry[1];
                        blueOut += entry[2];
                        redIn -= entry[0];
                        greenIn -= entry[1];
                        blueIn -= entry[2];
                        target += width;
                    }
                }
                Log.e("pix", width + " " + height + " " + pixels.length);
                // The result has the rect's size and the source's config.
                blurred = Bitmap.createBitmap(width, height, bitmap.getConfig());
                blurred.setPixels(pixels, 0, width, 0, 0, width, height);
            }
            catch (Exception ex) {
                blurred = null;
            }
        }
        else {
            blurred = null;
        }
        return blurred;
    }

    /**
     * The source is copied, and cropped when rect is given, into ARGB_8888 to match the U8_4
     * element. Any exception returns null.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private static Bitmap blurWithRenderScript(final Context context, final Bitmap bitmap, final int radius, final Rect rect) {
        final Bitmap copy;
        if (rect == null) {
            copy = bitmap.copy(Bitmap.Config.ARGB_8888, false);
        }
        else {
            // The crop is temporary and recycled once its ARGB copy exists.
            final Bitmap cropped = Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.width(), rect.height());
            copy = cropped.copy(Bitmap.Config.ARGB_8888, false);
            cropped.recycle();
        }
        RenderScript renderScript = null;
        final Bitmap result;
        try {
            renderScript = RenderScript.create(context);
            // The input allocation is backed by the ARGB copy; the output has the same type and
            // receives the blur.
            final Allocation input = Allocation.createFromBitmap(renderScript, copy, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
            final Allocation output = Allocation.createTyped(renderScript, input.getType());
            final ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
            // ScriptIntrinsicBlur takes radii above 0 up to 25; a larger value throws here and the
            // catch turns it into null.
            blur.setRadius((float)radius);
            blur.setInput(input);
            blur.forEach(output);
            result = Bitmap.createBitmap(copy.getWidth(), copy.getHeight(), Bitmap.Config.ARGB_8888);
            output.copyTo(result);
        }
        catch (Exception ex) {
            return null;
        }
        finally {
            // Runs on success and failure alike: the RenderScript context is destroyed and the
            // copy recycled, while result is a separate bitmap.
            if (renderScript != null) {
                renderScript.destroy();
            }
            copy.recycle();
        }
        return result;
    }

    /**
     * Scales so the longer side becomes 96 with the aspect ratio kept, but only when both sides
     * exceed 96; otherwise, or when scaling fails, out-of-memory included, it returns null. The
     * parameters supply only the side the ratio leaves alone. Example: 300x600 gives 48x96,
     * 200x200 gives 96x96.
     */
    private static Bitmap scaleBitmap(final Bitmap bitmap, int targetWidth, int targetHeight) {
        Bitmap scaledBitmap = null;
        final int width = bitmap.getWidth();
        final int height = bitmap.getHeight();
        if (96 < width && 96 < height) {
            final float ratio = (float)height / width;
            // A ratio below 1 is a wide image, above 1 a tall one; a square keeps both targets.
            if (1.0f > ratio) {
                targetHeight = height * 96 / width;
            }
            else if (1.0f < ratio) {
                targetWidth = width * 96 / height;
            }
            try {
                // The filter flag smooths the downscale.
                scaledBitmap = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, true);
            }
            catch (OutOfMemoryError | IllegalStateException outOfMemoryError) {
            }
            catch (Exception ex) {
            }
        }
        return scaledBitmap;
    }

    /**
     * Shows the new jacket first and only then recycles the old one, so the view never draws a
     * recycled bitmap; the new bitmap is then owned here. Unlike setBackgroundBitmap there is no
     * blur-task check.
     */
    private void setJacketBitmap(final Bitmap bitmap) {
        if (this.jacketImage != null) {
            this.jacketImage.setImageBitmap(bitmap);
        }
        if (this.jacketBitmap != null) {
            this.jacketBitmap.recycle();
            this.jacketBitmap = null;
        }
        this.jacketBitmap = bitmap;
    }

    /**
     * centerImageShown chooses between the album art layout and the default image. INVISIBLE keeps
     * the hidden one's space.
     */
    final void updateCenterImage() {
        if (this.centerImageShown) {
            this.centerImageLayout.setVisibility(View.VISIBLE);
            this.centerImageDefault.setVisibility(View.INVISIBLE);
        }
        else {
            this.centerImageLayout.setVisibility(View.INVISIBLE);
            this.centerImageDefault.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Records the track in recentTagLyricSongs, so its tag lyric opens straight away next time,
     * then shows the lyric list with every status view hidden.
     */
    final void showLyricView() {
        // Example: at 51 entries the oldest is polled before the offer, leaving 51; at 50 or fewer
        // the queue grows by one.
        if (MusicPlayerActivity.recentTagLyricSongs.size() > MAX_RECENT_TAG_SONGS) {
            MusicPlayerActivity.recentTagLyricSongs.poll();
        }
        if (this.currentSong != null) {
            // A null currentSong records nothing, but the list is still shown.
            MusicPlayerActivity.recentTagLyricSongs.offer(this.currentSong.trackIdText);
        }
        this.noThreeGView.setVisibility(View.GONE);
        this.loadLyricView.setVisibility(View.GONE);
        this.bugsErrorView.setVisibility(View.GONE);
        this.noResultView.setVisibility(View.GONE);
        this.noNetworkView.setVisibility(View.GONE);
        this.lyricScrollView.setVisibility(View.VISIBLE);
    }

    /**
     * Unregisters the two listeners made in onCreate and saves whether the player body was visible
     * as "player_lyrics_mode", which onCreate reapplies. isDestroyed stops later showLyricState
     * work.
     */
    @Override
    public void onDestroy() {
        boolean lyricsMode = true;
        super.onDestroy();
        this.isDestroyed = true;
        if (this.songChangedListener != null) {
            this.songChangedListener.unregister((Context)this);
            this.songChangedListener = null;
        }
        if (this.musicStateReceiver != null) {
            this.musicStateReceiver.unregister((Context)this);
            this.musicStateReceiver = null;
        }
        this.wifiDialog = null;
        // commit writes synchronously, so the next onCreate reads the saved choice.
        final SharedPreferences.Editor edit = this.preferences.edit();
        if (this.playerBody.getVisibility() != View.VISIBLE) {
            lyricsMode = false;
        }
        edit.putBoolean("player_lyrics_mode", lyricsMode);
        edit.commit();
    }

    /**
     * Registers the Wi-Fi and headset receivers that onPause removes, applies keep-screen-on,
     * resets the playback display and restores from the service once initialized, re-skins the
     * controls, shows the timer badge and re-applies the lyric text size.
     */
    @Override
    protected void onResume() {
        super.onResume();
        FlurryAgent.onPageView();
        FlurryAgent.logEvent("MusicPlayerActivity", true);
        this.isPaused = false;
        // While this screen is in front, hardware volume keys control the music stream.
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        if (this.wifiConnectedListener == null) {
            this.wifiConnectedListener = new AlsongWifiConnectedListener(this, (Context)this);
        }
        if (this.headsetReceiver == null) {
            this.headsetReceiver = new HeadsetStateChangeReceiver(this, (Context)this);
        }
        // The keep-screen-on option is on by default, and onPause clears the flag again.
        if (this.preferences.getBoolean("preventScreenOffOption", true)) {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        else {
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        this.autoScroll = true;
        // resetPlayback(false) clears the lyric views before restoreFromService refreshes the
        // controller.
        this.resetPlayback(false);
        this.controlArea.setVisibility(View.VISIBLE);
        if (this.initialized) {
            this.restoreFromService();
        }
        // Theme drawables and colors are re-read on every resume.
        this.prevButton.setImageDrawable(this.skinManager.getDrawable(38));
        this.playButton.setImageDrawable(this.skinManager.getDrawable(39));
        this.pauseButton.setImageDrawable(this.skinManager.getDrawable(40));
        this.nextButton.setImageDrawable(this.skinManager.getDrawable(41));
        ViewUtils.setViewBackground(this.timerView, this.skinManager.getDrawable(74));
        ViewUtils.setViewBackground(this.volumeLayout, this.skinManager.getDrawable(49));
        this.controlArea.setBackgroundColor(this.skinManager.getColor(28));
        this.separatorLine.setBackgroundColor(this.skinManager.getColor(39));
        this.controlSecondArea.setBackgroundColor(this.skinManager.getColor(28));
        this.repeatLabel.setTextColor(this.getResources().getColorStateList(this.skinManager.getResId(4)));
        this.equalizerLabel.setTextColor(this.getResources().getColorStateList(this.skinManager.getResId(4)));
        ViewUtils.setViewBackground(this.repeatLabel, this.skinManager.getDrawable(49));
        ViewUtils.setViewBackground(this.equalizerLabel, this.skinManager.getDrawable(49));
        this.seekBarBackground.setBackgroundColor(this.skinManager.getColor(28));
        this.volumeSeekBar.setProgressDrawable(this.skinManager.getDrawable(70));
        this.timerNotificationButton.setImageDrawable(this.skinManager.getDrawable(75));
        // Hidden first, then shown only when isTimerActive confirms a running timer.
        this.timerView.setVisibility(View.INVISIBLE);
        // One drawable for a volume above 0, another for a muted stream.
        if (this.getSystemVolume() > 0) {
            this.volumeButton.setImageDrawable(this.skinManager.getDrawable(47));
        }
        else {
            this.volumeButton.setImageDrawable(this.skinManager.getDrawable(48));
        }
        if (this.isTimerActive()) {
            this.timerView.setVisibility(View.VISIBLE);
        }
        else {
            this.timerView.setVisibility(View.INVISIBLE);
        }
        // The setting (as the newer player keeps it) is in sp; the lines take px.
        this.lyricTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                this.preferences.getInt("lyric_text_size", LyricConfig.getDefaultTextSize((Context)this)), this.getResources().getDisplayMetrics());
        // Only views in the Sets, the flagged ones, get the new size; others keep theirs until
        // onLyricsLoaded rebuilds the list.
        for (int size = this.lyricLineViews.size(), i = 0; i < size; ++i) {
            final Set set = (Set) this.lyricLineViews.get(i);
            if (set != null) {
                for (final View view : (Set<View>) set) {
                    ((TextView)view.findViewById(R.id.MusicPlayerLyricText)).setTextSize(TypedValue.COMPLEX_UNIT_PX, this.lyricTextSize);
                }
            }
        }
    }

    /**
     * Undoes onResume: the service is told the activity is hidden and loses it as a playback
     * listener, the controller and both receivers are unregistered, a showing Wi-Fi dialog is
     * dismissed, keep-screen-on is cleared and both lyric runnables are removed so neither runs
     * while paused.
     */
    @Override
    protected void onPause() {
        super.onPause();
        this.isPaused = true;
        FlurryAgent.endTimedEvent("MusicPlayerActivity");
        this.getApplicationContext();
        final ServiceBinder player = this.getPlayer();
        if (this.initialized && player != null) {
            player.setActivityVisible(false);
            AlsongService.getPlaybackListeners(player.service).remove(this);
        }
        if (this.playerConnection != null) {
            this.playerConnection.unregister(this);
        }
        this.lyricPopup.hide(null);
        if (this.wifiConnectedListener != null) {
            this.wifiConnectedListener.unregister((Context)this);
            this.wifiConnectedListener = null;
        }
        if (this.headsetReceiver != null) {
            final HeadsetStateChangeReceiver headsetReceiver = this.headsetReceiver;
            // Unregistered through the context it registered with, then cleared so onResume makes
            // a new one.
            headsetReceiver.context.unregisterReceiver(headsetReceiver);
            this.headsetReceiver = null;
        }
        if (this.wifiDialog != null && this.wifiDialog.isShowing()) {
            this.wifiDialog.dismiss();
        }
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.mainHandler.removeCallbacks(this.hideLyricRunnable);
        this.mainHandler.removeCallbacks(this.syncLyricRunnable);
        // Only a request; the VM may ignore it.
        System.gc();
    }

    /**
     * These statics give the listener and task classes of this package access to private members;
     * the clear and mark helpers return the value they just stored.
     */
    static AlbumArtRequest clearAlbumArtRequest(final MusicPlayerActivity musicPlayerActivity) {
        musicPlayerActivity.pendingLyricRequest = null;
        return null;
    }

    static boolean markCenterImageShown(final MusicPlayerActivity musicPlayerActivity) {
        musicPlayerActivity.centerImageShown = true;
        return true;
    }

    /**
     * Starts at most one blur, with the current backgroundBitmap as source; no new one starts
     * until blurTask is null again, which onStop does.
     */
    static void startBlurTask(final MusicPlayerActivity musicPlayerActivity) {
        if (musicPlayerActivity.blurTask == null) {
            musicPlayerActivity.blurTask = new BlurTask(musicPlayerActivity, musicPlayerActivity.backgroundBitmap);
            musicPlayerActivity.blurTask.execute(new Void[0]);
        }
    }

    /**
     * Gives outside menu listeners the same handling as onMenuItemSelected.
     */
    static Boolean dispatchMenuItem(final MusicPlayerActivity musicPlayerActivity, final MenuItem menuItem) {
        return musicPlayerActivity.handleMenuItem(menuItem);
    }

    /**
     * Flags 0: the system shows no volume UI and plays no sound for this change.
     */
    static void setStreamVolume(final MusicPlayerActivity musicPlayerActivity, final int volume) {
        musicPlayerActivity.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
    }

    static void applyJacketBitmap(final MusicPlayerActivity musicPlayerActivity, final Bitmap bitmap) {
        musicPlayerActivity.setJacketBitmap(bitmap);
    }

    static void applyLyricsMode(final MusicPlayerActivity musicPlayerActivity, final Boolean lyricsMode) {
        musicPlayerActivity.setLyricsMode(lyricsMode);
    }

    /**
     * An empty or null label is sent as null.
     */
    static void sendTrackerEvent(final MusicPlayerActivity musicPlayerActivity, final String category, final String action, final String label) {
        ((AlsongAndroid)musicPlayerActivity.getApplicationContext()).trackEvent(category, action, TextUtils.isEmpty(label) ? null : label);
    }

    /**
     * Shows the album-art background color and recycles the jacket without setting a new bitmap.
     */
    static void clearJacketImage(final MusicPlayerActivity musicPlayerActivity) {
        if (musicPlayerActivity.jacketImage != null) {
            musicPlayerActivity.jacketImage.setImageResource(R.color.albumart_background);
        }
        if (musicPlayerActivity.jacketBitmap != null) {
            musicPlayerActivity.jacketBitmap.recycle();
            musicPlayerActivity.jacketBitmap = null;
        }
    }

    static void applyBackgroundBitmap(final MusicPlayerActivity musicPlayerActivity, final Bitmap bitmap) {
        musicPlayerActivity.setBackgroundBitmap(bitmap);
    }

    static void applySong(final MusicPlayerActivity musicPlayerActivity, final MusicElement musicElement) {
        musicPlayerActivity.showSong(musicElement);
    }

    static Handler clearTooltipHandler(final MusicPlayerActivity musicPlayerActivity) {
        musicPlayerActivity.tooltipHandler = null;
        return null;
    }

    static boolean clearVolumeKeyPressed(final MusicPlayerActivity musicPlayerActivity) {
        musicPlayerActivity.volumeKeyPressed = false;
        return false;
    }

    /**
     * For a streaming song shows bugsInfoButton and, by source, a popup: streaming_fail_auth also
     * hides the controls, streaming_holdback and streaming_prorate also change bugsIcon, and the
     * knowError, networkError and checkTime sources hide the lyric views. Plain "streaming" and
     * other sources add nothing. Other songs get musicInfoButton. A null currentSong throws at the
     * first line and is only printed.
     */
    static void updateStreamingState(final MusicPlayerActivity activity) {
        try {
            final String source = activity.currentSong.source;
            AlsongLog.debug("streaming Type : " + source);
            if (ViewUtils.isStreaming(activity.currentSong)) {
                activity.bugsInfoButton.setVisibility(View.VISIBLE);
                activity.musicInfoButton.setVisibility(View.GONE);
                if (!source.equals("streaming")) {
                    if (source.equals("streaming_fail_auth")) {
                        // INVISIBLE keeps the control area's space while its buttons can't be
                        // used.
                        activity.controlArea.setVisibility(View.INVISIBLE);
                        activity.lyricPopup.show(PopupType.FAIL_AUTH);
                    }
                    else if (source.equals("streaming_holdback")) {
                        activity.lyricPopup.show(PopupType.HOLDBACK);
                        activity.bugsIcon.setImageResource(R.drawable.icon_holdback);
                    }
                    else if (source.equals("streaming_prorate")) {
                        activity.lyricPopup.show(PopupType.PRORATE);
                        activity.bugsIcon.setImageResource(R.drawable.icon_pps);
                    }
                    else if (source.equals("streaming_not_login")) {
                        activity.lyricPopup.show(PopupType.LOGIN);
                    }
                    else if (source.equals("streaming_noPayment")) {
                        activity.lyricPopup.show(PopupType.NO_PAYMENT);
                    }
                    else if (source.equals("streaming_knowError")) {
                        activity.bugsInfoButton.setVisibility(View.INVISIBLE);
                        activity.hideLyricViews();
                        activity.lyricPopup.showMessage(PopupType.ERROR, activity.getString(R.string.line_popup_fail_network));
                    }
                    else if (source.equals("streaming_networkError")) {
                        activity.bugsInfoButton.setVisibility(View.INVISIBLE);
                        activity.hideLyricViews();
                        activity.lyricPopup.showMessage(PopupType.ERROR, activity.getString(R.string.line_popup_fail_network));
                    }
                    else if (source.equals("streaming_checkTime")) {
                        activity.bugsInfoButton.setVisibility(View.INVISIBLE);
                        activity.hideLyricViews();
                        activity.lyricPopup.show(PopupType.CHECK_TIME);
                    }
                }
            }
            else {
                activity.bugsInfoButton.setVisibility(View.GONE);
                activity.musicInfoButton.setVisibility(View.VISIBLE);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows the service duration as total time and seek bar max; MusicStateReceiver calls it after
     * a matching Prepare.
     */
    static void updateDuration(final MusicPlayerActivity activity) {
        final ServiceBinder player = activity.getPlayer();
        if (player != null) {
            try {
                final int duration = player.getDuration();
                // The duration drives both the text and the seek bar's max, so positions from
                // updateProgress fit the bar.
                activity.totalTimeText.setText((CharSequence)MusicElement.formatDuration(duration));
                activity.seekBar.setMax(duration);
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
