/*
 * Holds a key and three three-argument functions in final fields and returns them through the
 * FunctionSet getters unchanged.
 */
package unnamed;

import kotlin.jvm.functions.Function3;

public final class LambdaSet implements FunctionSet {
    public final Function3 first;
    public final Function3 second;
    public final Function3 third;
    public final Object key;

    /**
     * The arguments come in key-first order, then first, second and third, matching the getter
     * names.
     */
    public LambdaSet(Object obj, Function3 function3, Function3 function32, Function3 function33) {
        this.key = obj;
        this.first = function3;
        this.second = function32;
        this.third = function33;
    }

    @Override
    public Function3 getThird() {
        return this.third;
    }

    @Override
    public Function3 getSecond() {
        return this.second;
    }

    @Override
    public Function3 getFirst() {
        return this.first;
    }

    @Override
    public Object getKey() {
        return this.key;
    }
}
