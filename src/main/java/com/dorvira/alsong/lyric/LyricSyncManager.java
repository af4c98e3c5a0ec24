/*
 * Keeps a five-line lyric view in step with playback. start schedules one LyricSyncTask every 500
 * ms on a scheduled pool, stop releases and cancels it, and getCurrentLyrics and isUpdating read
 * the task's state. The task takes lyrics and status from EventBus events and track changes from
 * an Rx player-event stream. On each tick or event it rebuilds the visible lines from the player
 * position and posts them as LyricState.LyricsLoaded. The event handlers and each tick change
 * shared fields under the LyricSyncManager class lock, while the two getters read without it.
 */
package com.dorvira.alsong.lyric;

import android.content.res.Resources;

import com.dorvira.alsong.R;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

import unnamed.AppContextProvider;
import unnamed.AlsongLog;
import unnamed.LyricState;
import unnamed.MediaPlayerStateTracker;
import unnamed.MusicPlayer;
import unnamed.MediaPlayerEvent;
import unnamed.RxBus;
import unnamed.ThreadPools;

public final class LyricSyncManager {

    public static final LyricSyncManager INSTANCE = new LyricSyncManager();

    public static ScheduledFuture syncFuture;
    public static LyricSyncTask syncTask;

    public final Lyric5Lines getCurrentLyrics() {
        final LyricSyncTask task = syncTask;
        if (task != null) {
            final Lyric5Lines lines = task.getLyricLines();
            if (lines != null) {
                return lines;
            }
        }
        // With no task or no current lines, callers get an empty five-line set rather than null.
        return Lyric5Lines.Companion.createEmpty();
    }

    public final boolean isUpdating() {
        final LyricSyncTask task = syncTask;
        // No running task counts as updating, so this is true before start and after stop.
        return task == null || task.isLoading();
    }

    public final void start() {
        final Future future = syncFuture;
        // Reschedules only when there is no future or stop cancelled it; a future that ended
        // because run threw is done but not cancelled, so this check leaves it as it is.
        if (future == null || (future != null && future.isCancelled())) {
            syncTask = new LyricSyncTask();
            // Zero initial delay, so the first tick runs at once, then every 500 ms until the
            // future is cancelled.
            syncFuture = ThreadPools.instance.getScheduledPool().scheduleAtFixedRate(syncTask, 0, 500, TimeUnit.MILLISECONDS);
        }
    }

    public final void stop() {
        final LyricSyncTask task = syncTask;
        if (task != null) {
            if (task != null) {
                task.release();
            }
            final Future future = syncFuture;
            if (future != null) {
                // cancel(true) may interrupt a tick in progress; syncFuture stays set but
                // cancelled, which lets the next start pass its check.
                future.cancel(true);
            }
            syncTask = null;
        }
    }

    public static final class LyricSyncTask implements Runnable {

        public final MusicPlayer player;

        public Disposable playerSubscription;

        /**
         * Set to null when a different track starts, so updateLyricLines posts nothing for a zero
         * errorCode until lyrics arrive.
         */
        public List<LyricApi.LyricLine> lines;

        /**
         * Holds the last posted outcome, the negated error code after an error or the line index
         * after lines, so repeated ticks can skip reposting an unchanged view.
         */
        public int lastErrorCode;

        // Tells which outcome lastErrorCode was last set by.
        private boolean lastWasError;

        /**
         * A non-zero value selects the error view; codes -1 to -6 have messages, and any other
         * code gives five empty strings.
         */
        public int errorCode;

        public long endTime;

        public Lyric5Lines currentLines;

        /**
         * Media id of the track whose lyrics are held; compared on SongChanged to tell a new track
         * from the same one.
         */
        public String trackId;

        public boolean loading;

        @Subscribe(threadMode = ThreadMode.ASYNC)
        public final void onEvent(@NotNull final LyricState.Loaded event) {
            Intrinsics.checkNotNullParameter(event, "event");
            synchronized (LyricSyncManager.class) {
                loading = false;
                errorCode = 0;
                // A forced update posts the new lyrics even if the stored line index happens to
                // match.
                lines = event.getLyrics();
                endTime = player.getDuration();
                trackId = String.valueOf(event.getSong().getMediaId());
                updateLyricLines(true);
                Unit unit = Unit.INSTANCE;
            }
        }

