package com.dorvira.alsong.ui.local;

import com.dorvira.alsong.wrapper.MusicElement;

/** A song's options in the album's song list: the same as a local tab song's options. */
class ContextActionListener extends ItemOptionsDialogListener {
    ContextActionListener(AbstractTabActivity activity, Object listener, String songId, int position,
            MusicElement element) {
        super(activity, element.title, position, element);
    }
}
