/*
 * Represents a JSON primitive whose content is the body's toString, flagged as string or not, with
 * an optional descriptor that must be inline.
 */
package unnamed

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.json.JsonPrimitive

public class JsonLiteralValue internal constructor(
   body: Any,
   public override val isString: Boolean,
   val descriptor: SerialDescriptor? = null
) : JsonPrimitive() {
   public override val content = body.toString()

   /**
    * Equality ignores descriptor and compares only isString and content, so the string "5" and the
    * number 5 are not equal.
    */
   public override fun equals(other: Any?): Boolean {
      if (this === other) {
         return true
      } else {
         if (other != null && JsonLiteralValue::class.java == other.javaClass) {
            val otherLiteral = other as JsonLiteralValue
            if (this.isString != otherLiteral.isString) {
               return false
            } else if (this.content != otherLiteral.content) {
               return false
            } else {
               return true
            }
         }

         return false
      }
   }

   /**
    * For example, isString true (hash 1231) and content "a" (hash 97) give 1231 * 31 + 97 = 38258.
    */
   public override fun hashCode(): Int = this.isString.hashCode() * 31 + this.content.hashCode()

   /**
    * String literals go through appendQuoted; other literals print their content unchanged.
    */
   public override fun toString(): String {
      if (this.isString) {
         val builder = StringBuilder()
         builder.appendQuoted(this.content)
         return builder.toString()
      } else {
         return this.content
      }
   }

    init {
        // A non-inline descriptor makes require throw IllegalArgumentException.
        require(descriptor == null || descriptor.isInline)
    }
}
