package com.dorvira.alsong.ui;

import android.view.View;

/** Holds the one-time tooltip on screen, so it can be hidden from wherever the user goes next. */
public class TooltipManager {
    private static TooltipManager instance;
    private View onceTooltipView;

    public static synchronized TooltipManager getInstance() {
        if (instance == null) {
            instance = new TooltipManager();
        }
        return instance;
    }

    public void setOnceTooltipView(View view) {
        onceTooltipView = view;
    }

    public void hideOnceTooltip() {
        if (onceTooltipView != null) {
            onceTooltipView.setVisibility(View.INVISIBLE);
            onceTooltipView = null;
        }
    }
}
