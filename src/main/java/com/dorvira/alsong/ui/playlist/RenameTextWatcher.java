package com.dorvira.alsong.ui.playlist;

/** The renamed playlist's name: OK only for a name that isn't blank (AddTextWatcher's rule). */
final class RenameTextWatcher extends AddTextWatcher {
    RenameTextWatcher(Playlist_Local_FirstActivity activity) {
        super(activity);
    }
}
