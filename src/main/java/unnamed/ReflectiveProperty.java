/*
 * Property reference taking two receivers, whose get forwards both of them to the getter's call.
 */
package unnamed;

public class ReflectiveProperty extends PropertyReference2Base {
   public ReflectiveProperty(Class owner, String name, String signature, int flags) {
      super(owner, name, signature, flags);
   }

   @Override
   public Object get(Object receiver1, Object receiver2) {
      return this.getGetter().call(receiver1, receiver2);
   }
}
