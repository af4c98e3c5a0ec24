package com.dorvira.alsong.list.adapter;

/** A row of a sectioned library list: a section header (type 1) or an element's row (type 0). */
public class RowItem {
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_SECTION = 1;

    private final int type;
    /** A header's section label. */
    public final String label;

    public RowItem(int type) {
        this(type, null);
    }

    public RowItem(int type, String label) {
        this.type = type;
        this.label = label;
    }

    public int getType() {
        return type;
    }
}
