package unnamed;

public abstract class StringConstants {
    /**
     * Not final, so any caller can reassign this value.
     */
    public static String prefix = "cr";
}
