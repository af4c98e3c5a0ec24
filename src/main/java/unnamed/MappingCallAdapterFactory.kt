/*
 * Supplies a MappingCallAdapter carrying the mapper for Retrofit methods returning Call<T>; any
 * other return type gets null, so Retrofit tries its next factory.
 */
package unnamed

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit

internal class MappingCallAdapterFactory(private val mapper: (Any?) -> Any?) :
    CallAdapter.Factory() {

    @Suppress("UNCHECKED_CAST")
    override fun get(
        returnType: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): CallAdapter<*, *>? {
        if (Call::class.java != getRawType(returnType)) return null

        // Takes the upper bound of Call's type argument, so Call<List<User>> yields List<User>.
        val type = getParameterUpperBound(0, returnType as ParameterizedType)
        return MappingCallAdapter(type, mapper)
    }

    companion object {
        fun create(mapperFunc: (Any?) -> Any?) = MappingCallAdapterFactory(mapperFunc)
    }
}
