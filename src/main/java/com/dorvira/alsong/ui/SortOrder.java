package com.dorvira.alsong.ui;

/** The order of the old playlists' songs: as they were added (DATE) or by title (ALPHABET). */
public enum SortOrder {
    DATE,
    ALPHABET
}
