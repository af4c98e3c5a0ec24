package com.dorvira.alsong.ui;

import android.content.Context;
import android.util.Pair;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dorvira.alsong.wrapper.MusicElement;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import unnamed.ViewUtils;

/**
 * The old playlists' song order (kept in the app's preferences as playlist_sort_order): the order
 * the songs were added in, or by title. The playlist screens' sort dialog sets it.
 */
public class MusicSorter {
    private static MusicSorter instance;

    private final Context context;
    public SortOrder sortOrder;

    private MusicSorter(Context context) {
        this.context = context;
        sortOrder = SortOrder.values()[ViewUtils.getPreferences(context).getInt("playlist_sort_order", 0)];
    }

    public static synchronized MusicSorter getInstance(Context context) {
        if (instance == null) {
            instance = new MusicSorter(context.getApplicationContext());
        }
        return instance;
    }

    public void setSortOrder(SortOrder order) {
        sortOrder = order;
        ViewUtils.getPreferences(context).edit().putInt("playlist_sort_order", order.ordinal()).apply();
    }

    /** Sorts a playlist's songs (each paired with its row position) in the given order. */
    public static void sort(SortOrder order, List<Pair<String, MusicElement>> songs) {
        Comparator<Pair<String, MusicElement>> comparator = order == SortOrder.ALPHABET
                ? new Comparator<Pair<String, MusicElement>>() {
                    @Override
                    public int compare(Pair<String, MusicElement> a, Pair<String, MusicElement> b) {
                        return String.valueOf(a.second.title).compareToIgnoreCase(String.valueOf(b.second.title));
                    }
                }
                : new Comparator<Pair<String, MusicElement>>() {
                    @Override
                    public int compare(Pair<String, MusicElement> a, Pair<String, MusicElement> b) {
                        return Integer.parseInt(a.first) - Integer.parseInt(b.first);
                    }
                };
        Collections.sort(songs, comparator);
    }

    /** The choice of the orders (titles in SortOrder's order), the current one selected. */
    public static MaterialDialog showSortDialog(Context context, String[] titles, int selected,
            MaterialDialog.ListCallbackSingleChoice callback) {
        return new MaterialDialog.Builder(context).items((CharSequence[]) titles)
                .itemsCallbackSingleChoice(selected, callback).build();
    }
}
