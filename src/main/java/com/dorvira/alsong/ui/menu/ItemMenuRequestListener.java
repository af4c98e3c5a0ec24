package com.dorvira.alsong.ui.menu;

/** A list whose rows have a menu: the menu of the row at position was asked for. */
public interface ItemMenuRequestListener {
    void onItemMenuRequested(int position);
}
