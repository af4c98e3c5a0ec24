package unnamed

/**
 * Answers whether a request of a given data type can go out now.
 */
interface NetworkRepository {
    fun execute(dataType: DataType): Boolean
}
