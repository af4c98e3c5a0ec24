package unnamed

/**
 * An [Error] which is thrown in situations where an operation is not implemented.
 */
public class NotImplementedOperationError(message: String = "An operation is not implemented.") : Error(message)
