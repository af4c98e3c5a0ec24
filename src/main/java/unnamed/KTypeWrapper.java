/*
 * Delegating KType: arguments, nullability, annotations, classifier, hashCode and toString all
 * read from the wrapped origin type, whose non-null state the constructor checks. Equality is
 * stricter than the origin's. Both sides must be KTypeWrappers with matching origins, and both
 * classifiers must also be KClass instances whose KClassKeys keys match.
 */
package unnamed;

import java.lang.annotation.Annotation;
import java.util.List;

import kotlin.reflect.KClass;
import kotlin.reflect.KClassifier;
import kotlin.reflect.KType;
import kotlin.reflect.KTypeProjection;

public final class KTypeWrapper implements KType {
   public final KType origin;

   public KTypeWrapper(KType origin) {
      Intrinsics.checkNotNullParameter(origin, "origin");
      this.origin = origin;
   }

   /**
    * The result is true only when all three checks pass: other is a KTypeWrapper whose origin
    * matches through Intrinsics.areEqual, this classifier is a KClass, and other's classifier is a
    * KClass with an equal key. A plain KType is never equal, because wrapper stays null. A
    * classifier that is not a KClass makes even two wrappers of the same origin unequal.
    */
   public boolean equals(Object other) {
      if (other == null) {
         return false;
      } else {
         KType origin = this.origin;
         KTypeWrapper wrapper;
         if (other instanceof KTypeWrapper) {
            wrapper = (KTypeWrapper)other;
         } else {
            wrapper = null;
         }

         if (Intrinsics.areEqual(origin, wrapper != null ? wrapper.origin : null)) {
            KClassifier classifier = this.getClassifier();
            if (classifier instanceof KClass) {
               KClassifier otherClassifier = null;
               KType otherType;
               // other is already known to be a KTypeWrapper here, so this cast reaches the same
               // object whose origin was just compared.
               if (other instanceof KType) {
                  otherType = (KType)other;
               } else {
                  otherType = null;
               }

               if (otherType != null) {
                  otherClassifier = otherType.getClassifier();
               }

               if (otherClassifier instanceof KClass) {
                  return Intrinsics.areEqual(KClassKeys.keyOf((KClass)classifier), KClassKeys.keyOf((KClass)otherClassifier));
               }
            }
         }

         return false;
      }
   }

   public List<KTypeProjection> getArguments() {
      return this.origin.getArguments();
   }

   /**
    * Hashes only the origin, so any wrappers that equals accepts, having matching origins, produce
    * the same hash.
    */
   public int hashCode() {
      return this.origin.hashCode();
   }

   public boolean isMarkedNullable() {
      return this.origin.isMarkedNullable();
   }

   public String toString() {
      return "KTypeWrapper: " + this.origin;
   }

   public List<Annotation> getAnnotations() {
      return this.origin.getAnnotations();
   }

   public KClassifier getClassifier() {
      return this.origin.getClassifier();
   }
}
