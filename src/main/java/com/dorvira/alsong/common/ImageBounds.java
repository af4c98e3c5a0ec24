package com.dorvira.alsong.common;

/**
 * The range of album-art sizes (in pixels) the older screens ask for: MusicElement picks the
 * largest of a song's image sizes below the larger bound.
 */
public class ImageBounds {
    public static final ImageBounds instance = new ImageBounds(0, 1000);

    public int start;
    public int end;

    public ImageBounds(int start, int end) {
        this.start = start;
        this.end = end;
    }
}
