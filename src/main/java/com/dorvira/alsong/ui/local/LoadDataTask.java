package com.dorvira.alsong.ui.local;

import android.os.AsyncTask;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * A local tab's load: the tab's source items are read off the main thread, then become its items
 * (the list adapter's elements, and its rows) and the tab shows them. activity is dropped (an empty reference)
 * once the tab is destroyed; a load deferred meanwhile starts after this one.
 */
class LoadDataTask extends AsyncTask<Boolean, Void, ArrayList> {
    WeakReference activity;
    private final AbstractTabActivity source;

    LoadDataTask(AbstractTabActivity activity, AbstractTabActivity source) {
        this.activity = new WeakReference(activity);
        this.source = source;
    }

    @Override
    protected ArrayList doInBackground(Boolean... params) {
        return source.getSourceItems();
    }

    @Override
    protected void onPostExecute(ArrayList result) {
        AbstractTabActivity tab = (AbstractTabActivity) activity.get();
        if (tab == null || tab.isDestroyed) {
            return;
        }
        tab.items.clear();
        tab.items.addAll(result);
        tab.isLoading = false;
        if (tab.loadingLayout != null) {
            tab.loadingLayout.setVisibility(View.GONE);
        }
        tab.showAllViews();
        tab.sideIndexBuilt = false;
        if (tab.listAdapter != null) {
            tab.listAdapter.released = false;
            // A tab's list with its side index and headers is sectioned (the grid is not).
            tab.listAdapter.isSectioned = tab.listView != null && tab.listAdapter.showIndex
                    && tab.listAdapter.showHeader;
            tab.listAdapter.notifyDataSetChanged();
        }
        tab.updateAdapter();
        AbstractTabActivity.runPendingLoad(tab);
    }
}
