package com.dorvira.alsong.views;

/** Shows a loaded lyric: its lines from the first time-tagged one ("[mm:ss.xx]text"), one per line break. */
final class ShowLyricRunnable implements Runnable {
    final LyricViewer viewer;
    final String key;
    final String lyric;

    ShowLyricRunnable(LyricViewer viewer, String key, String lyric) {
        this.viewer = viewer;
        this.key = key;
        this.lyric = lyric;
    }

    @Override
    public void run() {
        String text = lyric.replace("\r\n", "\n");
        int start = text.indexOf('[');
        if (start > 0) {
            text = text.substring(start);
        }
        viewer.setHtmlLyrics(text.replace("\n", "<br>"));
    }
}
