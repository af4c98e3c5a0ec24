package com.dorvira.alsong.views;

/** StatusPopup's look: DEFAULT, the dark bar over the player. */
public enum PopupStyle {
    DEFAULT
}
