/*
 * Gives typed access to the lyric_reload layout: a LinearLayout root holding btn_reload. inflate
 * creates the tree and passes it to bind, which finds the button once and throws when it is
 * absent, so btnReload is non-null in any binding that bind returns.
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
 * View binding of lyric_reload: the reload button shown over the lyrics.
 */
public final class LyricReloadBinding implements ViewBinding {
    public final LinearLayout rootView;

    public final Button btnReload;

    private LyricReloadBinding(LinearLayout rootView, Button btnReload) {
        this.rootView = rootView;
        this.btnReload = btnReload;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static LyricReloadBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflated unattached; with attachToParent true the root is added by addView, so parent must
     * be non-null in that case.
     */
    public static LyricReloadBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.lyric_reload, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return LyricReloadBinding.bind(root);
    }

    /**
     * Looks up each view in turn; the first one missing is named in the exception.
     */
    public static LyricReloadBinding bind(View rootView) {
        int id;
        // The only lookup is btn_reload, so a break always reports that id in the exception
        // message.
        missingId: {
            id = R.id.btn_reload;
            Button btnReload = ViewBindings.findChildViewById(rootView, id);
            if (btnReload == null) {
                break missingId;
            }
            // rootView must be a LinearLayout, or this cast throws ClassCastException.
            return new LyricReloadBinding((LinearLayout) rootView, btnReload);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
