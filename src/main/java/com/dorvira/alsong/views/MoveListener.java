package com.dorvira.alsong.views;

/** DnDListView: Set as the list's moving listener by the screens that reorder rows; the list calls nothing on it. */
public interface MoveListener {
}
