/*
 * Writes an integer setting through the controller held in PlayerHolder's shared state.
 */
package unnamed;

public final class IntSettingWriter {

    public static final IntSettingWriter INSTANCE = new IntSettingWriter();

    public final void writeValue(int value) {
        PlayerHolder.state.getController().setValue(value);
    }
}
