package com.dorvira.alsong.ui.listener;

/** A local tab's list: the action (option button) of the row at position was tapped. */
public interface ItemActionListener {
    void onItemAction(int position);
}
