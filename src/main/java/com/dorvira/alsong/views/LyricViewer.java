/*
 * Shows song lyrics and a set of status panels (loading, no mobile data, no network, no result,
 * error), and keeps the highlighted lyric line in step with playback. loadLocalLyric,
 * searchLyricByTitle and fetchLyric each look for lyrics in one source. On success they post
 * ShowLyricRunnable (and, for network sources, CacheLyricRunnable) to the handler; otherwise they
 * return a status code that showStatus turns into a visible panel. setHtmlLyrics and
 * setTimedLyrics build one child view per line and group lines that share a start time in
 * lineTimings. findLineIndex maps a playback time to a group and selectLine highlights it, while
 * updateHighlight maps a scroll position back to a time for seekListener. resetLyrics must run
 * before a new set of lines, because the builders only append views.
 */
package com.dorvira.alsong.views;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Pair;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvira.alsong.R;
import com.dorvira.alsong.database.MusicLibrary;
import com.dorvira.alsong.lyric.LyricDbHelper;
import com.dorvira.alsong.theme.ThemeManager;
import com.dorvira.alsong.utils.LyricFetcher;
import com.dorvira.alsong.utils.LyricGestureDetector;
import com.dorvira.alsong.utils.LyricSearchClient;
import com.dorvira.alsong.utils.gesture.LyricGestureListener;
import com.dorvira.alsong.views.listener.SeekListener;
import com.dorvira.alsong.wrapper.MusicElement;

import kotlin.io.FilesKt;
import kotlin.text.Charsets;
import unnamed.DataTypeChecker;
import unnamed.LyricCacheEntry;
import unnamed.ViewUtils;

import java.io.File;
import java.io.IOException;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Vector;

