/*
 * Casts an object to ForegroundServiceStartNotAllowedException, so any other type throws
 * ClassCastException and null passes through.
 */
package unnamed;

import android.app.ForegroundServiceStartNotAllowedException;

public abstract class ForegroundExceptionCasts {
   public static ForegroundServiceStartNotAllowedException cast(Object exception) {
      return (ForegroundServiceStartNotAllowedException) exception;
   }
}
