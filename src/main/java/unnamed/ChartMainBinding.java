/*
 * View binding for the chart_main layout. inflate builds the view tree, and bind resolves each
 * required child by id into a final field. bind also wraps the included loading and error
 * sub-layouts in their own bindings. Callers either inflate a new tree, optionally attaching it to
 * a parent, or bind a root that is already inflated. If any required child is absent, bind throws
 * a NullPointerException naming that child's resource.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.dorvira.alsong.R;

public final class ChartMainBinding implements ViewBinding {

    public final ConstraintLayout root;
    public final Button chartButton;
    public final LottieAnimationView emptyAnimation;
    public final ConstraintLayout headerLayout;
    public final ImageView backButton;
    public final TextView chartDateText;
    public final ConstraintLayout contentLayout;
    public final SwipeRefreshLayout swipeRefreshLayout;
    public final RecyclerView chartListRecyclerview;
    public final ImageView scrollTopButton;
    /**
     * Nested bindings over the included loading and network-error views, built by
     * LoadChartBinding.bind and MusicLyricErrorBinding.bind.
     */
    public final LoadChartBinding loadingLayout;
    public final MusicLyricErrorBinding networkErrorLayout;
    public final FrameLayout chartListAd;

    /**
     * Only stores the views it is given and does no lookup or null check; bind is what guarantees
     * that every view is non-null.
     */
    public ChartMainBinding(ConstraintLayout constraintLayout, Button button, LottieAnimationView lottieAnimationView,
            ConstraintLayout headerLayout, ImageView backButton, TextView chartDateText, ConstraintLayout contentLayout,
            SwipeRefreshLayout swipeRefreshLayout, RecyclerView chartListRecyclerview, ImageView scrollTopButton,
            LoadChartBinding loadingLayout, MusicLyricErrorBinding networkErrorLayout, FrameLayout chartListAd) {
        this.root = constraintLayout;
        this.chartButton = button;
        this.emptyAnimation = lottieAnimationView;
        this.headerLayout = headerLayout;
        this.backButton = backButton;
        this.chartDateText = chartDateText;
        this.contentLayout = contentLayout;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.chartListRecyclerview = chartListRecyclerview;
        this.scrollTopButton = scrollTopButton;
        this.loadingLayout = loadingLayout;
        this.networkErrorLayout = networkErrorLayout;
        this.chartListAd = chartListAd;
    }

    public static ChartMainBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a container and is not
        // attached to one.
        return inflate(inflater, null, false);
    }

    public static ChartMainBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Always inflates unattached and adds the root afterwards, so the binding's root is the
        // inflated layout itself rather than the parent. When attachToParent is true, parent must
        // be non-null.
        View root = inflater.inflate(R.layout.chart_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up the required children; a missing one throws with a view id in the message.
     * The root must be a ConstraintLayout, or the cast throws ClassCastException.
     */
    public static ChartMainBinding bind(View view) {
        int i = R.id.btn_chart_main_Button;
        Button button = (Button) ViewBindings.findChildViewById(view, R.id.btn_chart_main_Button);
        if (button != null) {
            // i is set to the ID of the first view that is not found so the error message names
            // the view that was actually missing.
            i = R.id.empty_LottieAnimationView;
            // The button and the animation are checked one at a time, so i already names the
            // missing one when the code jumps to the throw.
            LottieAnimationView lottieAnimationView = (LottieAnimationView) ViewBindings.findChildViewById(view, R.id.empty_LottieAnimationView);
            if (lottieAnimationView != null) {
                i = R.id.header_layout;
                // From here every child is looked up before any null test, so i ends up holding
                // the last id; the ternary after the combined check resets it.
                ConstraintLayout headerLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, i);
                i = R.id.back_button;
                ImageView backButton = (ImageView) ViewBindings.findChildViewById(view, i);
                i = R.id.chart_date_text;
                TextView chartDateText = (TextView) ViewBindings.findChildViewById(view, i);
                i = R.id.content_layout;
                ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, i);
                i = R.id.swipe_refresh_layout;
                SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) ViewBindings.findChildViewById(view, i);
                i = R.id.chart_list_recyclerview;
                RecyclerView chartListRecyclerview = (RecyclerView) ViewBindings.findChildViewById(view, i);
                i = R.id.scroll_top_button;
                ImageView scrollTopButton = (ImageView) ViewBindings.findChildViewById(view, i);
                i = R.id.loading_layout;
                View loadingLayout = ViewBindings.findChildViewById(view, i);
                i = R.id.network_error_layout;
                View networkErrorLayout = ViewBindings.findChildViewById(view, i);
                i = R.id.chart_list_ad;
                FrameLayout chartListAd = (FrameLayout) ViewBindings.findChildViewById(view, i);
                // All ten later children must be present together. The loading and error views are
                // kept as plain View because they are rebound below.
                if (headerLayout != null && backButton != null && chartDateText != null && contentLayout != null
                        && swipeRefreshLayout != null && chartListRecyclerview != null && scrollTopButton != null
                        && loadingLayout != null && networkErrorLayout != null && chartListAd != null) {
                    // The nested bind calls run only after every lookup has found its view.
                    return new ChartMainBinding((ConstraintLayout) view, button, lottieAnimationView, headerLayout,
                            backButton, chartDateText, contentLayout, swipeRefreshLayout, chartListRecyclerview,
                            scrollTopButton, LoadChartBinding.bind(loadingLayout),
                            MusicLyricErrorBinding.bind(networkErrorLayout), chartListAd);
                }
                // Picks the first missing child in lookup order. For example, if backButton and
                // chartListAd are both null, i becomes back_button and the message names that
                // view.
                i = headerLayout == null ? R.id.header_layout
                        : backButton == null ? R.id.back_button
                        : chartDateText == null ? R.id.chart_date_text
                        : contentLayout == null ? R.id.content_layout
                        : swipeRefreshLayout == null ? R.id.swipe_refresh_layout
                        : chartListRecyclerview == null ? R.id.chart_list_recyclerview
                        : scrollTopButton == null ? R.id.scroll_top_button
                        : loadingLayout == null ? R.id.loading_layout
                        : networkErrorLayout == null ? R.id.network_error_layout
                        : R.id.chart_list_ad;
            }
        }
        // getResourceName turns the id in i into the resource's full name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.root;
    }
}
