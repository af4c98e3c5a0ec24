package unnamed

/**
 * Anything no other mapper took is passed on unchanged.
 */
class FallbackErrorMapper {
    fun map(e: Throwable): Throwable = e
}
