package unnamed

/**
 * A dialog the login screens show about the accounts of a certified person.
 */
interface DialogState
