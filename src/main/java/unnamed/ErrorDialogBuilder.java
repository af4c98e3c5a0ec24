/*
 * Fluent helper over an ErrorBinding inflated through ErrorBindingInflater. setIcon and setMessage
 * load resources by ID from the activity into the binding's icon and message views, and each
 * returns this for chaining.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import androidx.core.content.ContextCompat;

import android.app.Activity;

public final class ErrorDialogBuilder extends ViewBindingHolder<ErrorBinding> {
    public ErrorDialogBuilder(Activity activity) {
        super(activity, ErrorBindingInflater.INSTANCE);
        // The null check runs only after super has already received the activity.
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    public final ErrorDialogBuilder setIcon(int i) {
        getBinding().icon.setImageDrawable(ContextCompat.getDrawable(getActivity(), i));
        return this;
    }

    public final ErrorDialogBuilder setMessage(int i) {
        getBinding().message.setText(getActivity().getString(i));
        return this;
    }
}
