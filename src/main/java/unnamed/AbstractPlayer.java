/*
 * Base for audio players: the public methods log the call through logCall and then run the
 * subclass's on* hook, while state changes are pushed to the PlayerCallback. It also owns A-B
 * block repeat, kept as two nullable bounds, and the playback speed that play() hands to onPlay.
 * Subclasses supply position, duration, the seek and volume checks, status name and the real
 * player work. setSong, play, pause, init and release all log before running their hook, so
 * getStatusName is called on each of them.
 */
package unnamed;

import io.reactivex.Completable;
import kotlin.jvm.internal.Intrinsics;

import com.dorvira.alsong.common.Song;

public abstract class AbstractPlayer {
    public final PlayerCallback callback;
    public Integer blockEnd;
    public Integer blockStart;
    /**
     * Starts at 1.0; setPlaybackSpeed only stores and reports a new value, and it takes effect
     * through the next play() call.
     */
    public float playbackSpeed;
    public boolean speedControlMode;

    public AbstractPlayer(PlayerCallback callback) {
        Intrinsics.checkNotNullParameter(callback, "callback");
        this.callback = callback;
        this.playbackSpeed = 1.0f;
    }

    public abstract boolean canSeekTo(int positionMs);

    public abstract boolean canSetVolume(float volume);

    public abstract int getAudioSessionId();

    public abstract int getDuration();

    public abstract int getLength();

    public abstract String getStatusName();

    public final boolean hasBlockStart() {
        return this.blockStart != null;
    }

    public final boolean isBlockRepeatActive() {
        return (this.blockStart == null || this.blockEnd == null) ? false : true;
    }

    public final boolean isBlockStartOnly() {
        return this.blockStart != null && this.blockEnd == null;
    }

    /**
     * getLength() is compared with the block bounds, with a missing start counted as 0 and a
     * missing end as getDuration(); e.g. start 1000, no end, duration 5000, length 3000 gives 1000
     * <= 3000 <= 5000, so true.
     */
    public final boolean isInBlockRange() {
        int length = getLength();
        Integer blockStart = getBlockStart();
        int end;
        int start = blockStart != null ? blockStart.intValue() : 0;
        Integer blockEnd = getBlockEnd();
        if (blockEnd != null) {
            end = blockEnd.intValue();
        } else {
            end = getDuration();
        }
        return start <= length && length <= end;
    }

    public final void logCall(String method, String details) {
        // Details, when given, follow a comma; e.g. logCall("setSong()", "song : A") logs
        // "[SimpleName] setSong() : status ==> STATUS, song : A".
        String suffix = details == null || (suffix = ", ".concat(details)) == null ? "" : suffix;
        AlsongLog.log('[' + getClass().getSimpleName() + "] " + method + " : status ==> " + getStatusName() + suffix);
    }

    public final void notifyEnded() {
        this.callback.onPlaybackCompleted();
    }

    public final void notifyPosition(int positionMs) {
        this.callback.onPlaybackProgress(positionMs);
    }

    public final void notifyPreparing() {
        this.callback.onPreparing();
    }

    public final void notifySongChanged(Song song) {
        Intrinsics.checkNotNullParameter(song, "song");
        this.callback.onSongChanged(song);
        // Any block bound left from the previous song is cleared, which also reports the inactive
        // state, before progress is reset to 0.
        if (hasBlockStart() || this.blockEnd != null) {
            stopBlockRepeat();
        }
        this.callback.onPlaybackProgress(0);
    }

    public final void notifyStarted() {
        this.callback.notifyStarted();
    }

    public final void notifyStopped() {
        this.callback.notifyStopped();
    }

    public abstract void onInit();

    public abstract boolean onPause();

    public abstract boolean onPlay(float speed);

    public abstract void onRelease();

    public abstract boolean onReleaseSong();

    public final void pause() {
        logCall("pause()", null);
        onPause();
    }

    public final void play() {
        logCall("play()", null);
        onPlay(this.playbackSpeed);
    }

    public final void playbackError(Song song) {
        Intrinsics.checkNotNullParameter(song, "song");
        logCall("playbackError()", null);
        this.callback.onPlaybackError();
    }

    public final void seekTo(int positionMs) {
        // Only when the subclass accepts the position is it logged and reported to the callback as
        // the current progress.
        if (canSeekTo(positionMs)) {
            logCall("seekTo()", null);
            this.callback.onPlaybackProgress(positionMs);
        }
    }

    public final void setPlaybackSpeed(float playbackSpeed) {
        logCall("setPlaybackSpeed()", null);
        this.playbackSpeed = playbackSpeed;
        this.callback.onSpeedChanged(playbackSpeed);
    }

    public final void setPlaybackSpeedControlMode(boolean speedControlMode) {
        logCall("setPlaybackSpeedControlMode()", null);
        this.speedControlMode = speedControlMode;
        this.callback.onShuffleChanged(speedControlMode);
    }

    public abstract boolean setSongInternal(Song song);

    public final void setVolume(float volume) {
        if (canSetVolume(volume)) {
            logCall("setVolume()", null);
        }
    }

    public final void startBlockRepeat(Integer start, Integer end) {
        logCall("startBlockRepeat()", null);
        if (start != null) {
            int startValue = start.intValue();
            Integer current = this.blockStart;
            // The seek happens only when the start is new or differs from the stored one; e.g.
            // stored 2000 and new 2000 gives no seek, while stored null and new 2000 seeks to
            // 2000.
            boolean changed = current == null || current.intValue() != startValue;
            this.blockStart = Integer.valueOf(startValue);
            if (changed) {
                seekTo(startValue);
            }
        }
        // A null end keeps the existing end, so a start-only call leaves the block half-set until
        // a later call supplies the end.
        if (end != null) {
            this.blockEnd = Integer.valueOf(end.intValue());
        }
        // The callback always receives the resulting state, even when both arguments were null and
        // nothing changed.
        this.callback.onPlaybackStateChanged(isBlockRepeatActive(), getBlockStart(), getBlockEnd());
    }

    public final void stopBlockRepeat() {
        logCall("stopBlockRepeat()", null);
        this.blockStart = null;
        this.blockEnd = null;
        this.callback.onPlaybackStateChanged(isBlockRepeatActive(), getBlockStart(), getBlockEnd());
    }

    public abstract Completable getPlayer();

    public final Integer getBlockEnd() {
        return this.blockEnd;
    }

    public final Integer getBlockStart() {
        return this.blockStart;
    }

    public final void init() {
        logCall("init()", null);
        onInit();
    }

    public final void releaseSong() {
        // The callback hears that playback finished only when the subclass reports that it
        // released the song.
        if (onReleaseSong()) {
            logCall("releaseSong()", null);
            this.callback.onPlaybackFinished();
        }
    }

    public final void setSong(Song song) {
        Intrinsics.checkNotNullParameter(song, "song");
        logCall("setSong()", "song : " + song.getDisplayName());
        setSongInternal(song);
    }

    public final void release() {
        logCall("release()", null);
        onRelease();
    }
}
