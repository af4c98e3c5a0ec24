/*
 * Keeps a float total and a count. When the count reaches Integer.MAX_VALUE both are halved, which
 * keeps total/count about the same.
 */
package unnamed;

public class RunningAverage {
    public int count;
    public float total;

    public void add(float f) {
        this.total += f;
        int i = this.count + 1;
        this.count = i;
        if (i == Integer.MAX_VALUE) {
            this.total /= 2.0f;
            this.count = i / 2;
        }
    }
}
