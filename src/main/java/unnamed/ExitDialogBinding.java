/*
 * Holds the exit and survey buttons of the main screen's exit dialog. Both inflate overloads
 * inflate the layout unattached, add it to the parent only when asked, and then call bind. bind
 * looks up the exit button first and the survey button second, throwing straight away at the first
 * absent one. It builds the binding only when both are found.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dorvira.alsong.R;

/**
 * Binding for the exit dialog of the main screen: the survey and exit buttons.
 */
public final class ExitDialogBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final Button exitButton;
    public final Button surveyButton;

    private ExitDialogBinding(LinearLayout rootView, Button exitButton, Button surveyButton) {
        this.rootView = rootView;
        this.exitButton = exitButton;
        this.surveyButton = surveyButton;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ExitDialogBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ExitDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attach stays false so the returned view is the dialog root itself.
        View root = inflater.inflate(R.layout.exit_dialog, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true throws NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * A missing view throws NullPointerException naming its ID.
     */
    public static ExitDialogBinding bind(View rootView) {
        int id;
        // The lookup order decides which id is reported when both buttons are missing: the exit
        // button's.
        id = R.id.exitButton;
        Button exitButton = ViewBindings.findChildViewById(rootView, id);
        if (exitButton == null) {
            throw missing(rootView, id);
        }
        id = R.id.surveyButton;
        Button surveyButton = ViewBindings.findChildViewById(rootView, id);
        if (surveyButton == null) {
            throw missing(rootView, id);
        }
        // Needs the layout root to be a LinearLayout, or the cast throws.
        return new ExitDialogBinding((LinearLayout) rootView, exitButton, surveyButton);
    }

    private static NullPointerException missing(View rootView, int id) {
        // getResourceName gives the full package:type/name of the id.
        return new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
