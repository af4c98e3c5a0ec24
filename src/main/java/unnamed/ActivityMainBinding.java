/*
 * Wraps the activity_main view tree in typed fields. These cover an app bar holding a collapsing
 * toolbar, a title and a tab row, four FrameLayout containers, and a nested binding for the
 * included remove-ads banner. inflate creates the tree and passes it to bind. bind finds each
 * required child by ID in a fixed order and fails on the first absent one through missing. The
 * root must be a CoordinatorLayout, and rootView is private, so callers reach it only through
 * getRoot.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dorvira.alsong.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;

/**
 * Binding for the main screen: app bar with toolbar and tabs, content slot, remove-ads banner, play bar slot and bottom banner slot.
 */
public final class ActivityMainBinding implements ViewBinding {
    private final CoordinatorLayout rootView;
    public final AppBarLayout appBarLayout;
    public final FrameLayout bannerAdViewContainer;
    public final CollapsingToolbarLayout collapsingLayoutCollapsingToolbarLayout;
    /**
     * Built by HomeAdRemoveBannerBinding.bind from the included layout's root, so the banner's
     * inner views are reached through this nested binding rather than through fields here.
     */
    public final HomeAdRemoveBannerBinding homeAdRemoveBanner;
    public final FrameLayout homeAdRemoveBannerContainer;
    public final FrameLayout mainContents;
    public final TabLayout mainTab;
    public final FrameLayout playbarContents;
    public final Toolbar toolbar;
    public final TextView toolbarTitle;

    private ActivityMainBinding(CoordinatorLayout rootView, AppBarLayout appBarLayout, FrameLayout bannerAdViewContainer, CollapsingToolbarLayout collapsingLayoutCollapsingToolbarLayout, HomeAdRemoveBannerBinding homeAdRemoveBanner, FrameLayout homeAdRemoveBannerContainer, FrameLayout mainContents, TabLayout mainTab, FrameLayout playbarContents, Toolbar toolbar, TextView toolbarTitle) {
        this.rootView = rootView;
        this.appBarLayout = appBarLayout;
        this.bannerAdViewContainer = bannerAdViewContainer;
        this.collapsingLayoutCollapsingToolbarLayout = collapsingLayoutCollapsingToolbarLayout;
        this.homeAdRemoveBanner = homeAdRemoveBanner;
        this.homeAdRemoveBannerContainer = homeAdRemoveBannerContainer;
        this.mainContents = mainContents;
        this.mainTab = mainTab;
        this.playbarContents = playbarContents;
        this.toolbar = toolbar;
        this.toolbarTitle = toolbarTitle;
    }

    @Override
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The tree is inflated unattached and added manually, so bind sees the same root whether or
     * not it was attached. attachToParent true requires a non-null parent.
     */
    public static ActivityMainBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * A missing view throws NullPointerException naming its ID.
     */
    public static ActivityMainBinding bind(View rootView) {
        // id is reassigned before every lookup so that missing can name the failing view. Because
        // the checks run in a fixed order, only the first absent view is reported. If both mainTab
        // and toolbar were missing, the message would name mainTab.
        int id;
        id = R.id.appBarLayout;
        AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
        if (appBarLayout == null) {
            throw missing(rootView, id);
        }
        id = R.id.bannerAdViewContainer;
        FrameLayout bannerAdViewContainer = ViewBindings.findChildViewById(rootView, id);
        if (bannerAdViewContainer == null) {
            throw missing(rootView, id);
        }
        id = R.id.collapsingLayoutCollapsingToolbarLayout;
        CollapsingToolbarLayout collapsingLayoutCollapsingToolbarLayout = ViewBindings.findChildViewById(rootView, id);
        if (collapsingLayoutCollapsingToolbarLayout == null) {
            throw missing(rootView, id);
        }
        id = R.id.homeAdRemoveBanner;
        // The include is fetched as a plain View because it is the root of another layout. The
        // nested binding is created only after the null check, so HomeAdRemoveBannerBinding.bind
        // never receives null.
        View homeAdRemoveBannerView = ViewBindings.findChildViewById(rootView, id);
        if (homeAdRemoveBannerView == null) {
            throw missing(rootView, id);
        }
        // Any exception from the nested bind escapes from here, before the remaining lookups run.
        HomeAdRemoveBannerBinding homeAdRemoveBanner = HomeAdRemoveBannerBinding.bind(homeAdRemoveBannerView);
        id = R.id.homeAdRemoveBannerContainer;
        FrameLayout homeAdRemoveBannerContainer = ViewBindings.findChildViewById(rootView, id);
        if (homeAdRemoveBannerContainer == null) {
            throw missing(rootView, id);
        }
        id = R.id.main_contents;
        FrameLayout mainContents = ViewBindings.findChildViewById(rootView, id);
        if (mainContents == null) {
            throw missing(rootView, id);
        }
        id = R.id.mainTab;
        TabLayout mainTab = ViewBindings.findChildViewById(rootView, id);
        if (mainTab == null) {
            throw missing(rootView, id);
        }
        id = R.id.playbar_contents;
        FrameLayout playbarContents = ViewBindings.findChildViewById(rootView, id);
        if (playbarContents == null) {
            throw missing(rootView, id);
        }
        id = R.id.toolbar;
        Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
        if (toolbar == null) {
            throw missing(rootView, id);
        }
        id = R.id.toolbarTitle;
        TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
        if (toolbarTitle == null) {
            throw missing(rootView, id);
        }
        // The cast throws ClassCastException if the layout root is not a CoordinatorLayout.
        return new ActivityMainBinding((CoordinatorLayout) rootView, appBarLayout, bannerAdViewContainer, collapsingLayoutCollapsingToolbarLayout, homeAdRemoveBanner, homeAdRemoveBannerContainer, mainContents, mainTab, playbarContents, toolbar, toolbarTitle);
    }

    /**
     * Returns the exception instead of throwing it, so each call site can write throw missing(...)
     * and the compiler knows that branch ends. getResourceName itself throws
     * Resources.NotFoundException for an ID it cannot resolve.
     */
    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
