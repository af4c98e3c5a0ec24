package com.dorvira.alsong.service;

import com.dorvira.alsong.common.LocalSong;
import com.dorvira.alsong.common.Song;
import com.dorvira.alsong.wrapper.MusicElement;

import java.util.ArrayList;
import java.util.List;

import unnamed.NowPlayingQueue;
import unnamed.PlayerHolder;
import unnamed.PlayerManager;
import unnamed.PlayerReset;
import unnamed.RepeatEndTimeWriter;
import unnamed.RepeatStartTimeWriter;

/**
 * The older screens' hold on the running player service (AlsongAndroid.serviceBinder, set while
 * AlsongService runs, and the binder its onBind hands a screen binding to it): service is that
 * service, and the list calls go to the player's queue.
 */
public class ServiceBinder extends android.os.Binder {
    public final AlsongService service;

    public ServiceBinder(AlsongService service) {
        this.service = service;
    }

    /** Takes the songs of the given ids out of the now-playing list. */
    public void removeTracks(int[] ids) {
        NowPlayingQueue queue = PlayerManager.INSTANCE.currentQueue();
        if (queue == null) {
            return;
        }
        for (int id : ids) {
            Song song = queue.getSongById(String.valueOf(id));
            if (song != null) {
                queue.removeSong(song);
            }
        }
        PlayerHolder.getPlayer().refresh();
    }

    /**
     * Makes the given songs (MusicElements of the library) the now-playing list without starting
     * one: the song now playing stays current, and plays on, when it is among them (a reordered
     * list); the player screen the caller opens next plays the chosen one ("track_id").
     */
    public void setPlaylist(List songs) {
        List<Song> list = new ArrayList<Song>();
        int start = 0;
        Song current = PlayerManager.INSTANCE.getCurrentSong();
        for (Object song : songs) {
            Song next = toSong((MusicElement) song);
            if (current != null && current.getArtist().equals(next.getArtist())) {
                start = list.size();
            }
            list.add(next);
        }
        PlayerManager.INSTANCE.createQueue(list, start);
        PlayerManager.Holder.suppress = true;
        try {
            // saved and shown as the player's list (with shuffle on, shuffled), the player left as it is
            PlayerHolder.getPlayer().getSongList().addSongs(list);
        } finally {
            PlayerManager.Holder.suppress = false;
        }
    }

    /** The older screens' form of the player's song (Song's fields as the library fills them). */
    public static MusicElement toElement(Song song) {
        if (song == null) {
            return null;
        }
        MusicElement element = new MusicElement();
        element.trackIdText = song.getFilePath();
        element.trackIdNumber = MusicElement.parseIntOrNegative(song.getArtist());
        element.title = song.getDisplayName();
        element.artist = song.getAlbum();
        element.album = song.getComposer();
        element.albumId = song.getTitle();
        element.artistId = song.getAlbumArtist();
        element.source = song.getFilePath();
        element.duration = String.valueOf(song.getMediaId());
        element.setField(9, String.valueOf(song.getTrackNumber()));
        element.loaded = true;
        return element;
    }

    /** The player's song for an older screen's MusicElement (the inverse of toElement). */
    public static Song toSong(MusicElement element) {
        LocalSong song = new LocalSong();
        song.setArtist(String.valueOf(element.trackIdNumber));
        song.setDisplayName(nonNull(element.title));
        song.setAlbum(nonNull(element.artist));
        song.setComposer(nonNull(element.album));
        song.setTitle(nonNull(element.albumId));
        song.setAlbumArtist(nonNull(element.artistId));
        song.setFilePath(nonNull(element.source));
        song.setMediaId(Math.max(0, MusicElement.parseIntOrNegative(element.duration)));
        return song;
    }

    // The older player screen's calls (ui/musicplayer/MusicPlayerActivity).

    /** The song's length in ms (0 while none is loaded). */
    public int getDuration() {
        return PlayerHolder.getPlayer().getMusicPlayer().getDuration();
    }

    /** The A point of the A-B repeat; -2 clears the section. */
    public void setRepeatStart(int position) {
        if (position == -2) {
            clearRepeatSection();
            return;
        }
        AlsongService.RepeatSection section = new AlsongService.RepeatSection();
        section.start = position;
        service.repeatSection = section;
        RepeatStartTimeWriter.INSTANCE.write(position);
    }

    /** The B point of the A-B repeat; -2 clears the section. */
    public void setRepeatEnd(int position) {
        if (position == -2 || service.repeatSection == null) {
            clearRepeatSection();
            return;
        }
        service.repeatSection.end = position;
        RepeatEndTimeWriter.INSTANCE.write(position);
    }

    private void clearRepeatSection() {
        if (service.repeatSection != null) {
            service.repeatSection = null;
            PlayerReset.INSTANCE.reset();
        }
    }

    /** Records whether the older player screen is in front. */
    public void setActivityVisible(boolean visible) {
        activityVisible = visible;
    }

    public boolean activityVisible;

    /** Opens the floating lyrics over other apps. */
    public void showFloatingLyrics() {
        com.dorvira.alsong.overlay.OverlayView.Companion.open();
    }

    /** Plays from the position (ms); true once the player took it (the older lyric preview). */
    public boolean seekTo(int position) {
        PlayerHolder.getPlayer().seek(position);
        return true;
    }

    private static String nonNull(String text) {
        return text == null ? "" : text;
    }

    /** A video plays in front (the store's music video screen): the music pauses for it. */
    public void setPlaying(boolean videoPlaying) {
        if (videoPlaying && AlsongService.isPlaying(service)) {
            service.pause();
        }
    }
}
