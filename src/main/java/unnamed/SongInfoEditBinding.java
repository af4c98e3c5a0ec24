/*
 * Binds the song_info_edit layout to its two text inputs and two buttons. inflate creates the
 * layout, attaches it to a parent if asked, and hands the root to bind. bind finds the four
 * children by id in order and throws NullPointerException on the first one missing. The root must
 * be a LinearLayout.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dorvira.alsong.R;

/**
 * View binding for the song_info_edit layout.
 */
public final class SongInfoEditBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final EditText titleInput;
    public final EditText artistInput;
    public final Button cancelButton;
    public final Button confirmButton;

    private SongInfoEditBinding(LinearLayout rootView, EditText titleInput, EditText artistInput, Button cancelButton, Button confirmButton) {
        this.rootView = rootView;
        this.titleInput = titleInput;
        this.artistInput = artistInput;
        this.cancelButton = cancelButton;
        this.confirmButton = confirmButton;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static SongInfoEditBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SongInfoEditBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates with attach false so the layout's root is returned rather than the parent; a
        // null parent with attachToParent true throws below.
        View root = inflater.inflate(R.layout.song_info_edit, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SongInfoEditBinding bind(View rootView) {
        // The id of the first child that is missing is reported.
        int id;
        // A failed lookup leaves the labeled block with id holding that view's id, so the code
        // after it knows what to name.
        missingId: {
            id = R.id.title_input;
            EditText titleInput = ViewBindings.findChildViewById(rootView, id);
            if (titleInput == null) {
                break missingId;
            }
            id = R.id.artist_input;
            EditText artistInput = ViewBindings.findChildViewById(rootView, id);
            if (artistInput == null) {
                break missingId;
            }
            id = R.id.cancel_button;
            Button cancelButton = ViewBindings.findChildViewById(rootView, id);
            if (cancelButton == null) {
                break missingId;
            }
            id = R.id.confirm_button;
            Button confirmButton = ViewBindings.findChildViewById(rootView, id);
            if (confirmButton == null) {
                break missingId;
            }
            // The cast throws ClassCastException if the layout's root is not a LinearLayout.
            return new SongInfoEditBinding((LinearLayout) rootView, titleInput, artistInput, cancelButton, confirmButton);
        }
        // Resolves the id to its package:id/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
