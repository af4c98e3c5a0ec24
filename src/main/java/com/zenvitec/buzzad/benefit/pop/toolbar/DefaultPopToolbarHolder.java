package com.zenvitec.buzzad.benefit.pop.toolbar;

import com.zenvitec.buzzad.benefit.pop.bi.PopEventSession;
import com.zenvitec.buzzad.benefit.pop.bi.PopEventTracker;
import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.DefaultFeedToolbarHolder;

import java.util.EnumMap;
import java.util.Map;

/**
 * The pop content screen's own toolbar: the feed's toolbar; the potto and pedometer menus show only
 * where the screen allows them, each with its notification dot.
 */
public class DefaultPopToolbarHolder extends DefaultFeedToolbarHolder implements PopToolbarHolder {
    public boolean shouldShowPotto;
    public boolean shouldShowPedometer;
    public PopEventTracker popEventTracker;
    public PopEventSession popEventSession;
    public final Map<PopMenuItemType, Boolean> notificationDots = new EnumMap<>(PopMenuItemType.class);

    public void setShouldShowPotto(boolean shouldShowPotto) {
        this.shouldShowPotto = shouldShowPotto;
    }

    public void setShouldShowPedometer(boolean shouldShowPedometer) {
        this.shouldShowPedometer = shouldShowPedometer;
    }

    public void setPopEventTracker(PopEventTracker popEventTracker) {
        this.popEventTracker = popEventTracker;
    }

    public void setPopEventSession(PopEventSession popEventSession) {
        this.popEventSession = popEventSession;
    }

    /** A dot shows only on a menu the toolbar shows. */
    @Override
    public void setNotificationDotVisibility(PopMenuItemType type, boolean visible) {
        boolean shown = type == PopMenuItemType.Potto ? shouldShowPotto : shouldShowPedometer;
        notificationDots.put(type, shown && visible);
    }
}
