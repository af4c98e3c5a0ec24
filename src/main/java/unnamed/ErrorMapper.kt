package unnamed

import com.dorvira.altoolslogin.data.error.ApiErrorResponse
import retrofit2.HttpException

/**
 * Turns a failed call's throwable into the module's error types.
 */
interface ErrorMapper {
    fun map(throwable: Throwable): Throwable
}

/**
 * An HTTP error whose body carries an altools error code in ApiErrorMapper's range becomes that
 * ApiErrors type, a 5xx becomes ServerFailure, other statuses their StatusException.
 */
internal class ErrorMapperImpl(
    private val jsonParser: JsonParser,
    private val connectionErrorMapper: ConnectionErrorMapper,
    private val httpErrorMapper: HttpErrorMapper,
    private val apiErrorMapper: ApiErrorMapper,
    private val fallbackErrorMapper: FallbackErrorMapper,
) : ErrorMapper {
    override fun map(throwable: Throwable): Throwable {
        connectionErrorMapper.map(throwable)?.let { return it }
        if (throwable is HttpException) {
            val body = runCatching { throwable.response()?.errorBody()?.string() }.getOrNull()
            val apiError = body?.let {
                runCatching { jsonParser.fromJson(ApiErrorResponse::class.java, it) }.getOrNull()
            }
            if (apiError != null && apiError.code in apiErrorMapper.errorCodeRange) {
                return apiErrorMapper.mapToException(apiError)
            }
            if (throwable.code() >= 500) return ApiErrors.ServerFailure()
            return httpErrorMapper.map(throwable)
        }
        return fallbackErrorMapper.map(throwable)
    }
}
