package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.viewbinding.ViewBinding;

import kotlin.jvm.functions.Function3;

public abstract class ViewBindingHolder {
   public final Activity activity;
   public final ViewBinding binding;

   /**
    * Inflates in the constructor with no parent and attachment off, so getRoot() stays detached
    * until the caller adds it. inflate must return a ViewBinding, or the cast fails.
    */
   public ViewBindingHolder(Activity activity, Function3 inflate) {
      Intrinsics.checkNotNullParameter(activity, "activity");
      Intrinsics.checkNotNullParameter(inflate, "inflate");
      this.activity = activity;
      LayoutInflater layoutInflater = activity.getLayoutInflater();
      Intrinsics.checkNotNullExpressionValue(layoutInflater, "getLayoutInflater(...)");
      Object inflated = inflate.invoke(layoutInflater, (Object)null, Boolean.FALSE);
      this.binding = (ViewBinding)inflated;
   }

   public final Activity getActivity() {
      return this.activity;
   }

   public final ViewBinding getBinding() {
      return this.binding;
   }

   public final View getRoot() {
      View root = this.binding.getRoot();
      Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
      return root;
   }
}
