package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvira.alsong.R;

/**
 * Holds typed references to the views of fragment_subscription_management; every field is non-null
 * once bind returns.
 */
public final class SubscriptionManagementBinding implements ViewBinding {
    public final ImageView actionBarBackImage;
    public final TextView customerSupportEmail;
    public final View divider;
    public final Guideline endGuide;
    public final ConstraintLayout fakeActionBar;
    public final ConstraintLayout root;
    public final Guideline startGuide;
    public final TextView subscriptionActivePeriod;
    public final TextView subscriptionActive;
    public final ImageButton subscriptionCancelArrow;
    public final TextView subscriptionCancel;

    public SubscriptionManagementBinding(ConstraintLayout rootView, ImageView actionBarBackImage2, TextView customerSupportEmail2, View divider2, Guideline endGuide2, ConstraintLayout fakeActionBar2, Guideline startGuide2, TextView subscriptionActivePeriod2, TextView subscriptionActive2, ImageButton subscriptionCancelArrow2, TextView subscriptionCancel2) {
        this.root = rootView;
        this.actionBarBackImage = actionBarBackImage2;
        this.customerSupportEmail = customerSupportEmail2;
        this.divider = divider2;
        this.endGuide = endGuide2;
        this.fakeActionBar = fakeActionBar2;
        this.startGuide = startGuide2;
        this.subscriptionActivePeriod = subscriptionActivePeriod2;
        this.subscriptionActive = subscriptionActive2;
        this.subscriptionCancelArrow = subscriptionCancelArrow2;
        this.subscriptionCancel = subscriptionCancel2;
    }

    /**
     * Views are looked up in a fixed order. i always holds the id currently being looked up, so
     * the exception names the first missing view.
     */
    public static SubscriptionManagementBinding bind(View rootView) {
        int i = R.id.action_bar_back_ImageView;
        ImageView actionBarBackImage2 = (ImageView) ViewBindings.findChildViewById(rootView, R.id.action_bar_back_ImageView);
        if (actionBarBackImage2 != null) {
            i = R.id.customer_support_email_tv;
            TextView customerSupportEmail2 = (TextView) ViewBindings.findChildViewById(rootView, R.id.customer_support_email_tv);
            if (customerSupportEmail2 != null) {
                i = R.id.divider;
                View divider2 = ViewBindings.findChildViewById(rootView, R.id.divider);
                if (divider2 != null) {
                    i = R.id.endGuide;
                    Guideline endGuide2 = (Guideline) ViewBindings.findChildViewById(rootView, R.id.endGuide);
                    if (endGuide2 != null) {
                        i = R.id.fake_actionbar;
                        ConstraintLayout fakeActionBar2 = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.fake_actionbar);
                        if (fakeActionBar2 != null) {
                            i = R.id.startGuide;
                            Guideline startGuide2 = (Guideline) ViewBindings.findChildViewById(rootView, R.id.startGuide);
                            if (startGuide2 != null) {
                                i = R.id.subscription_active_period_tv;
                                TextView subscriptionActivePeriod2 = (TextView) ViewBindings.findChildViewById(rootView, R.id.subscription_active_period_tv);
                                if (subscriptionActivePeriod2 != null) {
                                    i = R.id.subscription_active_tv;
                                    TextView subscriptionActive2 = (TextView) ViewBindings.findChildViewById(rootView, R.id.subscription_active_tv);
                                    if (subscriptionActive2 != null) {
                                        i = R.id.subscription_cancel_arrow;
                                        ImageButton subscriptionCancelArrow2 = (ImageButton) ViewBindings.findChildViewById(rootView, R.id.subscription_cancel_arrow);
                                        if (subscriptionCancelArrow2 != null) {
                                            i = R.id.subscription_cancel_tv;
                                            TextView subscriptionCancel2 = (TextView) ViewBindings.findChildViewById(rootView, R.id.subscription_cancel_tv);
                                            if (subscriptionCancel2 != null) {
                                                // The root view itself must be a ConstraintLayout,
                                                // or this cast throws ClassCastException.
                                                return new SubscriptionManagementBinding((ConstraintLayout) rootView, actionBarBackImage2, customerSupportEmail2, divider2, endGuide2, fakeActionBar2, startGuide2, subscriptionActivePeriod2, subscriptionActive2, subscriptionCancelArrow2, subscriptionCancel2);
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
        // This is reached only when one of the lookups above returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    public static SubscriptionManagementBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching, so the root returned is the inflated layout and not the
        // parent.
        View root2 = inflater.inflate(R.layout.fragment_subscription_management, parent, false);
        // When attachToParent is true, parent must be non-null, because the view is added to it by
        // hand.
        if (attachToParent) {
            parent.addView(root2);
        }
        // bind runs after any attach, so a missing view throws after the root has already been
        // added to the parent.
        return bind(root2);
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.root;
    }
}
