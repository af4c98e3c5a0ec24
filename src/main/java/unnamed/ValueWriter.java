/*
 * Writes primitive values as text through a JsonTextWriter and carries an enabled flag that starts
 * as true. Integral types are widened to long and go through writeLong, while floating-point and
 * boolean values are written as their String.valueOf text, for example 1.5f as "1.5" and true as
 * "true". None of the write methods here read the flag; disable and suspend both just clear it.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public class ValueWriter {
    public final JsonTextWriter writer;
    public boolean enabled;

    public ValueWriter(JsonTextWriter writer) {
        Intrinsics.checkNotNullParameter(writer, "writer");
        this.writer = writer;
        this.enabled = true;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public void enable() {
        this.enabled = true;
    }

    public void disable() {
        this.enabled = false;
    }

    public void suspend() {
        this.enabled = false;
    }

    public void writeByte(byte b) {
        this.writer.writeLong((long) b);
    }

    public final void writeChar(char c) {
        this.writer.writeChar(c);
    }

    /**
     * NaN and the infinities are written as NaN, Infinity and -Infinity, exactly as String.valueOf
     * prints them.
     */
    public void writeDouble(double d) {
        this.writer.write(String.valueOf(d));
    }

    public void writeFloat(float f) {
        this.writer.write(String.valueOf(f));
    }

    public void writeInt(int i) {
        this.writer.writeLong((long) i);
    }

    public void writeLong(long value) {
        this.writer.writeLong(value);
    }

    public final void writeString(String value) {
        Intrinsics.checkNotNullParameter(value, "v");
        this.writer.write(value);
    }

    public void writeShort(short s) {
        this.writer.writeLong((long) s);
    }

    public void writeBoolean(boolean value) {
        JsonTextWriter writer = this.writer;
        writer.write(String.valueOf(value));
    }

    public void writeRaw(String value) {
        Intrinsics.checkNotNullParameter(value, "value");
        this.writer.writeRaw(value);
    }

    public void flush() {
    }

    public void close() {
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
