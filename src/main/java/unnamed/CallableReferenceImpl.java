/*
 * Holds the identity of a callable reference (receiver, owner class, name, signature, arity and
 * flags) and defines equality and hashing over all of them; toString defers to KClassUtils.k.
 */
package unnamed;

import java.io.Serializable;

public class CallableReferenceImpl implements FunctionBase2, Serializable {
    public final int arity;
    public final int flags;
    public final boolean isTopLevel;
    public final Class ownerClass;

    public final String signature;

    public final String name;

    public final Object receiver;

    public CallableReferenceImpl(int arity, Object receiver, Class ownerClass, String name, String signature, int i) {
        this.receiver = receiver;
        this.ownerClass = ownerClass;
        this.name = name;
        this.signature = signature;
        // The last argument is packed: bit 0 gives isTopLevel, and the remaining bits, shifted
        // right by one, give flags. For example, 5 gives isTopLevel true and flags 2.
        this.isTopLevel = (i & 1) == 1;
        this.arity = arity;
        this.flags = i >> 1;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CallableReferenceImpl)) {
            return false;
        }
        CallableReferenceImpl callableReferenceImpl = (CallableReferenceImpl) other;
        // name and signature are compared with equals, so both must be non-null; receiver and
        // ownerClass go through Intrinsics.d.
        return this.isTopLevel == callableReferenceImpl.isTopLevel && this.arity == callableReferenceImpl.arity && this.flags == callableReferenceImpl.flags && Intrinsics.d(this.receiver, callableReferenceImpl.receiver) && Intrinsics.d(this.ownerClass, callableReferenceImpl.ownerClass) && this.name.equals(callableReferenceImpl.name) && this.signature.equals(callableReferenceImpl.signature);
    }

    @Override
    public int getArity() {
        return this.arity;
    }

    @Override
    public int hashCode() {
        Object obj = this.receiver;
        int iHashCode = (obj != null ? obj.hashCode() : 0) * 31;
        Class cls = this.ownerClass;
        // Uses the usual 31-multiplier scheme over the same fields as equals. A null receiver or
        // owner class counts as 0, and the boolean contributes 1231 or 1237, as Boolean.hashCode
        // does.
        return ((((((((((iHashCode + (cls != null ? cls.hashCode() : 0)) * 31) + this.name.hashCode()) * 31) + this.signature.hashCode()) * 31) + (this.isTopLevel ? 1231 : 1237)) * 31) + this.arity) * 31) + this.flags;
    }

    @Override
    public String toString() {
        return KClassUtils.k(this);
    }
}
