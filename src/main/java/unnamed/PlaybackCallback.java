package unnamed;

/**
 * What the now-playing list screen hears from its adapter: the playing row changed, a removal is
 * pending (still undoable) or committed, the last song would be removed, a song was chosen to play.
 */
public interface PlaybackCallback {
    void onPlaybackStopped();

    void onDeletePending();

    void onPlaylistEmpty();

    void onDeleteCommitted();

    void onPlaylistCleared();
}
