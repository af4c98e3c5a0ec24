/*
 * Shows or hides one view in a RemoteViews layout through the shared INSTANCE, turning a boolean
 * into an Android visibility constant.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.widget.RemoteViews;

public final class RemoteViewVisibility {
   public static final RemoteViewVisibility INSTANCE = new RemoteViewVisibility();

   public void setVisibility(Context context, RemoteViews remoteViews, int id, boolean isVisible) {
      Intrinsics.checkNotNullParameter(context, "context");
      Intrinsics.checkNotNullParameter(remoteViews, "remoteViews");
      if (isVisible) {
         remoteViews.setViewVisibility(id, 0);
      } else {
         // 8 is View.GONE, so a hidden view also gives up its layout space; 0 above is
         // View.VISIBLE.
         remoteViews.setViewVisibility(id, 8);
      }

   }
}
