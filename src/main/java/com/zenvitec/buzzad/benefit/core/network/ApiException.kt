package com.zenvitec.buzzad.benefit.core.network

/** The ad server answered with an error, or with nothing to show. */
class ApiException(val errorType: ErrorType, message: String?) : RuntimeException(message) {
    constructor(code: Int, message: String?) : this(ErrorType.HTTP_ERROR, "$code $message")

    enum class ErrorType { EMPTY_RESPONSE, HTTP_ERROR, UNKNOWN }
}
