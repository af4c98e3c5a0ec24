/*
 * Gives typed access to the directory filter settings screen: back button, title, current path
 * text, a RecyclerView of directories, a global switch and a disable layer over a ConstraintLayout
 * root. inflate creates the layout and hands it to bind, which checks each child by ID in field
 * order and returns a full binding or throws naming the first missing ID.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvira.alsong.R;
import com.dorvira.alsong.setting.UnrestrictedWidthSwitch;

public final class SettingDirectoryFilterBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public final ImageView actionBarBack;

    public final TextView currentPath;

    public final RecyclerView directoryList;

    /**
     * A plain View found without a cast, so any view type with this ID satisfies bind.
     */
    public final View disableLayer;

    public final ConstraintLayout fakeActionbar;

    /**
     * The app's own switch class; a view with this ID of a different class fails the cast in bind.
     */
    public final UnrestrictedWidthSwitch globalSwitch;

    public final TextView titleTextView;

    /**
     * Assigns the views as given; only bind checks them for null.
     */
    public SettingDirectoryFilterBinding(ConstraintLayout rootView, ImageView actionBarBack,
            TextView currentPath, RecyclerView directoryList, View disableLayer, ConstraintLayout fakeActionbar,
            UnrestrictedWidthSwitch globalSwitch, TextView titleTextView) {
        this.rootView = rootView;
        this.actionBarBack = actionBarBack;
        this.currentPath = currentPath;
        this.directoryList = directoryList;
        this.disableLayer = disableLayer;
        this.fakeActionbar = fakeActionbar;
        this.globalSwitch = globalSwitch;
        this.titleTextView = titleTextView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static SettingDirectoryFilterBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflated unattached so parent only lends layout parameters; added to parent afterwards
        // only when attachToParent is true, which then needs a non-null parent.
        View root = inflater.inflate(R.layout.setting_directory_filter, parent, false);
        if(attachToParent) {
            parent.addView(root);
        }
        return SettingDirectoryFilterBinding.bind(root);
    }

    public static SettingDirectoryFilterBinding bind(View rootView) {
        int id;
        // Each step sets id before its lookup, so a null result leaves the block with id naming
        // that view. Example: with current_path present but directory_list absent, the message
        // names the directory_list resource.
        missingId: {
            id = R.id.action_bar_back;
            ImageView actionBarBack = (ImageView)ViewBindings.findChildViewById(rootView,id);
            if(actionBarBack != null) {
                id = R.id.current_path;
                TextView currentPath = (TextView)ViewBindings.findChildViewById(rootView,id);
                if(currentPath != null) {
                    id = R.id.directory_list;
                    RecyclerView directoryList = (RecyclerView)ViewBindings.findChildViewById(rootView,id);
                    if(directoryList != null) {
                        id = R.id.disable_layer;
                        View disableLayer = ViewBindings.findChildViewById(rootView, id);
                        if(disableLayer != null) {
                            id = R.id.fake_actionbar;
                            ConstraintLayout fakeActionbar = (ConstraintLayout)ViewBindings.findChildViewById(
                                    rootView,id);
                            if(fakeActionbar != null) {
                                id = R.id.global_switch;
                                UnrestrictedWidthSwitch globalSwitch = (UnrestrictedWidthSwitch)ViewBindings
                                        .findChildViewById(rootView, id);
                                if(globalSwitch != null) {
                                    id = R.id.title_TextView;
                                    TextView titleTextView = (TextView)ViewBindings.findChildViewById(rootView,id);
                                    if(titleTextView != null) {
                                        // Reached once all seven children are found; the root is
                                        // cast to ConstraintLayout only now.
                                        return new SettingDirectoryFilterBinding((ConstraintLayout)rootView,
                                                actionBarBack, currentPath, directoryList, disableLayer, fakeActionbar,
                                                globalSwitch, titleTextView);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // The resource name, not the number, goes into the NullPointerException message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