        @Subscribe(threadMode = ThreadMode.ASYNC)
        public final void onEvent(@NotNull final LyricState.Progress event) {
            Intrinsics.checkNotNullParameter(event, "event");
            AlsongLog.log("ErrorLyrics (in) " + LyricSyncTask.class.getSimpleName());
            synchronized (LyricSyncManager.class) {
                loading = false;
                // The event's position value becomes errorCode, so a non-zero value switches
                // updateLyricLines to the error view and zero switches it to the line view.
                errorCode = event.getPosition();
                endTime = player.getDuration();
                trackId = String.valueOf(event.getSong().getMediaId());
                updateLyricLines(false);
                Unit unit = Unit.INSTANCE;
            }
        }

        public LyricSyncTask() {
            // Seeds state from LyricApi so a task started mid-track can show lines or an error
            // before any event arrives.
            this.lines = LyricApi.INSTANCE.getLyricLines();
            this.errorCode = LyricApi.INSTANCE.getErrorCode();
            this.currentLines = Lyric5Lines.Companion.createEmpty();
            this.trackId = "";
            this.player = MediaPlayerStateTracker.Companion.requireInstance();
            EventBus.getDefault().register(this);

            // Follow player events on the main thread to react to track changes.
            LyricSyncTask task = this;
            Observable subscription = RxBus.requireInstance().playerEvents().observeOn(AndroidSchedulers.mainThread());
            Function1<MediaPlayerEvent, Unit> kFun = new Function1<MediaPlayerEvent, Unit>() {
                @Override
                public Unit invoke(MediaPlayerEvent playerEvent) {
                    task.handleMediaEvent(playerEvent);
                    return Unit.INSTANCE;
                }
            };
            Consumer consumer = event -> kFun.invoke((MediaPlayerEvent) event);
            Function1<Throwable, Unit> errorFun = new Function1<Throwable, Unit>() {
                @Override
                public Unit invoke(Throwable throwable) {
                    throwable.printStackTrace();
                    return Unit.INSTANCE;
                }
            };
            this.playerSubscription = subscription.subscribe(consumer, error -> errorFun.invoke((Throwable) error));
        }

        public final void release() {
            EventBus.getDefault().unregister(this);
            final Disposable subscription = playerSubscription;
            if (subscription != null) {
                subscription.dispose();
            }
            playerSubscription = null;
        }

        public final Lyric5Lines getLyricLines() {
            return currentLines;
        }

        /**
         * Takes a line index and returns the start time of the following line, or endTime when
         * none follows; with three lines, index 2 returns endTime.
         */
        public final long getNextLineTime(int position) {

            if (lines.size() <= position + 1) {
                return endTime;
            } else {
                return lines.get(position + 1).getTimestamp();
            }
        }

        public final boolean isLoading() {
            return this.loading;
        }

        public final void handleMediaEvent(MediaPlayerEvent event) {
            // A different track clears the lyrics until new ones arrive.
            if (event instanceof MediaPlayerEvent.SongChanged) {
                synchronized (LyricSyncManager.class) {
                    MediaPlayerEvent.SongChanged p = (MediaPlayerEvent.SongChanged) event;
                    // trackId is not updated here, so further SongChanged events for the new track
                    // keep clearing until a Loaded or Progress event sets it.
                    if (!Intrinsics.areEqual(String.valueOf(p.getSong().getMediaId()), trackId)) {
                        loading = true;
                        lines = null;
                        errorCode = 0;
                        lastErrorCode = 0;
                        currentLines = Lyric5Lines.Companion.createEmpty();

                        EventBus.getDefault().post(new LyricState.LyricsLoaded(currentLines));
                    } else {
                        updateLyricLines(true);
                    }
                    Unit unit = Unit.INSTANCE;
                }
            }
        }

