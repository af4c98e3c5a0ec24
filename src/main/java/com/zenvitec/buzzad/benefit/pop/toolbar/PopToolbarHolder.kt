package com.zenvitec.buzzad.benefit.pop.toolbar

import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.FeedToolbarHolder

/** The pop content screen's toolbar: the feed's, with the pop's menus and their dots. */
interface PopToolbarHolder : FeedToolbarHolder {
    fun setNotificationDotVisibility(type: PopMenuItemType, visible: Boolean)
}
