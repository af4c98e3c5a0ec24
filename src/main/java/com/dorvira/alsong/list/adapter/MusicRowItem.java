package com.dorvira.alsong.list.adapter;

import com.dorvira.alsong.wrapper.MusicElement;

/** An element's row of a sectioned library list. */
public class MusicRowItem extends RowItem {
    public final MusicElement element;

    public MusicRowItem(MusicElement element) {
        super(TYPE_ITEM);
        this.element = element;
    }
}
