/*
 * Casts an object to a MediaRouter2 controller callback, and fails with ClassCastException
 * otherwise.
 */
package unnamed;

import android.media.MediaRouter2;

public abstract class ControllerCallbackCast {
   public static MediaRouter2.ControllerCallback cast(Object value) {
      return (MediaRouter2.ControllerCallback)value;
   }
}
