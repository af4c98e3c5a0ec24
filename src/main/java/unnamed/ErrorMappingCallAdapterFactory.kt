/*
 * A Retrofit call adapter factory. get claims only parameterized Call return types and wraps each
 * adapted call in MappedCall. MappedCall forwards every Call method to the delegate. Its enqueue
 * and execute turn non-2xx responses into HttpException and pass these and transport failures
 * through mapper before the caller sees them. The same mapper instance is shared by all calls the
 * factory adapts, and by their clones.
 */
package unnamed

import java.io.IOException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import okhttp3.Request
import okio.Timeout
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response
import retrofit2.Retrofit

/**
 * Passes every failure of a call (an error status included) through the mapper, so suspend API
 * functions throw the module's error types.
 */
class ErrorMappingCallAdapterFactory private constructor(
    private val mapper: (Throwable) -> Throwable
) : CallAdapter.Factory() {

    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        // Returning null lets Retrofit try the next factory. A raw Call with no type argument also
        // gets null.
        if (getRawType(returnType) != Call::class.java || returnType !is ParameterizedType) return null
        // Example: for Call<List<Item>>, the response type is List<Item>, and a wildcard gives its
        // upper bound.
        val responseType = getParameterUpperBound(0, returnType)
        return object : CallAdapter<Any, Call<Any>> {
            override fun responseType(): Type = responseType
            // Keeps the Call type, so callers use the result like any other call.
            override fun adapt(call: Call<Any>): Call<Any> = MappedCall(call, mapper)
        }
    }

    private class MappedCall(
        private val delegate: Call<Any>,
        private val mapper: (Throwable) -> Throwable
    ) : Call<Any> {
        override fun enqueue(callback: Callback<Any>) {
            delegate.enqueue(object : Callback<Any> {
                override fun onResponse(call: Call<Any>, response: Response<Any>) {
                    if (response.isSuccessful) {
                        // Passes the wrapper, not the delegate, so the callback sees the call it
                        // was given.
                        callback.onResponse(this@MappedCall, response)
                    } else {
                        // Example: a 404 response is wrapped in HttpException and mapped, so the
                        // callback gets onFailure instead of onResponse.
                        callback.onFailure(this@MappedCall, mapper(HttpException(response)))
                    }
                }

                override fun onFailure(call: Call<Any>, t: Throwable) {
                    callback.onFailure(this@MappedCall, mapper(t))
                }
            })
        }

        /**
         * Only IOException from the delegate is mapped here. Other exceptions propagate unchanged.
         */
        override fun execute(): Response<Any> {
            val response = try {
                delegate.execute()
            } catch (e: IOException) {
                throw mapper(e)
            }
            if (!response.isSuccessful) throw mapper(HttpException(response))
            return response
        }

        /**
         * Wrapping the delegate's clone keeps the mapping on the copy.
         */
        override fun clone(): Call<Any> = MappedCall(delegate.clone(), mapper)
        override fun isExecuted(): Boolean = delegate.isExecuted
        override fun cancel() = delegate.cancel()
        override fun isCanceled(): Boolean = delegate.isCanceled
        override fun request(): Request = delegate.request()
        override fun timeout(): Timeout = delegate.timeout()
    }

    companion object {
        fun create(mapper: (Throwable) -> Throwable): ErrorMappingCallAdapterFactory =
            ErrorMappingCallAdapterFactory(mapper)
    }
}
