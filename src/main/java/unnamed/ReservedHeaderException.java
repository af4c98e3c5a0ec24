package unnamed;

import kotlin.jvm.internal.Intrinsics;

/**
 * Thrown when user attempts to manually set a header that is managed internally by engines.
 */
public final class ReservedHeaderException extends IllegalArgumentException
{

    /**
     * Creates an instance of this class.
     * @param header the headers which were set explicitly.
     */
    public ReservedHeaderException(String header)
    {
        // The super call has to come first, so a null header is formatted as "null" before the
        // check below rejects it.
        super(String.format("Header(s) %s are controlled by the engine and cannot be set explicitly", header));
        Intrinsics.checkNotNullParameter(header, "header");
    }
}
