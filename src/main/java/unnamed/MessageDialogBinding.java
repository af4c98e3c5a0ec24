/*
 * Wraps the message_dialog layout in a typed holder for its root LinearLayout, the custom content
 * container, the title and message texts, and the negative and positive buttons. Both inflate
 * overloads end in bind, which resolves every child by id before the constructor runs, so a built
 * binding has no null view fields. The one-argument inflate passes a null parent and never
 * attaches.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dorvira.alsong.R;

/**
 * Binding for the app's message dialog: title, message, a slot for custom content and two buttons.
 */
public final class MessageDialogBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final FrameLayout customViewContainer;
    public final TextView messageTextView;
    public final Button negativeButton;
    public final Button positiveButton;
    public final TextView titleTextView;

    private MessageDialogBinding(LinearLayout rootView, FrameLayout customViewContainer, TextView messageTextView, Button negativeButton, Button positiveButton, TextView titleTextView) {
        this.rootView = rootView;
        this.customViewContainer = customViewContainer;
        this.messageTextView = messageTextView;
        this.negativeButton = negativeButton;
        this.positiveButton = positiveButton;
        this.titleTextView = titleTextView;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static MessageDialogBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static MessageDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // False is passed so inflate returns the layout's root itself; attaching is done
        // separately below, and only when asked.
        View root = inflater.inflate(R.layout.message_dialog, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent set to true throws here.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * A missing view throws NullPointerException naming its ID.
     */
    public static MessageDialogBinding bind(View rootView) {
        int id;
        // The single id variable is reassigned before each lookup, and the lookups run in this
        // fixed order, so when several views are missing, only customViewContainer's id, or the
        // first missing one after it, is named.
        id = R.id.customViewContainer;
        FrameLayout customViewContainer = ViewBindings.findChildViewById(rootView, id);
        if (customViewContainer == null) {
            // missing only builds the exception, and the throw stays at the call site, so the
            // compiler sees that each failed branch ends here.
            throw missing(rootView, id);
        }
        id = R.id.messageTextView;
        TextView messageTextView = ViewBindings.findChildViewById(rootView, id);
        if (messageTextView == null) {
            throw missing(rootView, id);
        }
        id = R.id.negativeButton;
        Button negativeButton = ViewBindings.findChildViewById(rootView, id);
        if (negativeButton == null) {
            throw missing(rootView, id);
        }
        id = R.id.positiveButton;
        Button positiveButton = ViewBindings.findChildViewById(rootView, id);
        if (positiveButton == null) {
            throw missing(rootView, id);
        }
        id = R.id.titleTextView;
        TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
        if (titleTextView == null) {
            throw missing(rootView, id);
        }
        // The root must be a LinearLayout, otherwise this cast throws ClassCastException after all
        // five lookups have passed.
        return new MessageDialogBinding((LinearLayout) rootView, customViewContainer, messageTextView, negativeButton, positiveButton, titleTextView);
    }

    private static NullPointerException missing(View rootView, int id) {
        // getResourceName gives the full package:type/entry name and throws
        // Resources.NotFoundException if the id has no resource.
        return new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
