package com.dorvira.alsong.wrapper;

import java.util.Comparator;

/**
 * Orders a song's image sizes largest first, so the head of MusicElement's queue is the biggest
 * size within the bounds.
 */
class ElementComparator implements Comparator<Integer> {
    final MusicElement element;

    ElementComparator(MusicElement element) {
        this.element = element;
    }

    @Override
    public int compare(Integer a, Integer b) {
        return b.compareTo(a);
    }
}
