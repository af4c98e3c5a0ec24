/*
 * View binding for the fragment_filetoss_main layout, with a NestedScrollView as the root. bind
 * looks up six required child views by ID and throws NullPointerException naming the first one it
 * cannot find. inflate builds the layout, optionally attaches it to a parent, then passes it to
 * bind. All references are final and set once in the constructor, so a binding never changes after
 * creation.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvira.alsong.R;

public final class FragmentFiletossMainBinding implements ViewBinding {
    /**
     * The view passed to bind, cast to NestedScrollView; any other root type throws
     * ClassCastException in bind.
     */
    public final NestedScrollView rootView;

    public final Button directoryFilterButton;

    public final Button fileScanButton;

    public final ConstraintLayout fileScanContainer;

    public final TextView fileScanDescription;

    public final TextView fileScanTitle;

    public final ImageView logoImage;

    /**
     * No null checks here, because bind only calls this after every lookup has returned non-null.
     */
    public FragmentFiletossMainBinding(NestedScrollView rootView, Button directoryFilterButton, Button fileScanButton, ConstraintLayout fileScanContainer, TextView fileScanDescription, TextView fileScanTitle, ImageView logoImage) {
        this.rootView = rootView;
        this.directoryFilterButton = directoryFilterButton;
        this.fileScanButton = fileScanButton;
        this.fileScanContainer = fileScanContainer;
        this.fileScanDescription = fileScanDescription;
        this.fileScanTitle = fileScanTitle;
        this.logoImage = logoImage;
    }

    @Override // androidx.viewbinding.ViewBinding
    public NestedScrollView getRoot() {
        return this.rootView;
    }

    public static FragmentFiletossMainBinding bind(View view) {
        // id always holds the ID just looked up, so the exception below names the first required
        // view that is missing. The lookup order decides which one gets reported.
        int id = R.id.directory_filter_Button;
        // findChildViewById searches the view's descendants and returns null if no descendant has
        // the ID. The cast throws ClassCastException if the ID belongs to a different kind of
        // view.
        Button directoryFilterButton = (Button) ViewBindings.findChildViewById(view, id);
        if (directoryFilterButton != null) {
            id = R.id.file_scan_Button;
            Button fileScanButton = (Button) ViewBindings.findChildViewById(view, id);
            if (fileScanButton != null) {
                id = R.id.file_scan_container_ConstraintLayout;
                ConstraintLayout fileScanContainer = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
                if (fileScanContainer != null) {
                    id = R.id.file_scan_description_TextView;
                    TextView fileScanDescription = (TextView) ViewBindings.findChildViewById(view, id);
                    if (fileScanDescription != null) {
                        id = R.id.file_scan_title_TextView;
                        TextView fileScanTitle = (TextView) ViewBindings.findChildViewById(view, id);
                        if (fileScanTitle != null) {
                            id = R.id.logo_ImageView;
                            ImageView logoImage = (ImageView) ViewBindings.findChildViewById(view, id);
                            if (logoImage != null) {
                                // Reached only when all six lookups succeeded, and the root is
                                // cast only at this point.
                                return new FragmentFiletossMainBinding((NestedScrollView) view, directoryFilterButton, fileScanButton, fileScanContainer, fileScanDescription, fileScanTitle, logoImage);
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric ID into its resource name for the message. For
        // example, if the scan button is missing, id still holds R.id.file_scan_Button, so that
        // name is reported and the later lookups never run.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static FragmentFiletossMainBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Inflated with attachToRoot false, so attaching is left to attachToParent. When
        // attachToParent is true, viewGroup must not be null.
        View root = layoutInflater.inflate(R.layout.fragment_filetoss_main, viewGroup, false);
        if (attachToParent) {
            // The view is added to the parent before bind runs, so it stays attached even if bind
            // then throws.
            viewGroup.addView(root);
        }
        // Binding the inflated root applies the same missing-view check as a direct bind call.
        return bind(root);
    }
}
