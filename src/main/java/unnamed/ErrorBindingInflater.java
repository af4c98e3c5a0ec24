/*
 * Singleton function object that builds an ErrorBinding. The boxed Function3 invoke unboxes the
 * Boolean and delegates to the primitive overload. That overload rejects a null inflater before
 * calling ErrorBinding.inflate.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import kotlin.jvm.functions.Function3;

/**
 * Adapts ErrorBinding.inflate to Function3 for ViewBindingHolder.
 */
public final class ErrorBindingInflater implements Function3<LayoutInflater, ViewGroup, Boolean, ErrorBinding> {
    public static final ErrorBindingInflater INSTANCE = new ErrorBindingInflater();

    public final ErrorBinding invoke(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        Intrinsics.checkNotNullParameter(layoutInflater, "p0");
        return ErrorBinding.inflate(layoutInflater, viewGroup, attachToParent);
    }

    @Override // kotlin.jvm.functions.Function3
    public ErrorBinding invoke(LayoutInflater layoutInflater, ViewGroup viewGroup, Boolean attachToParent) {
        // booleanValue() throws NullPointerException when the Boolean argument is null.
        return invoke(layoutInflater, viewGroup, attachToParent.booleanValue());
    }
}
