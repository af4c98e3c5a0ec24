package com.dorvira.alsong.ui.local;

import android.view.GestureDetector;

/** A local tab's gestures: the tab takes none of its own, the list handles its touches. */
class TabGestureListener extends GestureDetector.SimpleOnGestureListener {
    final AbstractTabActivity activity;

    TabGestureListener(AbstractTabActivity activity) {
        this.activity = activity;
    }
}
