/*
 * Binds the subscription management screen's layout to typed view fields. inflate creates the view
 * tree from fragment_subscription_management and hands it to bind, which looks up each required
 * child by id in a fixed order and builds the binding only when all are found; otherwise it throws
 * an exception naming the first absent id. getRoot returns the top-level ConstraintLayout.
 */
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
 * Fields are assigned once in the constructor; when created through bind, none of them is null.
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

    /**
     * Stores the arguments as given, with rootView becoming root; it does no lookups or checks of
     * its own.
     */
    public SubscriptionManagementBinding(ConstraintLayout rootView, ImageView actionBarBackImage, TextView customerSupportEmail, View divider, Guideline endGuide, ConstraintLayout fakeActionBar, Guideline startGuide, TextView subscriptionActivePeriod, TextView subscriptionActive, ImageButton subscriptionCancelArrow, TextView subscriptionCancel) {
        this.root = rootView;
        this.actionBarBackImage = actionBarBackImage;
        this.customerSupportEmail = customerSupportEmail;
        this.divider = divider;
        this.endGuide = endGuide;
        this.fakeActionBar = fakeActionBar;
        this.startGuide = startGuide;
        this.subscriptionActivePeriod = subscriptionActivePeriod;
        this.subscriptionActive = subscriptionActive;
        this.subscriptionCancelArrow = subscriptionCancelArrow;
        this.subscriptionCancel = subscriptionCancel;
    }

    public static SubscriptionManagementBinding bind(View rootView) {
        // i always holds the id of the lookup in progress, so on failure it names the first
        // missing view. For example, if fake_actionbar is absent, the chain stops there with i
        // equal to R.id.fake_actionbar and the message reports that resource.
        int i = R.id.action_bar_back_ImageView;
        // Each lookup casts its result to the expected widget type; a view of another class under
        // that id throws ClassCastException.
        ImageView actionBarBackImage = (ImageView) ViewBindings.findChildViewById(rootView, R.id.action_bar_back_ImageView);
        if (actionBarBackImage != null) {
            i = R.id.customer_support_email_tv;
            TextView customerSupportEmail = (TextView) ViewBindings.findChildViewById(rootView, R.id.customer_support_email_tv);
            if (customerSupportEmail != null) {
                i = R.id.divider;
                View divider = ViewBindings.findChildViewById(rootView, R.id.divider);
                if (divider != null) {
                    i = R.id.endGuide;
                    Guideline endGuide = (Guideline) ViewBindings.findChildViewById(rootView, R.id.endGuide);
                    if (endGuide != null) {
                        i = R.id.fake_actionbar;
                        ConstraintLayout fakeActionBar = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.fake_actionbar);
                        if (fakeActionBar != null) {
                            i = R.id.startGuide;
                            Guideline startGuide = (Guideline) ViewBindings.findChildViewById(rootView, R.id.startGuide);
                            if (startGuide != null) {
                                i = R.id.subscription_active_period_tv;
                                TextView subscriptionActivePeriod = (TextView) ViewBindings.findChildViewById(rootView, R.id.subscription_active_period_tv);
                                if (subscriptionActivePeriod != null) {
                                    i = R.id.subscription_active_tv;
                                    TextView subscriptionActive = (TextView) ViewBindings.findChildViewById(rootView, R.id.subscription_active_tv);
                                    if (subscriptionActive != null) {
                                        i = R.id.subscription_cancel_arrow;
                                        ImageButton subscriptionCancelArrow = (ImageButton) ViewBindings.findChildViewById(rootView, R.id.subscription_cancel_arrow);
                                        if (subscriptionCancelArrow != null) {
                                            i = R.id.subscription_cancel_tv;
                                            TextView subscriptionCancel = (TextView) ViewBindings.findChildViewById(rootView, R.id.subscription_cancel_tv);
                                            if (subscriptionCancel != null) {
                                                // Reached only after all ten lookups succeed; the
                                                // cast requires the inflated layout's root element
                                                // to be a ConstraintLayout.
                                                return new SubscriptionManagementBinding((ConstraintLayout) rootView, actionBarBackImage, customerSupportEmail, divider, endGuide, fakeActionBar, startGuide, subscriptionActivePeriod, subscriptionActive, subscriptionCancelArrow, subscriptionCancel);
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
        // getResourceName converts the numeric id to its resource name for the message; a
        // NullPointerException is thrown instead of returning null.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    public static SubscriptionManagementBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false makes inflate return the new view rather than parent,
        // so bind below searches the screen's own tree; parent still supplies layout parameters.
        View view = inflater.inflate(R.layout.fragment_subscription_management, parent, false);
        if (attachToParent) {
            // With attachToParent true, parent must be non-null or addView throws
            // NullPointerException.
            parent.addView(view);
        }
        return bind(view);
    }

    @Override
    public ConstraintLayout getRoot() {
        // Returns the view bind received, which is the inflated layout itself when built through
        // inflate.
        return this.root;
    }
}
