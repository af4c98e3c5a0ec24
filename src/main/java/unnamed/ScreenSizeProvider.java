/*
 * Supplies a square size whose side is the larger screen dimension in pixels, so the square covers
 * the display in either orientation. Equality and hashing follow the context.
 */
package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;

public final class ScreenSizeProvider implements Transformer {
   public final Context context;

   public ScreenSizeProvider(Context context) {
      this.context = context;
   }

   @Override
   public Object transform(Continuation continuation) {
      DisplayMetrics metrics = this.context.getResources().getDisplayMetrics();
      // For a 1080 by 2340 screen, both sides become 2340 pixels.
      Dimension.Px size = Dimensions.px(Math.max(metrics.widthPixels, metrics.heightPixels));
      return new Size(size, size);
   }

   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else {
         return !(other instanceof ScreenSizeProvider) ? false : Intrinsics.areEqual(this.context, ((ScreenSizeProvider) other).context);
      }
   }

   public int hashCode() {
      return this.context.hashCode();
   }
}
