/*
 * Base for continuation-backed lambdas that carries a fixed arity given at construction and
 * reports it through getArity.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public abstract class ArityLambda extends RestrictedContinuationImpl implements FunctionBase2 {

    private final int arity;

    public ArityLambda(int arity, Continuation continuation) {
        super(continuation);
        this.arity = arity;
    }

    @Override
    public int getArity() {
        return arity;
    }


    @Override
    @NotNull
    public String toString() {

        // Without a completion continuation the lambda renders itself via KClassUtils; otherwise
        // the superclass text is used.
        if (getCompletion() == null) {
            return KClassUtils.renderLambdaToString(this);
        }
        return super.toString();
    }
}