        public final void updateLyricLines(boolean force) {

            // Without a LyricsLoaded subscriber nothing runs, not even the bookkeeping, so the
            // view is rebuilt in full once a subscriber exists.
            if (EventBus.getDefault().hasSubscriberForEvent(LyricState.LyricsLoaded.class)) {

                if (errorCode != 0) {
                    // Reposts when forced, when lastWasError is false, or when the code changed;
                    // lastErrorCode stores the negated code, so errorCode -2 is kept as 2.
                    if (force || !lastWasError || lastErrorCode != -errorCode) {
                        lastErrorCode = -errorCode;
                        lastWasError = true;
                        Resources resources = AppContextProvider.getResources();
                        // Five slots, one per displayed line; codes without a case leave all five
                        // empty.
                        String[] error = {"", "", "", "", ""};

                        switch (errorCode) {
                            case -5:
                            case -4:
                            case -1: {
                                error[0] = resources.getString(R.string.widget_no_synclyric);
                                break;
                            }
                            case -2: {
                                error[0] = resources.getString(R.string.widget_network_no_wifi_nolyric_1);
                                error[1] = resources.getString(R.string.widget_network_no_wifi_nolyric_2);
                                error[2] = resources.getString(R.string.widget_network_no_wifi_nolyric_3);
                                break;
                            }
                            case -3: {
                                error[0] = resources.getString(R.string.widget_network_error_nolyric_1);
                                error[1] = resources.getString(R.string.widget_network_error_nolyric_2);
                                error[2] = resources.getString(R.string.widget_network_error_nolyric_3);
                                break;
                            }
                            case -6: {
                                error[0] = resources.getString(R.string.widget_service_pm);
                                break;
                            }
                        }
                        currentLines = new Lyric5Lines(errorCode, endTime, error);
                        EventBus.getDefault().post(new LyricState.LyricsLoaded(currentLines));
                        return;
                    }
                } else if (lines != null) {

                    Lyric5Lines.LineInfo[] lineInfos = new Lyric5Lines.LineInfo[5];

                    long position = player.getCurrentPosition();
                    if (position < 0) {
                        position = 0;
                    }

                    int lineIndex = 0;
                    int subLineIndex = 0;
                    LyricApi.LyricLine bestLyricLine = null;

                    int size = lines.size();
                    LyricApi.LyricLine lyricLine = null;

                    // Step back to the line before the first one starting at or after the position.
                    while (lineIndex < size) {
                        lyricLine = lines.get(lineIndex);
                        if (lyricLine.getTimestamp() < position) {
                            lineIndex++;
                            continue;
                        }
                        if (lineIndex > 0) {
                            bestLyricLine = lines.get(lineIndex - 1);
                        }
                        // Example with start times 1000, 3000 and 5000 and position 3500: the loop
                        // stops at index 2, so lineIndex becomes 1 and lyricLine is the 3000 line.
                        // If the first line already starts at or after the position, lineIndex
                        // becomes -1 and lyricLine null; if every line starts before it, the loop
                        // ends with lineIndex equal to size and lyricLine set to the last line.
                        lineIndex--;
                        lyricLine = bestLyricLine;
                        break;
                    }

                    if (size != 0) {
                        // Here lastErrorCode holds the last posted line index; a stored 0 always
                        // passes this test, so every tick reposts while the current line index is
                        // 0.
                        if (force || lastErrorCode == 0 || lastErrorCode != lineIndex) {
                            lastErrorCode = lineIndex;
                            lastWasError = false;

                            int lineCount = 0;
                            int realIndent = 5;

                            if (lyricLine != null) {
                                // At most five sub-lines of the current line fill the first slots,
                                // each with that line's start time and the next line's start as
                                // its end.
                                lineCount = Math.min(lyricLine.getLineCount(), 5);
                                for (subLineIndex = 0; subLineIndex < lineCount; subLineIndex++) {
                                    lineInfos[subLineIndex] = new Lyric5Lines.LineInfo(
                                            lyricLine.getLine(subLineIndex),
                                            lyricLine.getTimestamp(),
                                            getNextLineTime(lineIndex));
                                }
                            }

                            while (subLineIndex < 5) {
                                if (lineCount <= subLineIndex && realIndent >= lineCount) {
                                    if (size <= ++lineIndex) {
                                        break;
                                    }
                                    lineCount = lines.get(lineIndex).getLineCount();
                                    realIndent = 0;
                                    lyricLine = lines.get(lineIndex);
                                }

                                lineInfos[subLineIndex++] = new Lyric5Lines.LineInfo(
                                        lyricLine.getLine(realIndent++),
                                        lyricLine.getTimestamp(),
                                        getNextLineTime(lineIndex));
                            }

                            // Pads to five entries; in the example only slot 4 gets an empty
                            // LineInfo.
                            for (int i = subLineIndex; i < 5; i++) {
                                lineInfos[i] = new Lyric5Lines.LineInfo();
                            }
                            // Every slot is set by this point, so the null filter only yields a
                            // typed array; the view carries the clamped position.
                            currentLines = new Lyric5Lines(position, (Lyric5Lines.LineInfo[]) ((Collection) ArraysKt.filterNotNull(lineInfos)).toArray(new Lyric5Lines.LineInfo[0]));
                            EventBus.getDefault().post(new LyricState.LyricsLoaded(currentLines));
                            return;
                        }
                    }
                }
            }
        }

        @Override
        public void run() {
            // The class lock serializes ticks with the event handlers, which change the same
            // fields from other threads.
            synchronized (LyricSyncManager.class) {
                updateLyricLines(false);
                Unit unit = Unit.INSTANCE;
            }
        }
    }
}
