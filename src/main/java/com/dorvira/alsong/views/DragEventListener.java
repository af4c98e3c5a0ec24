package com.dorvira.alsong.views;

/** DnDListView: Told when a row's drag starts. */
public interface DragEventListener {
    void onDragStarted();
}
