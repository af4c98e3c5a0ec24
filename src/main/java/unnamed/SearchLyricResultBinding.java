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

/**
 * Binding for search_lyric_result, whose root is a ConstraintLayout. All twelve child views are
 * required.
 */
public final class SearchLyricResultBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public final ConstraintLayout searchResultMain;

    public final Button searchResultNoResultBottom;

    public final TextView searchResultNoResultTop;

    public final ConstraintLayout searchResultNoResultView;

    public final LinearLayout searchResultPmCheck;

    public final TextView searchResultPmCheckText;

    public final RecyclerView selectListView;

    public final TextView actionBarAddNewLyric;

    public final ImageView actionBarBack;

    public final TextView errorTitleTextView;

    public final ConstraintLayout fakeActionBar;

    public final TextView titleTextView;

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
        // i always holds the ID just looked up, so the exception below names the first missing
        // view. Reordering these lookups changes which ID is reported when several are missing.
        int i = R.id.SearchResultMain;
        ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, i);
        if (constraintLayout != null) {
            i = R.id.SearchResultNoResultBottom;
            Button button = (Button) ViewBindings.findChildViewById(view, i);
            if (button != null) {
                i = R.id.SearchResultNoResultTop;
                TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
                if (textView != null) {
                    i = R.id.SearchResultNoResultView;
                    ConstraintLayout constraintLayout2 = (ConstraintLayout) ViewBindings.findChildViewById(view, i);
                    if (constraintLayout2 != null) {
                        i = R.id.SearchResultPMCheck;
                        LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, i);
                        if (linearLayout != null) {
                            i = R.id.SearchResultPMCheckText;
                            TextView textView2 = (TextView) ViewBindings.findChildViewById(view, i);
                            if (textView2 != null) {
                                // The resource IDs mix naming styles. Each lookup must use the
                                // exact R.id name from the layout, or it returns null and bind
                                // fails.
                                i = R.id.SelectListView;
                                RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, i);
                                if (recyclerView != null) {
                                    i = R.id.action_bar_add_new_lyric;
                                    TextView textView3 = (TextView) ViewBindings.findChildViewById(view, i);
                                    if (textView3 != null) {
                                        i = R.id.action_bar_back;
                                        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, i);
                                        if (imageView != null) {
                                            i = R.id.errorTitleTextView;
                                            TextView textView4 = (TextView) ViewBindings.findChildViewById(view, i);
                                            if (textView4 != null) {
                                                i = R.id.fake_actionbar;
                                                ConstraintLayout constraintLayout3 = (ConstraintLayout) ViewBindings.findChildViewById(view, i);
                                                if (constraintLayout3 != null) {
                                                    i = R.id.title_TextView;
                                                    TextView textView5 = (TextView) ViewBindings.findChildViewById(view, i);
                                                    if (textView5 != null) {
                                                        // The root cast expects the inflated root to be a
                                                        // ConstraintLayout; any other type throws
                                                        // ClassCastException. The arguments must follow the
                                                        // constructor's parameter order, because several
                                                        // share a type and a swap would still compile.
                                                        return new SearchLyricResultBinding((ConstraintLayout) view, constraintLayout, button, textView, constraintLayout2, linearLayout, textView2, recyclerView, textView3, imageView, textView4, constraintLayout3, textView5);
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
        // Reached only when one of the lookups returned null. The message carries the full
        // resource name of that ID.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    public static SearchLyricResultBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // Inflated with attachToRoot false, so attaching is left to z. When z is true, viewGroup
        // must not be null.
        View inflate = layoutInflater.inflate(R.layout.search_lyric_result, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
