package com.dorvira.alsong.ui.webview;

/** The artist tab's web page: the same page as YouTubeWebFragment, on the search site's url. */
public class ZumSearchFragment extends YouTubeWebFragment {
}
