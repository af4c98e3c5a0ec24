/*
 * Abstract ReflectionProperty subtype that only passes its constructor arguments through.
 */
package unnamed;

public abstract class ReflectionAccessor extends ReflectionProperty {
   public ReflectionAccessor(Object receiver, Class owner, String name, String signature, int flags) {
      super(receiver, owner, name, signature, flags);
   }
}
