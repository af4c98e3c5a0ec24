package com.dorvira.alsong.popup.listener;

/** A screen that shows the music store's network notice popups (which can't be had here). */
public interface NetPopupShower {
}
