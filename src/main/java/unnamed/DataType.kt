package unnamed

/**
 * The kind of data a network request is for.
 */
enum class DataType {
    DATA_TYPE_UNDEFINED,
    DATA_TYPE_LYRIC,
}
