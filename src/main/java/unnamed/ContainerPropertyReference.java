/*
 * A property reference with no bound receiver, built on PropertyReferenceBase; get calls the
 * getter with the receiver it is given. The first constructor takes the Java class from the
 * container, which must be a ClassBasedContainer, and sets flags to 1 unless the container is a
 * KClass.
 */
package unnamed;

import kotlin.reflect.KClass;
import kotlin.reflect.KDeclarationContainer;

public class ContainerPropertyReference extends PropertyReferenceBase {
   public ContainerPropertyReference(KDeclarationContainer container, String name, String signature) {
      super(CallableReferenceConstants.NO_RECEIVER, ((ClassBasedContainer)container).getJClass(), name, signature, !(container instanceof KClass) ? 1 : 0);
   }

   public ContainerPropertyReference(Class jClass, String name, String signature, int flags) {
      super(CallableReferenceConstants.NO_RECEIVER, jClass, name, signature, flags);
   }

   @Override
   public Object get(Object receiver) {
      return this.getGetter().call(receiver);
   }
}
