package unnamed;

/**
 * Checked exception raised when a named buffer does not fit in the available space.
 */
public final class NotEnoughSpaceException extends Exception {

    public NotEnoughSpaceException(String message) {
        super(message);
    }

    /**
     * Example: ("header", 64, 10) gives the message "Not enough free space to write header of 64
     * bytes, available 10 bytes."
     */
    public NotEnoughSpaceException(String name, int bufferSize, int availableSpace) {
        this("Not enough free space to write " + name + " of " + bufferSize + " bytes, available " + availableSpace + " bytes.");
    }
}
