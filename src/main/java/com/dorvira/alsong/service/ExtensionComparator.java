package com.dorvira.alsong.service;

import java.util.Comparator;

/** Compares file extensions without regard to case, so "mp3" finds the entry "MP3". */
class ExtensionComparator implements Comparator<String> {
    @Override
    public int compare(String a, String b) {
        return a.compareToIgnoreCase(b);
    }
}
