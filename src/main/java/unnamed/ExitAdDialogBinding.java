/*
 * View binding for the exit-ad dialog layout: inflate builds the view tree and hands it to bind,
 * which finds the cancel and confirm buttons, the ad container and the title by ID and passes them
 * to the constructor. The root must be a ConstraintLayout, because bind casts it to one.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvira.alsong.R;

public final class ExitAdDialogBinding implements ViewBinding {
    public final Button adDialogCancel;
    public final Button adDialogConfirm;
    public final FrameLayout adMrecContainer;
    public final TextView adTitle;
    public final ConstraintLayout rootView;

    public ExitAdDialogBinding(ConstraintLayout rootView, Button adDialogCancel, Button adDialogConfirm, FrameLayout adMrecContainer, TextView adTitle) {
        this.rootView = rootView;
        this.adDialogCancel = adDialogCancel;
        this.adDialogConfirm = adDialogConfirm;
        this.adMrecContainer = adMrecContainer;
        this.adTitle = adTitle;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ExitAdDialogBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ExitAdDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches, so attaching is done here by hand; attachToParent true with a
        // null parent throws NullPointerException.
        View view = inflater.inflate(R.layout.dialog_exit_ad, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static ExitAdDialogBinding bind(View rootView) {
        // id always holds the view being looked up, so a failed lookup names that view's resource;
        // e.g. a missing confirm button reports the ad_dialog_confirm resource name.
        int id = R.id.ad_dialog_cancel;
        // Lookups run in a fixed order and stop at the first missing view, so only one ID is
        // reported even when several views are absent.
        Button adDialogCancel = (Button) ViewBindings.findChildViewById(rootView, R.id.ad_dialog_cancel);
        if (adDialogCancel != null) {
            id = R.id.ad_dialog_confirm;
            Button adDialogConfirm = (Button) ViewBindings.findChildViewById(rootView, R.id.ad_dialog_confirm);
            if (adDialogConfirm != null) {
                id = R.id.ad_mrec_container;
                FrameLayout adMrecContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.ad_mrec_container);
                if (adMrecContainer != null) {
                    id = R.id.ad_title;
                    TextView adTitle = (TextView) ViewBindings.findChildViewById(rootView, R.id.ad_title);
                    if (adTitle != null) {
                        return new ExitAdDialogBinding((ConstraintLayout) rootView, adDialogCancel, adDialogConfirm, adMrecContainer, adTitle);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
