/*
 * Holds the now-playing song queue. Songs are stored by id in a concurrent map, and originalIds
 * keeps insertion order. playOrder is the order actually played: either the same list as
 * originalIds or a shuffled copy. Adding and removing update the map and originalIds, and touch
 * playOrder separately only when it differs. Every change of position goes through
 * setCurrentIndex, which stores the current id in preferences and tells the player manager about
 * the new song, or stops playback when the queue is empty.
 */
package unnamed;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import com.dorvira.alsong.common.Song;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class NowPlayingQueue {
    /**
     * Maps each song id, taken from Song.getArtist(), to its song; ids are unique because
     * addSongIfAbsent rejects duplicates.
     */
    public final Map songsById;
    public final List originalIds;
    public int currentIndex;
    /**
     * Starts as the very same list object as originalIds; shuffle replaces it with a copy and
     * resetOrder points it back.
     */
    public List playOrder;


    /**
     * Ids with no song in the map are skipped, so the result can be shorter than originalIds.
     */
    public final List<Song> getOriginalSongs() {
        ArrayList<Song> songs = new ArrayList<>();

        for (String id : (Iterable<String>) this.originalIds) {
            Song song = (Song) this.songsById.get(id);
            if (song != null) songs.add(song);
        }

        return songs;
    }

    public final List<Song> getSongs() {
        ArrayList<Song> songs = new ArrayList<>();

        for (String id : (Iterable<String>) this.playOrder) {
            Song song = (Song) this.songsById.get(id);
            if (song != null) songs.add(song);
        }

        return songs;
    }

    /**
     * An empty list is rejected. Otherwise the songs are added and the starting index is
     * initIndex, or 0 when it is null; setCurrentIndex then clamps it.
     */
    public NowPlayingQueue(List songList, Integer initIndex) {
        super();
        Intrinsics.checkNotNullParameter(songList, "songList");

        songsById = new ConcurrentHashMap();
        originalIds = new CopyOnWriteArrayList();
        playOrder = originalIds;
        if (songList.isEmpty()) {
            throw new IllegalArgumentException("songList\ub294 empty\uc77c\uc218 \uc5c6\uc2b5\ub2c8\ub2e4.");
        } else {
            addAll(songList);
            selectIndex(initIndex != null ? initIndex.intValue() : 0);
        }
    }

    public final boolean addSongIfAbsent(Song song) {
        String id = song.getArtist();
        // Empty ids and ids already present are refused with false, so a duplicate song keeps its
        // first entry and position.
        if (id.length() > 0 && !this.songsById.containsKey(id)) {
            this.songsById.put(id, song);
            this.originalIds.add(id);
            // While playOrder is the same list as originalIds, the id was just added to both, and
            // a second add would duplicate it.
            if (!Intrinsics.areEqual(this.originalIds, this.playOrder)) {
                this.playOrder.add(id);
            }
            return true;
        }
        return false;
    }

    public final boolean addSong(Song song) {
        Intrinsics.checkNotNullParameter(song, "song");
        return addSongIfAbsent(song);
    }

    public final int addAll(List songList) {
        Intrinsics.checkNotNullParameter(songList, "songList");
        int count = 0;

        for (Song song : (List<Song>) songList) {
            if (this.addSongIfAbsent(song)) {
                count++;
            }
        }

        // Counts only the songs actually added: three songs where one repeats an id already queued
        // gives 2.
        return count;
    }

    public final boolean isValidIndex(int index) {
        return 0 <= index && index < this.originalIds.size();
    }

    public final boolean containsSong(Song song) {
        Intrinsics.checkNotNullParameter(song, "song");
        return this.songsById.containsKey(song.getArtist());
    }

    public final void stopPlayback() {
        PlayerManager.Holder.INSTANCE.stop();
    }

    public final int getCurrentIndex() {
        return this.currentIndex;
    }

    public final Song getCurrentSong() {
        return this.getSongById(this.getCurrentId());
    }

    public final String getCurrentId() {
        return this.getIdAt(this.currentIndex);
    }

    public final int size() {
        return this.playOrder.size();
    }

    public final int indexOfSongId(String songId) {
        Intrinsics.checkNotNullParameter(songId, "songId");
        int index;
        synchronized (this.songsById) {
            // Searches playOrder rather than originalIds, so the index is a play position; an
            // unknown id throws.
            index = this.playOrder.indexOf(songId);
            if (index < 0) {
                throw new IllegalArgumentException();
            }
        }
        return index;
    }

    public final Song getSongAt(int index) {
        return this.getSongById((String) this.playOrder.get(index));
    }

    public final Song getSongById(String songId) {
        Intrinsics.checkNotNullParameter(songId, "songId");
        Song song = (Song) this.songsById.get(songId);
        if (song == null) {
            throw new IllegalArgumentException();
        } else {
            return song;
        }
    }

    public final String getIdAt(int index) {
        return (String) this.playOrder.get(index);
    }

    public final int next() {
        // Wraps around: with 3 songs and currentIndex 2, next gives (2+1)%3 = 0. An empty queue
        // makes size 0, and the modulo throws ArithmeticException.
        int index = (this.currentIndex + 1) % this.size();
        this.setCurrentIndex(index);
        return index;
    }

    public final int previous() {
        // Adding size before the modulo keeps the result non-negative: from index 0 with 3 songs,
        // (0-1+3)%3 = 2.
        int index = (this.currentIndex - 1 + this.size()) % this.size();
        this.setCurrentIndex(index);
        return index;
    }

    public final Song removeSong(Song song) {
        Intrinsics.checkNotNullParameter(song, "song");
        String id = song.getArtist();
        this.songsById.remove(id);
        // originalIds is updated first. If playOrder is that same list, the id is already gone
        // from it and the second remove is skipped.
        this.originalIds.remove(id);
        if (!Intrinsics.areEqual(this.originalIds, this.playOrder)) {
            this.playOrder.remove(id);
        }

        return song;
    }

    public final void resetOrder() {
        // The current id is captured before the order switches, so playback stays on the same song
        // at its new position.
        String currentId = this.getCurrentId();
        this.playOrder = this.originalIds;
        this.setCurrentIndex(this.indexOfSongId(currentId));
    }

    public final void setCurrentIndex(int newIndex) {
        if (this.playOrder.isEmpty()) {
            this.currentIndex = 0;
            this.saveNowPlayingId(null);
            PlayerManager.Holder.INSTANCE.stop();
        } else {
            // Out-of-range indexes fall back to the first song instead of throwing; for example, 5
            // in a 3-song queue becomes 0.
            if (newIndex < 0 || newIndex >= this.size()) {
                newIndex = 0;
            }

            this.currentIndex = newIndex;
            String id = this.getIdAt(newIndex);
            this.saveNowPlayingId(id);
            PlayerManager.Holder.INSTANCE.updateCurrentSong(this.getSongById(id));
        }

    }

    public final void saveNowPlayingId(String id) {
        // Stored under the key nowPlayingId; null is written when the queue is empty.
        Prefs.putStringPref(AppContextProvider.getContext(), "nowPlayingId", id);
    }

    public final void selectIndex(int index) {
        this.setCurrentIndex(index);
    }

    public final void shuffle() {
        String currentId = this.getCurrentId();
        // Shuffles a fresh mutable copy of originalIds, leaving insertion order intact for
        // resetOrder.
        this.playOrder = CollectionsKt.toMutableList((Collection) CollectionsKt.shuffled((Iterable) this.originalIds));
        this.setCurrentIndex(this.indexOfSongId(currentId));
    }

    public final boolean swap(int i, int j) {
        List order = this.playOrder;
        // Both indexes must lie within playOrder; otherwise nothing changes and false is returned.
        if (0 <= i && i < order.size() && 0 <= j && j < order.size()) {
            Collections.swap(order, i, j);
            int current = this.currentIndex;
            // Keeps the current song selected after the swap: if currentIndex is 1 and positions 1
            // and 4 swap, it moves to 4.
            if (i == current) {
                this.setCurrentIndex(j);
            } else if (j == current) {
                this.setCurrentIndex(i);
            }

            return true;
        }

        return false;
    }

    public final boolean updateSong(Song song) {
        Intrinsics.checkNotNullParameter(song, "song");
        String id = song.getArtist();
        // Replaces only a song whose id is already queued; the order and current position stay
        // unchanged.
        if (this.songsById.containsKey(id)) {
            this.songsById.put(id, song);
            return true;
        } else {
            return false;
        }
    }
}
