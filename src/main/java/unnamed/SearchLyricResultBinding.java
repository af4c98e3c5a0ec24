/*
 * View binding for the search_lyric_result layout, with a ConstraintLayout as the root. bind looks
 * up twelve required child views in a fixed order and throws NullPointerException naming the first
 * one it cannot find. inflate builds the layout, optionally attaches it to a parent, then passes
 * it to bind. The class holds no logic beyond these final references, which are set once in the
 * constructor. getRoot returns the same view that was passed to bind.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvira.alsong.R;

public final class SearchLyricResultBinding implements ViewBinding {
    /**
     * The view passed to bind, cast to ConstraintLayout; any other root type throws
     * ClassCastException in bind.
     */
    public final ConstraintLayout rootView;

    public final ConstraintLayout searchResultMain;

    public final Button searchResultNoResultBottom;

    public final TextView searchResultNoResultTop;

    public final ConstraintLayout searchResultNoResultView;

    public final LinearLayout searchResultPmCheck;

    public final TextView searchResultPmCheckText;

    /**
     * Only the reference is held here; this binding sets no adapter or layout manager on it.
     */
    public final RecyclerView selectListView;

    public final TextView actionBarAddNewLyric;

    public final ImageView actionBarBack;

    public final TextView errorTitleTextView;

    public final ConstraintLayout fakeActionBar;

    public final TextView titleTextView;

    /**
     * Arguments follow the root in the same order bind looks them up. There are no null checks,
     * because bind only calls this after every lookup has returned non-null.
     */
    public SearchLyricResultBinding(ConstraintLayout rootView, ConstraintLayout searchResultMain, Button searchResultNoResultBottom, TextView searchResultNoResultTop, ConstraintLayout searchResultNoResultView, LinearLayout searchResultPmCheck, TextView searchResultPmCheckText, RecyclerView selectListView, TextView actionBarAddNewLyric, ImageView actionBarBack, TextView errorTitleTextView, ConstraintLayout fakeActionBar, TextView titleTextView) {
        this.rootView = rootView;
        this.searchResultMain = searchResultMain;
        this.searchResultNoResultBottom = searchResultNoResultBottom;
        this.searchResultNoResultTop = searchResultNoResultTop;
        this.searchResultNoResultView = searchResultNoResultView;
        this.searchResultPmCheck = searchResultPmCheck;
        this.searchResultPmCheckText = searchResultPmCheckText;
        this.selectListView = selectListView;
        this.actionBarAddNewLyric = actionBarAddNewLyric;
        this.actionBarBack = actionBarBack;
        this.errorTitleTextView = errorTitleTextView;
        this.fakeActionBar = fakeActionBar;
        this.titleTextView = titleTextView;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static SearchLyricResultBinding bind(View view) {
        // id always holds the ID just looked up, so the exception below names the first missing
        // view. Reordering these lookups changes which ID is reported when several are missing.
        int id = R.id.SearchResultMain;
        // findChildViewById searches the view's descendants and returns null when no descendant
        // has the ID. Each cast throws ClassCastException if the ID belongs to a different kind of
        // view.
        ConstraintLayout searchResultMain = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
        if (searchResultMain != null) {
            id = R.id.SearchResultNoResultBottom;
            Button searchResultNoResultBottom = (Button) ViewBindings.findChildViewById(view, id);
            if (searchResultNoResultBottom != null) {
                id = R.id.SearchResultNoResultTop;
                TextView searchResultNoResultTop = (TextView) ViewBindings.findChildViewById(view, id);
                if (searchResultNoResultTop != null) {
                    id = R.id.SearchResultNoResultView;
                    ConstraintLayout searchResultNoResultView = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
                    if (searchResultNoResultView != null) {
                        id = R.id.SearchResultPMCheck;
                        // This one must be a LinearLayout, unlike the ConstraintLayout containers
                        // around it, or the cast fails.
                        LinearLayout searchResultPmCheck = (LinearLayout) ViewBindings.findChildViewById(view, id);
                        if (searchResultPmCheck != null) {
                            id = R.id.SearchResultPMCheckText;
                            TextView searchResultPmCheckText = (TextView) ViewBindings.findChildViewById(view, id);
                            if (searchResultPmCheckText != null) {
                                id = R.id.SelectListView;
                                // Must be a RecyclerView for the cast to succeed.
                                RecyclerView selectListView = (RecyclerView) ViewBindings.findChildViewById(view, id);
                                if (selectListView != null) {
                                    id = R.id.action_bar_add_new_lyric;
                                    TextView actionBarAddNewLyric = (TextView) ViewBindings.findChildViewById(view, id);
                                    if (actionBarAddNewLyric != null) {
                                        id = R.id.action_bar_back;
                                        ImageView actionBarBack = (ImageView) ViewBindings.findChildViewById(view, id);
                                        if (actionBarBack != null) {
                                            id = R.id.errorTitleTextView;
                                            TextView errorTitleTextView = (TextView) ViewBindings.findChildViewById(view, id);
                                            if (errorTitleTextView != null) {
                                                id = R.id.fake_actionbar;
                                                ConstraintLayout fakeActionBar = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
                                                if (fakeActionBar != null) {
                                                    id = R.id.title_TextView;
                                                    TextView titleTextView = (TextView) ViewBindings.findChildViewById(view, id);
                                                    if (titleTextView != null) {
                                                        // Reached only after all twelve lookups returned
                                                        // non-null, and the root is cast only at this point.
                                                        // A root of the wrong type is therefore found only
                                                        // after every child lookup has passed.
                                                        return new SearchLyricResultBinding((ConstraintLayout) view, searchResultMain, searchResultNoResultBottom, searchResultNoResultTop, searchResultNoResultView, searchResultPmCheck, searchResultPmCheckText, selectListView, actionBarAddNewLyric, actionBarBack, errorTitleTextView, fakeActionBar, titleTextView);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, if both SearchResultMain and title_TextView are missing, the chain stops at
        // the first null, so id still holds R.id.SearchResultMain. Only that name appears in the
        // message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static SearchLyricResultBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Inflated with attachToRoot false, so attaching is left to attachToParent. When
        // attachToParent is true, viewGroup must not be null.
        View root = layoutInflater.inflate(R.layout.search_lyric_result, viewGroup, false);
        if (attachToParent) {
            // The view is added to the parent before bind runs, so it stays attached even if bind
            // then throws.
            viewGroup.addView(root);
        }
        // Binding the inflated root applies the same twelve-view check as a direct bind call.
        return bind(root);
    }
}
