package com.dorvira.alsong.views;

/** DnDListView: Told where a dragged row was dropped: from its position to the new one. */
public interface DragListener {
    void onItemMoved(int from, int to);
}
