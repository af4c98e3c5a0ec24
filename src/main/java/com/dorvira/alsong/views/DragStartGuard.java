package com.dorvira.alsong.views;

/** DnDListView: Asked whether a row may be dragged now. */
public interface DragStartGuard {
    boolean canStartDrag();
}
