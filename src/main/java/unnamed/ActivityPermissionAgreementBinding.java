/*
 * Binds the activity_permission_agreement tree to typed fields: three ConstraintLayout containers
 * and a confirm button. They sit under a LinearLayout root that stays private behind getRoot.
 * inflate creates the tree and passes it to bind. bind checks each child by ID in a fixed order
 * and throws through missing on the first absent one.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dorvira.alsong.R;

/**
 * Binding for the permission agreement screen: one row per permission and the confirm button.
 */
public final class ActivityPermissionAgreementBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ConstraintLayout alarmPermissionContainerConstraintLayout;
    /**
     * The field name matches its resource ID, R.id.audioPermissionContainerConstaraintLayout,
     * exactly as spelled. Renaming the ID in the layout means changing the lookup in bind too.
     */
    public final ConstraintLayout audioPermissionContainerConstaraintLayout;
    public final Button confirmButton;
    public final ConstraintLayout filePermissionContainerConstraintLayout;

    private ActivityPermissionAgreementBinding(LinearLayout rootView, ConstraintLayout alarmPermissionContainerConstraintLayout, ConstraintLayout audioPermissionContainerConstaraintLayout, Button confirmButton, ConstraintLayout filePermissionContainerConstraintLayout) {
        this.rootView = rootView;
        this.alarmPermissionContainerConstraintLayout = alarmPermissionContainerConstraintLayout;
        this.audioPermissionContainerConstaraintLayout = audioPermissionContainerConstaraintLayout;
        this.confirmButton = confirmButton;
        this.filePermissionContainerConstraintLayout = filePermissionContainerConstraintLayout;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityPermissionAgreementBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflated unattached and added by hand, so bind gets the same root either way. attachToParent
     * true requires a non-null parent.
     */
    public static ActivityPermissionAgreementBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_permission_agreement, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * A missing view throws NullPointerException naming its ID.
     */
    public static ActivityPermissionAgreementBinding bind(View rootView) {
        // id is reassigned before each lookup so that missing can report the failing one. The
        // checks run in the order alarm, audio, confirm, file. If both confirmButton and the file
        // container are absent, only confirmButton is named.
        int id;
        id = R.id.alarmPermissionContainerConstraintLayout;
        ConstraintLayout alarmPermissionContainerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
        if (alarmPermissionContainerConstraintLayout == null) {
            throw missing(rootView, id);
        }
        id = R.id.audioPermissionContainerConstaraintLayout;
        ConstraintLayout audioPermissionContainerConstaraintLayout = ViewBindings.findChildViewById(rootView, id);
        if (audioPermissionContainerConstaraintLayout == null) {
            throw missing(rootView, id);
        }
        id = R.id.confirmButton;
        Button confirmButton = ViewBindings.findChildViewById(rootView, id);
        if (confirmButton == null) {
            throw missing(rootView, id);
        }
        id = R.id.filePermissionContainerConstraintLayout;
        ConstraintLayout filePermissionContainerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
        if (filePermissionContainerConstraintLayout == null) {
            throw missing(rootView, id);
        }
        // The cast throws ClassCastException if the layout's root is not a LinearLayout.
        return new ActivityPermissionAgreementBinding((LinearLayout) rootView, alarmPermissionContainerConstraintLayout, audioPermissionContainerConstaraintLayout, confirmButton, filePermissionContainerConstraintLayout);
    }

    /**
     * Returns the exception rather than throwing it, so each call site can write throw
     * missing(...) and end that branch. getResourceName throws Resources.NotFoundException for an
     * unknown ID.
     */
    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
