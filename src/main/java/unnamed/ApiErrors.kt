/*
 * Gives error codes of the altools API their own exception types, so callers can catch or match
 * one case of the sealed hierarchy. Most classes carry their code in the name; the 2007 and 2005
 * token cases use other names, with the code in the comment above them. No subclass holds a
 * message or data, so only the type tells the cases apart.
 */
package unnamed

/**
 * Errors the altools API reports with a code in its error body (see ApiErrorMapper).
 */
sealed class ApiErrors : Exception() {
    /**
     * The numbered run skips 2005 and 2007, which are the named classes further down.
     */
    class ApiError2001 : ApiErrors()
    class ApiError2002 : ApiErrors()
    class ApiError2003 : ApiErrors()
    class ApiError2004 : ApiErrors()
    class ApiError2006 : ApiErrors()
    class ApiError2008 : ApiErrors()
    class ApiError2009 : ApiErrors()
    class ApiError2010 : ApiErrors()
    class ApiError2011 : ApiErrors()
    class ApiError2012 : ApiErrors()
    class ApiError2013 : ApiErrors()
    class ApiError2014 : ApiErrors()
    class ApiError2015 : ApiErrors()
    class ApiError2016 : ApiErrors()
    class ApiError2017 : ApiErrors()
    class ApiError2018 : ApiErrors()
    class ApiError2019 : ApiErrors()
    class ApiError2020 : ApiErrors()
    class ApiError2021 : ApiErrors()
    class ApiError2022 : ApiErrors()
    class ApiError2023 : ApiErrors()
    class ApiError2024 : ApiErrors()
    class ApiError2025 : ApiErrors()
    class ApiError2026 : ApiErrors()
    class ApiError2027 : ApiErrors()
    class ApiError2028 : ApiErrors()
    class ApiError2029 : ApiErrors()
    class ApiError2030 : ApiErrors()
    class ApiError2031 : ApiErrors()
    // 2007: expired access token
    class ProtocolException2 : ApiErrors()
    // 2005: invalid access token
    class ConnectionException : ApiErrors()
    class UnknownApiError : ApiErrors()
    // 5xx answers
    class ServerFailure : ApiErrors()
}
