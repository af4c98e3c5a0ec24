/*
 * ElementMarker with no state, shared through one INSTANCE built during class initialization.
 */
package unnamed;

public final class EmptyMarker implements ElementMarker {
   public static final EmptyMarker INSTANCE;

   static {
      EmptyMarker marker = new EmptyMarker();
      INSTANCE = marker;
   }
}
