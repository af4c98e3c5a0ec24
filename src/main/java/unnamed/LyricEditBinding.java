/*
 * Binds the lyric edit layout. inflate creates the view tree, and bind finds the back, title,
 * search and save controls, the text editor and the included loading layout, throwing as soon as
 * one is absent. The root must be the LinearLayout of that layout, because bind casts it. The
 * loading layout is bound through its own LyricLoadingBinding, so its children are checked there
 * as well.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dorvira.alsong.R;

/**
 * View binding of lyric_edit: the lyric text editor.
 */
public final class LyricEditBinding implements ViewBinding {
    public final LinearLayout rootView;

    public final ImageView btnBack;

    public final TextView tvTitle;

    public final ImageView btnSearch;

    public final Button btnSave;

    public final EditText editLyric;

    /**
     * A binding of the included loading view, not a view itself.
     */
    public final LyricLoadingBinding loadingLayout;

    private LyricEditBinding(LinearLayout rootView, ImageView btnBack, TextView tvTitle, ImageView btnSearch, Button btnSave, EditText editLyric, LyricLoadingBinding loadingLayout) {
        this.rootView = rootView;
        this.btnBack = btnBack;
        this.tvTitle = tvTitle;
        this.btnSearch = btnSearch;
        this.btnSave = btnSave;
        this.editLyric = editLyric;
        this.loadingLayout = loadingLayout;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root gets no layout params from a parent.
     */
    public static LyricEditBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LyricEditBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching and adds the root afterwards, so bind always receives the
        // layout root rather than the parent. Passing attachToParent as true with a null parent
        // throws.
        View root = inflater.inflate(R.layout.lyric_edit, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return LyricEditBinding.bind(root);
    }

    /**
     * Looks up each view in turn; the first one missing is named in the exception.
     */
    public static LyricEditBinding bind(View rootView) {
        int id;
        // The labeled block is left by break at the first failed lookup, and id still holds that
        // view's resource ID for the message below.
        missingId: {
            id = R.id.btn_back;
            ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) {
                break missingId;
            }
            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }
            id = R.id.btn_search;
            ImageView btnSearch = ViewBindings.findChildViewById(rootView, id);
            if (btnSearch == null) {
                break missingId;
            }
            id = R.id.btn_save;
            Button btnSave = ViewBindings.findChildViewById(rootView, id);
            if (btnSave == null) {
                break missingId;
            }
            id = R.id.edit_lyric;
            EditText editLyric = ViewBindings.findChildViewById(rootView, id);
            if (editLyric == null) {
                break missingId;
            }
            id = R.id.loading_layout;
            View loadingLayoutView = ViewBindings.findChildViewById(rootView, id);
            if (loadingLayoutView == null) {
                break missingId;
            }
            LyricLoadingBinding loadingLayout = LyricLoadingBinding.bind(loadingLayoutView);
            // The cast requires the root of lyric_edit to be a LinearLayout.
            return new LyricEditBinding((LinearLayout) rootView, btnBack, tvTitle, btnSearch, btnSave, editLyric, loadingLayout);
        }
        // getResourceName turns the ID into its package:type/name string for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
