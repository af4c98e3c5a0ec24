/*
 * Static helpers that fold a first value and a varargs array into a maximum or minimum using
 * Math.max and Math.min.
 */
package unnamed;

public abstract class ArrayMathKt extends ArrayMathBase {
    /**
     * An empty iArr returns i unchanged; for example, maxInt(3, 7, 5) goes 3, then 7, then 7, and
     * returns 7.
     */
    public static int maxInt(int i, int... iArr) {
        Checks.checkParameter(iArr, "other");
        for (int i2 : iArr) {
            i = Math.max(i, i2);
        }
        return i;
    }

    /**
     * Math.max returns NaN when either operand is NaN, so any NaN input makes the result NaN.
     */
    public static float maxFloat(float f, float... fArr) {
        Checks.checkParameter(fArr, "other");
        for (float f2 : fArr) {
            f = Math.max(f, f2);
        }
        return f;
    }

    public static float minFloat(float f, float... fArr) {
        Checks.checkParameter(fArr, "other");
        for (float f2 : fArr) {
            f = Math.min(f, f2);
        }
        return f;
    }
}