public class LyricViewer
        extends LinearLayout
        implements LyricGestureListener {
    /**
     * Built once when the class loads, from Build fields, and passed to LyricFetcher.fetch with
     * the track id.
     */
    public static String deviceBrandAbi = null;
    public static String deviceManufacturerModel = null;

    static {
        deviceBrandAbi = Build.BRAND + "_" + Build.CPU_ABI;
        deviceManufacturerModel = Build.MANUFACTURER + "_" + Build.MODEL;
    }

    /**
     * Track ids that showStatus checks with contains(). A listed track opens its tag lyric at once
     * instead of waiting for a tap.
     */
    static Queue viewedTagSongs = new LinkedList();
    private float lyricTextSize;
    private SharedPreferences preferences = null;
    MusicLibrary lyricManager = null;
    private SeekListener seekListener = null;
    private LyricFetcher lyricFetcher = null;
    private View.OnClickListener clickListener = null;
    private LinearLayout lyricsLayout = null;
    AlsongScrollView lyricsScroll = null;
    RelativeLayout no3GLayout = null;
    RelativeLayout loadLayout = null;
    RelativeLayout noNetworkLayout = null;
    RelativeLayout noResultLayout = null;
    RelativeLayout bugsErrorLayout = null;
    private TextView no3GBottomText = null;
    private TextView noNetworkBottomText = null;
    Context context = null;
    // Each entry: first = start time in ms, second = (first child index << 14) | number of lines
    Vector lineTimings = null;
    /**
     * Number of line views counted from child 0, including the leading blank line but not the
     * trailing one. selectLine clears the highlight on children 0 to lineCount - 1.
     */
    private int lineCount = 0;
    /**
     * Set true only after a lyric set is built and false again in resetLyrics. While false,
     * updateHighlight, selectLine and findLineIndex return early.
     */
    public boolean synced = false;
    LyricLoadTask pendingTask = null;
    /**
     * When set, loadLocalLyric and fetchLyric return 4, which showStatus ignores.
     */
    boolean loadAborted = false;
    MusicElement currentMusic = null;
    String tagInfo = null;
    /**
     * Cleared by resetLyrics. When true, showStatus adds a header line built from tagInfo and
     * reveals the show-tag links on the status panels.
     */
    boolean hasTagLyric = false;
    private int lyricType = LyricType.DEFAULT;
    /**
     * Bound to the looper of the thread that creates the view. Every show and cache runnable is
     * posted through it with a 100 ms delay, so lyric views are built on that thread.
     */
    Handler handler = new Handler();
    private View.OnClickListener tagClickListener = new ShowTagClickListener(this);

    public LyricViewer(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public LyricViewer(Context context, AttributeSet in_attrs) {
        super(context, in_attrs);
        this.context = context;
        initViews();
    }

    /**
     * Tries three sources in order: the lyric database cache for key, then an .lrc file beside
     * path, then only a network-permission check. Returns 0 when a lyric was posted and 4 when
     * loading was aborted. It returns 2 or 3 under the same network rules as fetchLyric, and -1
     * when nothing local was found and neither network condition blocks.
     */
    static int loadLocalLyric(LyricViewer viewer, String key, String path) {
        int result = 0;
        LyricCacheEntry cachedEntry = LyricDbHelper.Companion.getInstance().getCachedLyric(key);
        String cachedLyric = cachedEntry == null ? null : cachedEntry.getData();
        if (cachedLyric != null) {
            // A cache hit returns 0 without checking loadAborted.
            viewer.handler.postDelayed(new ShowLyricRunnable(viewer, key, cachedLyric), 100L);
        } else if (viewer.loadAborted) {
            result = 4;
        } else {
            // look for an .lrc file next to the music file
            if (path.lastIndexOf('.') != -1) {
                // For path "/music/a.mp3" this is "/music/a.lrc". A path with no dot skips the
                // file lookup.
                File lrcFile = new File(path.substring(0, path.lastIndexOf('.')) + ".lrc");
                if (lrcFile.exists()) {
                    String fileLyric = FilesKt.readText(lrcFile, Charsets.UTF_8);
                    if (fileLyric != null) {
                        viewer.handler.postDelayed(new ShowLyricRunnable(viewer, key, fileLyric), 100L);
                        return result;
                    }
                }
            }
            // Abort is checked again because the file read may take time.
            if (viewer.loadAborted) {
                result = 4;
            } else {
                boolean withWiFi = DataTypeChecker.isWifiConnected(viewer.getContext());
                // Off Wi-Fi with mobile data not allowed gives 2. Off Wi-Fi with isNetworkAllowed
                // false gives 3. On Wi-Fi, or off Wi-Fi with both allowed, gives -1.
                result = !DataTypeChecker.isMobileDataAllowed(viewer.getContext()) && !withWiFi ? 2
                        : !withWiFi && !(DataTypeChecker.isNetworkAllowed(viewer.getContext()) && !DataTypeChecker.isWifiConnected(viewer.getContext())) ? 3 : -1;
            }
        }
        return result;
    }

    static int searchLyricByTitle(LyricViewer viewer, String title, String artist, String key) {
        // Cuts title and artist at the first "(", so "Song (Live)" searches for "Song ". A "(" at
        // index 0 leaves the text whole, since only positive indexes cut.
        int titleEnd = title.indexOf("(");
        String searchTitle = titleEnd > 0 ? title.substring(0, titleEnd) : title;
        int artistEnd = artist.indexOf("(");
        Object searchResult = LyricSearchClient.search(4, searchTitle,
                artistEnd > 0 ? artist.substring(0, artistEnd) : artist, 0, 10000);
        // The search returns an Object. A String is a lyric and gives 0 after posting show and
        // cache. An IOException gives 3. Null or any other type gives 1.
        if (searchResult != null) {
            if (searchResult instanceof String) {
                String lyric = (String) searchResult;
                viewer.handler.postDelayed(new ShowLyricRunnable(viewer, key, lyric), 100L);
                // Caching needs currentMusic to be set, since its trackIdText is read here.
                viewer.handler.postDelayed(new CacheLyricRunnable(viewer, key, viewer.currentMusic.trackIdText, lyric), 100L);
                return 0;
            }
            if (searchResult instanceof IOException) {
                return 3;
            }
        }
        return 1;
    }

    /**
     * Always returns null, so a caller can clear the field and its own reference in one
     * expression.
     */
    static LyricLoadTask clearPendingTask(LyricViewer viewer) {
        viewer.pendingTask = null;
        return null;
    }

    static String getCachedLyric(String key) {
        LyricCacheEntry cachedEntry = LyricDbHelper.Companion.getInstance().getCachedLyric(key);
        return cachedEntry == null ? null : cachedEntry.getData();
    }

    /**
     * Appends one line view to lyricsLayout. Its tag holds the line's start time in ms, which
     * updateHighlight reads back. Null text adds no view.
     */
    private void addLyricLine(String txt, int time) {
        if (txt == null) {
            return;
        }

        View view =
                LayoutInflater.from(this.context).inflate(R.layout.music_lyric_line, null);
        TextView lineText =
                (TextView) view.findViewById(R.id.MusicPlayerLyricText);
        // Only the themed type recolors lines; other types keep the layout's color.
        if (this.lyricType == LyricType.THEMED) {
            lineText.setTextColor(ThemeManager.getInstance().getColor(51));
        }
        // A size of 0 means none has been set, so the inflated default stays.
        if (this.lyricTextSize != 0) {
            lineText.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.lyricTextSize);
        }
        lineText.setText(txt);
        view.setTag(Integer.valueOf(time));

        this.lyricsLayout.addView(view);
    }

    /**
     * Each panel is built only while its field is null, so another call adds no duplicate
     * children. All six panels are added as siblings in this LinearLayout, and only their
     * visibility decides which one shows. resetLyrics runs last because it touches every panel.
     */
    private void initViews() {
        if (lyricsLayout == null) {
            synced = false;
            ThemeManager themeManager = ThemeManager.getInstance();

            View view =
                    LayoutInflater.from(this.context).inflate(R.layout.music_lyric, null);

            ViewUtils.setViewBackground(view, themeManager.getDrawable(0));

            lyricsLayout = (LinearLayout) view.findViewById(R.id.MusicPlayerLyricsLayout);
            lyricsScroll = ((AlsongScrollView) view.findViewById(R.id.MusicPlayerLyricsScroll));
            lyricsScroll
                    .setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 17.0F));
            addView(view);
            // The detector gets lyricsLayout and this viewer as its listener, which is how
            // OnSingleClickListener and updateHighlight are reached.
            new LyricGestureDetector(lyricsLayout, this);

        }

        if (no3GLayout == null) {
            View view =
                    LayoutInflater.from(this.context).inflate(R.layout.music_lyric_no_3g, null);
            no3GLayout = ((RelativeLayout) view.findViewById(R.id.MusicPlayerNo3G));
            no3GBottomText = ((TextView) view.findViewById(R.id.MusicPlayerNo3GBottom));
            no3GBottomText.setOnClickListener(new Use3GClickListener(this));
            no3GLayout.findViewById(R.id.MusicPlayerShowTagText).setVisibility(View.GONE);
            no3GLayout.findViewById(R.id.MusicPlayerShowTagText)
                    .setOnClickListener(this.tagClickListener);
            addView(view);
        }

        if (noNetworkLayout == null) {
            View view =
                    LayoutInflater.from(this.context)
                            .inflate(R.layout.music_lyric_no_network, null);
            noNetworkLayout = ((RelativeLayout) view.findViewById(R.id.MusicPlayerNoNetwork));
            noNetworkBottomText = ((TextView) view
                    .findViewById(R.id.MusicPlayerNoNetworkBottom));
            noNetworkBottomText.setOnClickListener(new NoNetworkClickListener(this));
            noNetworkLayout.findViewById(R.id.MusicPlayerShowTagText).setVisibility(View.GONE);
            noNetworkLayout.findViewById(R.id.MusicPlayerShowTagText)
                    .setOnClickListener(this.tagClickListener);
            addView(view);
        }

        if (loadLayout == null) {
            View view =
                    LayoutInflater.from(this.context).inflate(R.layout.music_lyric_load, null);
            loadLayout = ((RelativeLayout) view.findViewById(R.id.MusicPlayerLoadLyric));
            loadLayout.setVisibility(View.VISIBLE);

            RelativeLayout.LayoutParams layoutParams =
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            loadLayout.setLayoutParams(layoutParams);
            ((TextView) loadLayout.findViewById(R.id.MusicPlayerLoadLyricText))
                    .setVisibility(View.INVISIBLE);
            addView(view);
        }

        if (this.noResultLayout == null) {
            View view =
                    LayoutInflater.from(this.context).inflate(R.layout.music_lyric_no_result, null);
            noResultLayout = ((RelativeLayout) view.findViewById(R.id.MusicPlayerNoResult));
            noResultLayout.findViewById(R.id.MusicPlayerShowTagText).setVisibility(View.GONE);
            noResultLayout.findViewById(R.id.MusicPlayerShowTagText)
                    .setOnClickListener(this.tagClickListener);
            addView(view);
        }

        if (bugsErrorLayout == null) {
            View view =
                    LayoutInflater.from(this.context).inflate(R.layout.music_bugs_error, null);
            bugsErrorLayout = ((RelativeLayout) view.findViewById(R.id.MusicPlayerBugsError));
            bugsErrorLayout.findViewById(R.id.MusicPlayerBugsErrorReload).setVisibility(View.GONE);
            bugsErrorLayout.findViewById(R.id.MusicPlayerBugsErrorUse3G).setVisibility(View.GONE);
            bugsErrorLayout.findViewById(R.id.MusicPlayerBugsErrorUse3G)
                    .setOnClickListener(new Use3GClickListener(this));

            addView(view);
        }

        if (this.preferences == null) {
            this.preferences = ViewUtils.getPreferences(this.context);
        }

        if (lyricManager == null) {
            lyricManager = MusicLibrary.getInstance(context.getApplicationContext());
        }

        resetLyrics();
    }

    /**
     * Takes "mm:ss.xx" and returns ms. For "01:23.45", minutes give 60000 and seconds 23450, so
     * the result is 83450. A bad seconds part yields 0. A bad minutes part throws from parseInt,
     * because that call is outside the try.
     */
    private static int parseLrcTime(String timeText) {
        int timeMs = 0;
        float minutesMs = Integer.parseInt(timeText.substring(0, 2)) * 60000;

        try {
            timeMs = (int) (minutesMs + 1000.0F * Float.parseFloat(timeText.substring(3)));
        } catch (NumberFormatException e) {
        }
        return timeMs;
    }

    /**
     * Applies the same network rules as loadLocalLyric (2 when mobile data is blocked off Wi-Fi, 3
     * when network use is not allowed off Wi-Fi), then 4 on abort. A fetch that throws also gives
     * 3. It returns 0 after posting show and cache, 3 when the reply cannot be parsed, and 1 when
     * the reply has no lyric body or parsing throws.
     */
    final int fetchLyric(String music_track_id) {
        boolean withWiFi = DataTypeChecker.isWifiConnected(getContext());
        if ((!DataTypeChecker.isMobileDataAllowed(getContext()))
                && (!withWiFi)) {
            return 2;
        }

        if ((!withWiFi)
                && (!(DataTypeChecker.isNetworkAllowed(getContext()) && !DataTypeChecker.isWifiConnected(getContext())))) {
            return 3;
        }

        if (loadAborted) {
            return 4;
        }
        String reply;
        try {
            // The fetcher is built per call with the current Wi-Fi state and kept in lyricFetcher.
            lyricFetcher = new LyricFetcher(withWiFi);
            reply = lyricFetcher.fetch(music_track_id, deviceBrandAbi, deviceManufacturerModel);
        } catch (Exception e) {
            e.printStackTrace();
            return 3;
        }

        StringBuffer lyricBuffer = new StringBuffer();
        try {
            String[] fields = LyricFetcher.parse(reply);

            if (fields == null) {
                return 3;
            }
            // Only a body field longer than 10 characters counts as a lyric. The shown text is
            // fields 4, 5 and 3 followed by the body, one per line.
            if (fields[8].length() > 10) {
                lyricBuffer.append(fields[4]);
                lyricBuffer.append("\n");
                lyricBuffer.append(fields[5]);
                lyricBuffer.append("\n");
                lyricBuffer.append(fields[3]);
                lyricBuffer.append("\n");
                lyricBuffer.append(fields[8]);

                handler.postDelayed(new ShowLyricRunnable(this,
                        music_track_id, lyricBuffer.toString()), 100);
                handler.postDelayed(new CacheLyricRunnable(this,
                        music_track_id, currentMusic.trackIdText, lyricBuffer.toString()),
                        100);
                Log.v("ALSONG", "done parsing2");

                return 0;
            }

            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            return 1;
        }
    }

    /**
     * Passes false to the scroll view's sync state before forwarding the tap. resetLyrics passes
     * true again.
     */
    @Override
    public void OnSingleClickListener(View view) {
        lyricsScroll.updateSyncState(false);
        if (clickListener != null) {
            clickListener.onClick(view);
        }
    }

    /**
     * Returns the view to its loading state: all other panels are hidden, the show-tag links are
     * hidden and the line views are removed. lineTimings is left as it is, but synced = false
     * keeps the lookup methods from using it.
     */
    public final void resetLyrics() {
        synced = false;
        hasTagLyric = false;
        lyricsScroll.updateSyncState(true);

        ((TextView) loadLayout.findViewById(R.id.MusicPlayerLoadLyricText))
                .setText(R.string.lyric_prepare_text);
        ((TextView) noResultLayout.findViewById(R.id.MusicPlayerNoResultTop))
                .setText(R.string.no_lyric_textview_top);
        noResultLayout.findViewById(R.id.MusicPlayerShowTagText).setVisibility(View.GONE);
        no3GLayout.findViewById(R.id.MusicPlayerShowTagText).setVisibility(View.GONE);
        noNetworkLayout.findViewById(R.id.MusicPlayerShowTagText).setVisibility(View.GONE);
        loadLayout.setVisibility(View.VISIBLE);
        no3GLayout.setVisibility(View.GONE);
        noNetworkLayout.setVisibility(View.GONE);
        noResultLayout.setVisibility(View.GONE);
        lyricsScroll.setVisibility(View.GONE);
        bugsErrorLayout.setVisibility(View.GONE);

        lyricsLayout.removeAllViews();

        // Only a hint to the VM to collect the removed views; no behavior depends on it.
        System.gc();
    }

    public void setClickListener(View.OnClickListener l) {
        clickListener = l;
        setOnClickListener(clickListener);
        if (no3GLayout != null) {
            no3GLayout.setOnClickListener(clickListener);
        }
        if (noNetworkLayout != null) {
            noNetworkLayout.setOnClickListener(clickListener);
        }
        if (noResultLayout != null) {
            noResultLayout.setOnClickListener(clickListener);
        }
        if (loadLayout != null) {
            loadLayout.setOnClickListener(clickListener);
        }
        if (lyricsLayout != null) {
            lyricsLayout.setOnClickListener(clickListener);
        }
        if (lyricsScroll != null) {
            lyricsScroll.setOnClickListener(clickListener);
        }
    }

    /**
     * Stores the size in px for lines added later and applies it to the text of each line view in
     * lyricsLayout.
     */
    public void setLyricTextSize(float textSize) {
        this.lyricTextSize = textSize;
        if (lyricsLayout != null) {
            int viewCount = lyricsLayout.getChildCount();
            if (viewCount == 0) {
                return;
            }
            for (int i = 0; i < viewCount; i++) {
                View view = lyricsLayout.getChildAt(i).findViewById(R.id.MusicPlayerLyricText);
                if ((view instanceof TextView)) {
                    ((TextView) view)
                            .setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                }
            }
        }
    }

    public void setOnScrollViewTouchListener(View.OnTouchListener listener) {
        lyricsScroll.setOnTouchListener(listener);
    }

    public void setOnSeekListener(SeekListener seekListener) {
        this.seekListener = seekListener;
    }

    /**
     * Turns a vertical position in lyricsLayout into a playback time by binary search over child
     * bottoms, then seeks and highlights. With bottoms 40, 80, 120, 160 and 200 and currentY 130,
     * low becomes 2 and high 3 and the loop stops. Child 3's bottom 160 is below 130, so its tag
     * time is used.
     */
    @Override
    public final void updateHighlight(float currentY) {
        if (!synced) {
            return;
        }
        int resultTime = 0;
        lyricsScroll.syncTime = -2L;

        int viewCount = lyricsLayout.getChildCount();
        if (viewCount < 3) {// no lyric lines besides the padding lines
            return;
        }
        RelativeLayout lineView;
        try {
            int lowIndex = 0;
            int highIndex = viewCount - 1;
            // synced is rechecked on each step because resetLyrics can clear it while this runs.
            while ((synced) && (lowIndex < highIndex - 1)) {
                int nextIndex = (lowIndex + highIndex) / 2;
                lineView = (RelativeLayout) lyricsLayout
                        .getChildAt(nextIndex);
                if (lineView.getBottom() > currentY) {
                    highIndex = nextIndex;
                } else if (lineView.getBottom() < currentY) {
                    lowIndex = nextIndex;
                } else {
                    // An exact bottom match takes that child's time. A blank padding line at that
                    // spot ends the call with no seek.
                    resultTime = (Integer) lineView.getTag();

                    TextView lineText =
                            (TextView) lineView.findViewById(R.id.MusicPlayerLyricText);
                    if (((TextView) lineText).getText().length() <= 0) {
                        return;
                    }
                    break;
                }
            }

            // A line whose tag time is 0 also comes here, so it is resolved by the neighbor rule
            // rather than the exact match.
            if ((synced) && (resultTime == 0)) {
                lineView = (RelativeLayout) lyricsLayout
                        .getChildAt(highIndex);
                if (lineView.getBottom() > currentY) {
                    resultTime = (Integer) lineView.getTag();
                } else {
                    lineView = (RelativeLayout) lyricsLayout
                            .getChildAt(lowIndex);
                    resultTime = (Integer) lineView.getTag();
                }
            }
            if ((synced) && (synced)) {
                if (seekListener != null) {
                    seekListener.seekPlayerTo(resultTime);
                }

                // Highlights the group one before the index findLineIndex returns for the chosen
                // time, with scroll mode 1.
                selectLine(findLineIndex(resultTime) - 1, 1);

                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        return;
    }

    public void setLyricType(int type) {
        this.lyricType = type;
    }

    /**
     * Maps a load status to a panel: 1 is no result, 2 is the no-mobile-data panel, 3 is no
     * network, 5 is the no-result panel with the unsupported-format text, and 44 is the error
     * panel. 4 does nothing at all. Any other value, 0 and -1 included, only hides the loading
     * panel and handles the tag lyric.
     */
    public final void showStatus(int status) {
        if (status == 4) {
            return;
        }
        loadLayout.setVisibility(View.GONE);
        ((TextView) loadLayout.findViewById(R.id.MusicPlayerLoadLyricText))
                .setText(R.string.lyric_prepare_text);
        if (hasTagLyric) {
            addLyricLine(
                    this.context.getApplicationContext().getString(R.string.tag_lyric_header)
                            + tagInfo + "\n\n", 0);
            lyricsScroll.setIsSynced(false);
            lyricsScroll.scrollToCurrent();
            noResultLayout.findViewById(R.id.MusicPlayerShowTagText)
                    .setVisibility(View.VISIBLE);
            no3GLayout.findViewById(R.id.MusicPlayerShowTagText).setVisibility(View.VISIBLE);
            noNetworkLayout.findViewById(R.id.MusicPlayerShowTagText)
                    .setVisibility(View.VISIBLE);

            // With the auto-show preference on, or with the track already in viewedTagSongs, the
            // tag lyric opens through the same listener as a tap. The method then returns before
            // any panel is chosen.
            if ((preferences.getBoolean("autoSeeTagLyricOption", false))
                    || (viewedTagSongs.contains(currentMusic.trackIdText))) {
                this.tagClickListener.onClick(null);

                return;
            }
        } else {
            noResultLayout.findViewById(R.id.MusicPlayerShowTagText)
                    .setVisibility(View.GONE);
            no3GLayout.findViewById(R.id.MusicPlayerShowTagText).setVisibility(View.GONE);
            noNetworkLayout.findViewById(R.id.MusicPlayerShowTagText)
                    .setVisibility(View.GONE);
        }
        switch (status) {
            default:
                return;
            case 1:
                ((TextView) noResultLayout.findViewById(R.id.MusicPlayerNoResultTop))
                        .setText(R.string.no_lyric_textview_top);
                noResultLayout.setVisibility(View.VISIBLE);
                no3GLayout.setVisibility(View.GONE);
                noNetworkLayout.setVisibility(View.GONE);
                bugsErrorLayout.setVisibility(View.GONE);

                return;
            case 2:
                noResultLayout.setVisibility(View.GONE);
                no3GLayout.setVisibility(View.VISIBLE);
                noNetworkLayout.setVisibility(View.GONE);
                bugsErrorLayout.setVisibility(View.GONE);

                return;
            case 3:
                noResultLayout.setVisibility(View.GONE);
                no3GLayout.setVisibility(View.GONE);
                noNetworkLayout.setVisibility(View.VISIBLE);
                bugsErrorLayout.setVisibility(View.GONE);

                return;
            case 5:
                ((TextView) noResultLayout.findViewById(R.id.MusicPlayerNoResultTop))
                        .setText(R.string.not_supported_format_top);
                noResultLayout.setVisibility(View.VISIBLE);
                no3GLayout.setVisibility(View.GONE);
                noNetworkLayout.setVisibility(View.GONE);
                bugsErrorLayout.setVisibility(View.GONE);

                return;
            // 44 falls out of the switch into the error-panel code below; every other case
            // returns.
            case 44:
        }
        // When mobile data is not allowed, the error panel gets the fail text and shows its use-3G
        // button. Otherwise it shows the block text.
        if (!DataTypeChecker.isMobileDataAllowed(getContext())) {
            ((TextView) bugsErrorLayout.findViewById(R.id.MusicPlayerBugsErrorTop))
                    .setText(R.string.loading_network_fail_text);
            bugsErrorLayout.findViewById(R.id.MusicPlayerBugsErrorUse3G)
                    .setVisibility(View.VISIBLE);
        } else {
            ((TextView) bugsErrorLayout.findViewById(R.id.MusicPlayerBugsErrorTop))
                    .setText(R.string.loading_network_block_text);
        }

        noResultLayout.setVisibility(View.GONE);
        no3GLayout.setVisibility(View.GONE);
        noNetworkLayout.setVisibility(View.GONE);
        bugsErrorLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Highlights every line of group lineIndex after clearing all earlier highlights, then scrolls
     * unless scrollMode is 2. Mode 1 passes true to scrollToView. Returns false when not synced or
     * the index is out of range. It also returns false when the first line's bottom is 0, but by
     * then the highlight has already changed.
     */
    public final boolean selectLine(int lineIndex, int scrollMode) {
        if ((!synced) || (lineTimings == null)
                || (lineTimings.size() == 0)) {
            return false;
        }
        if ((lineIndex < 0) || (lineIndex >= lineTimings.size())) {
            return false;
        }
        Pair pair = (Pair) lineTimings.get(lineIndex);
        // Decodes the packed value: bits 14 to 27 give the first child and the low 14 bits give
        // the count, so at most 16383 lines per group. For 16386, which is (1 << 14) + 2, the
        // result is child 1 and 2 lines.
        int firstChild = (((Integer) pair.second).intValue() & 0xFFFC000) >> 14;

        int lineCount = ((Integer) pair.second).intValue() & 0x3FFF;
        int k = 0;
        try {
            // The loop bound is the field this.lineCount, while the local lineCount declared just
            // above is the group's size.
            while (k < this.lineCount) {
                TextView lineText =
                        (TextView) lyricsLayout.getChildAt(k).findViewById(R.id.MusicPlayerLyricText);

                if (lineText.isSelected()) {
                    int paintFlags = lineText.getPaintFlags();

                    lineText.setSelected(false);
                    lineText.setPaintFlags(paintFlags);
                }
                k += 1;
            }

            k = 0;
            while (k < lineCount) {
                TextView lineText = (TextView) ((RelativeLayout) lyricsLayout
                        .getChildAt(firstChild + k)).findViewById(R.id.MusicPlayerLyricText);

                lineText.setSelected(true);
                int paintFlags = lineText.getPaintFlags();
                lineText.setPaintFlags(paintFlags);
                k += 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if ((lineCount != 0) && (scrollMode != 2)) {
            try {
                View view = lyricsLayout.getChildAt(firstChild);
                if (view.getBottom() == 0) {
                    return false;
                }
                lyricsScroll.scrollToView(view, scrollMode == 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Returns the index of the last group whose start time is at or before currentTime, or -2 when
     * not synced or empty. It can return -1 when the time is before the first group. With starts
     * 0, 5000, 9000, 12000 and 15000 and time 9500, the search moves low past 9000 to 3. The check
     * below sees 12000 > 9500 and returns 2.
     */
    public final int findLineIndex(int currentTime) {
        if ((!synced) || (lineTimings == null)
                || (lineTimings.size() == 0)) {
            return -2;
        }

        int low = 0;
        int high = lineTimings.size() - 1;
        Pair pair;
        // Because low and high move to mid ± 1, the search can step one past the answer. The two
        // checks after the loop correct that.
        while (low < high - 1) {
            int mid = (low + high) / 2;
            pair = (Pair) lineTimings.get(mid);
            if (((Integer) pair.first).intValue() > currentTime) {
                high = mid - 1;
            } else if (((Integer) pair.first).intValue() < currentTime) {
                low = mid + 1;
            } else {
                return mid;
            }
        }

        if (((Integer) ((Pair) lineTimings.get(low)).first).intValue() > currentTime) {
            return low - 1;
        }
        if (((Integer) ((Pair) lineTimings.get(high)).first).intValue() < currentTime) {
            low = high;

            return low;
        }
        return low;
    }

    /**
     * Parses "<br>"-separated lines of the form "[mm:ss.xx]text". Lines of 10 characters or fewer
     * are skipped. For "[00:05.00]Hello" the time is 5000 and the text "Hello". The blank line at
     * child 0 starts group 0 at time 0, and a blank line is added after the last lyric line. Old
     * line views are not removed here.
     */
    public final synchronized void setHtmlLyrics(String lyrics) {
        if (lyrics == null) {
            return;
        }

        if (this.lineTimings != null) {
            this.lineTimings.clear();
        } else {
            this.lineTimings = new Vector();
        }

        // "<BR>" is folded to lower case first, so both spellings split; other case mixes do not.
        String[] lines = lyrics.replaceAll("<BR>", "<br>").split("<br>");

        int lineTotal = lines.length;
        addLyricLine("", 0);

        this.lineCount = 1;
        // groupSize is the size of the group being collected and groupStart its start time. The
        // first group is the leading blank line at time 0.
        int groupSize = 1;
        int groupStart = 0;

        int time = 0;
        for (int i = 0; i < lineTotal; i++) {
            if (lines[i].length() > 10) {
                time = parseLrcTime(lines[i].substring(1, 9));
                String lineText = lines[i].substring(10);
                // A time of 0 after the first group has closed joins the current group. Lines at 0
                // before that join the leading blank's group, because groupStart is still 0.
                if ((time == 0)
                        && (this.lineTimings.size() != 0)) {
                    time = groupStart;
                }

                if (time == groupStart) {
                    groupSize += 1;
                } else {
                    // Closes the previous group. With the blank at child 0 and lines at 5000, 5000
                    // and 9000, reaching 9000 gives lineCount 3 and groupSize 2, so the pair (5000,
                    // 2 + (1 << 14)) covers children 1-2. Subtraction binds before <<.
                    this.lineTimings.add(Pair.create(Integer.valueOf(groupStart),
                            Integer.valueOf(groupSize + (this.lineCount - groupSize << 14))));
                    groupSize = 1;

                    groupStart = time;
                }
                this.lineCount += 1;
                addLyricLine(lineText, time);
            }
        }

        // Closes the last group, which the loop only closes when a new start time appears.
        this.lineTimings.add(Pair.create(Integer.valueOf(groupStart),
                Integer.valueOf(groupSize + (this.lineCount - groupSize << 14))));
        // The trailing blank gets the last time but is not counted in lineCount or in any group.
        addLyricLine("", time);
        no3GLayout.setVisibility(View.GONE);
        loadLayout.setVisibility(View.GONE);
        noResultLayout.setVisibility(View.GONE);
        lyricsScroll.setVisibility(View.VISIBLE);
        lyricsScroll.setIsSynced(true);
        lyricsScroll.scrollToCurrent();

        this.synced = true;
    }

    /**
     * Parses entries separated by the full-width "＃", each "seconds|text", into line views and
     * groups in the same way as setHtmlLyrics. "12.5|Hello" becomes 12500 ms. An entry with no "|"
     * gets empty text. Null or empty input adds one blank line, leaves lineTimings as it was and
     * still sets synced.
     */
    public final synchronized void setTimedLyrics(String lyrics) {
        if ((lyrics == null) || (lyrics.length() == 0)) {
            addLyricLine("", 0);
        } else {
            this.lineCount = 1;
            if (this.lineTimings != null) {
                this.lineTimings.clear();
            } else {
                this.lineTimings = new Vector();
            }
            String[] entries = lyrics.split("[＃]");
            addLyricLine("", 0);

            int i = 0;
            int groupSize = 1;
            int time = 0;
            int groupStart = 0;
            for (i = 0; i < entries.length; i++) {
                String[] parts = entries[i].split("[|]");
                if (parts.length > 0) {
                    // A time that is not a number throws NumberFormatException out of this method,
                    // leaving the lines built so far in place and synced unchanged.
                    time = (int) (Double.parseDouble(parts[0]) * 1000.0D);

                    String lineText = parts.length == 1 ? ""
                            : parts[1];
                    if ((time == 0)
                            && (this.lineTimings.size() != 0)) {
                        time = groupStart;
                    }
                    if (time == groupStart) {
                        groupSize += 1;
                    } else {
                        this.lineTimings.add(Pair.create(Integer.valueOf(groupStart),
                                Integer.valueOf(groupSize + (this.lineCount - groupSize << 14))));
                        groupSize = 1;

                        groupStart = time;
                    }
                    this.lineCount += 1;
                    addLyricLine(lineText, time);
                }
            }
            this.lineTimings.add(Pair.create(Integer.valueOf(groupStart),
                    Integer.valueOf(groupSize + (this.lineCount - groupSize << 14))));
            addLyricLine("", time);
        }
        no3GLayout.setVisibility(View.GONE);
        loadLayout.setVisibility(View.GONE);
        noResultLayout.setVisibility(View.GONE);
        lyricsScroll.setVisibility(View.VISIBLE);
        lyricsScroll.setIsSynced(true);
        lyricsScroll.scrollToCurrent();

        synced = true;
    }
}
