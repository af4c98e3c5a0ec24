/*
 * Keeps a required Number value, rejecting null before storing it.
 */
package unnamed;

public abstract class BsonNumber
extends org.mongodb.kbson.u {
    public final Number number;

    public BsonNumber(Number number) {
        super(null);
        Intrinsics.checkNotNullParameter(number, "number");
        this.number = number;
    }
}
