/*
 * Formats a type parameter as its name, preceded by a variance keyword when it has one.
 */
package unnamed

import kotlin.reflect.KTypeParameter
import kotlin.reflect.KVariance

internal abstract class TypeParameterRenderer : KTypeParameter {
    companion object {
        /**
         * An out parameter named T renders as "out T", while an invariant one renders as just "T".
         */
        fun render(typeParameter: KTypeParameter): String {
            val sb = StringBuilder()
            when (typeParameter.variance) {
                KVariance.INVARIANT -> Unit
                KVariance.IN -> sb.append("in ")
                KVariance.OUT -> sb.append("out ")
            }
            sb.append(typeParameter.name)
            return sb.toString()
        }
    }
}
