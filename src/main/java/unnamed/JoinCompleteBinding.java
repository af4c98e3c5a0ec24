/*
 * Looks up the title, name text and confirm button under the given root once, at construction,
 * using ids from ViewIds. Any field is null if its view is not found under root.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Views of the join-complete screen (altools_fragment_join_complete).
 */
public final class JoinCompleteBinding {
    public final View root;
    public final TextView titleView;
    public final TextView nameText;
    public final Button confirmButton;

    public JoinCompleteBinding(View root) {
        this.root = root;
        this.titleView = root.findViewById(ViewIds.joinCompleteTitle);
        this.nameText = root.findViewById(ViewIds.joinCompleteName);
        this.confirmButton = root.findViewById(ViewIds.joinCompleteConfirm);
    }
}
