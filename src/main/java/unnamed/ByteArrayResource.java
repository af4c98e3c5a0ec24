/*
 * Exposes a non-null byte array as a Resource whose size is the array length.
 */
package unnamed;

public class ByteArrayResource implements Resource {
    public final byte[] data;

    public ByteArrayResource(byte[] data) {
        this.data = Preconditions2.checkNotNull(data);
    }

    @Override
    public Class getResourceClass() {
        return byte[].class;
    }

    @Override
    public byte[] get() {
        return data;
    }

    @Override
    public int getSize() {
        return data.length;
    }

    /**
     * The array is handed out as-is and never pooled, so there is nothing to recycle.
     */
    @Override
    public void recycle() {
        // Do nothing.
    }
}
