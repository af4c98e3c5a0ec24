/*
 * Base holder that inflates a view binding for an activity at construction and exposes the
 * activity, the binding and its root view. The inflate function receives the activity's layout
 * inflater, a null parent and false, so the root is created unattached, and the caller must place
 * it, for example with setContentView.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import kotlin.jvm.functions.Function3;

public abstract class ViewBindingHolder<T extends ViewBinding> {
   public final Activity activity;
   public final T binding;

   public ViewBindingHolder(Activity activity, Function3<? super LayoutInflater, ? super ViewGroup, ? super Boolean, ? extends T> inflate) {
      Intrinsics.checkNotNullParameter(activity, "activity");
      Intrinsics.checkNotNullParameter(inflate, "inflate");
      this.activity = activity;
      LayoutInflater layoutInflater = activity.getLayoutInflater();
      Intrinsics.checkNotNullExpressionValue(layoutInflater, "getLayoutInflater(...)");
      this.binding = (T)inflate.invoke(layoutInflater, (ViewGroup)null, Boolean.FALSE);
   }

   public final Activity getActivity() {
      return this.activity;
   }

   public final T getBinding() {
      return this.binding;
   }

   public final View getRoot() {
      View root = this.binding.getRoot();
      Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
      return root;
   }
}
