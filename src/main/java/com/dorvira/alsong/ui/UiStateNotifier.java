package com.dorvira.alsong.ui;

import java.util.Observable;

/** Tells its observers that the old tab screen's shown tab changed. */
public class UiStateNotifier extends Observable {
    private static final UiStateNotifier instance = new UiStateNotifier();

    public static UiStateNotifier getInstance() {
        return instance;
    }

    public void notifyChanged() {
        setChanged();
        notifyObservers();
    }
}
