/*
 * Gives typed access to the lyric_message layout: a LinearLayout root and the txt_message text
 * view. The inflate overloads create the tree and pass it to bind, which finds the text view once
 * and throws when it is absent, so a returned binding has both fields set.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dorvira.alsong.R;

/**
 * View binding of lyric_message: a message shown in place of the lyrics.
 */
public final class LyricMessageBinding implements ViewBinding {
    public final LinearLayout rootView;

    public final TextView txtMessage;

    private LyricMessageBinding(LinearLayout rootView, TextView txtMessage) {
        this.rootView = rootView;
        this.txtMessage = txtMessage;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static LyricMessageBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent only leads to an addView call after inflation; passing true with a null
     * parent fails there.
     */
    public static LyricMessageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.lyric_message, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return LyricMessageBinding.bind(root);
    }

    /**
     * Looks up each view in turn; the first one missing is named in the exception.
     */
    public static LyricMessageBinding bind(View rootView) {
        int id;
        // The block is left by break only when txt_message is missing; id then names it for the
        // exception message.
        missingId: {
            id = R.id.txt_message;
            TextView txtMessage = ViewBindings.findChildViewById(rootView, id);
            if (txtMessage == null) {
                break missingId;
            }
            // The cast needs a LinearLayout root; any other root type throws ClassCastException.
            return new LyricMessageBinding((LinearLayout) rootView, txtMessage);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
