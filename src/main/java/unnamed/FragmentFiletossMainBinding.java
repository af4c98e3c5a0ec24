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

/**
 * Binding for fragment_filetoss_main, whose root is a NestedScrollView.
 */
public final class FragmentFiletossMainBinding implements ViewBinding {
    public final NestedScrollView rootView;

    public final Button directoryFilterButton;

    public final Button fileScanButton;

    public final ConstraintLayout fileScanContainer;

    public final TextView fileScanDescription;

    public final TextView fileScanTitle;

    public final ImageView logoImage;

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
        // i always holds the ID just looked up, so the exception below names the first required
        // view that is missing. The lookup order decides which one gets reported.
        int i = R.id.directory_filter_Button;
        Button button = (Button) ViewBindings.findChildViewById(view, i);
        if (button != null) {
            i = R.id.file_scan_Button;
            Button button2 = (Button) ViewBindings.findChildViewById(view, i);
            if (button2 != null) {
                i = R.id.file_scan_container_ConstraintLayout;
                ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, i);
                if (constraintLayout != null) {
                    i = R.id.file_scan_description_TextView;
                    TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
                    if (textView != null) {
                        i = R.id.file_scan_title_TextView;
                        TextView textView2 = (TextView) ViewBindings.findChildViewById(view, i);
                        if (textView2 != null) {
                            i = R.id.logo_ImageView;
                            ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, i);
                            if (imageView != null) {
                                // The root cast expects the view passed in to be the layout's
                                // NestedScrollView; any other type throws ClassCastException.
                                return new FragmentFiletossMainBinding((NestedScrollView) view, button, button2, constraintLayout, textView, textView2, imageView);
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    public static FragmentFiletossMainBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // Inflated with attachToRoot false, so attaching is left to z. When z is true, viewGroup
        // must not be null.
        View inflate = layoutInflater.inflate(R.layout.fragment_filetoss_main, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
