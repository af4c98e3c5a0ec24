/*
 * Adapts a java.util.Random to RandomBase by forwarding each call. getRandom is called again on
 * every method, so the subclass decides which Random instance serves each call.
 */
package unnamed;

import java.util.Random;

public abstract class RandomWrapper extends RandomBase {
  public abstract Random getRandom();

  @Override
  public int nextBits(int bitCount) {
    // Built from one full 32-bit nextInt via BitUtils.takeUpperBits rather than from a direct bit
    // request.
    return BitUtils.takeUpperBits(this.getRandom().nextInt(), bitCount);
  }

  @Override
  public int nextInt() {
    return this.getRandom().nextInt();
  }

  @Override
  public int nextInt(int until) {
    // java.util.Random rejects until <= 0 with IllegalArgumentException.
    return this.getRandom().nextInt(until);
  }

  @Override
  public boolean nextBoolean() {
    return this.getRandom().nextBoolean();
  }

  @Override
  public byte[] nextBytes(byte[] array) {
    Intrinsics.checkNotNullParameter(array, "array");
    this.getRandom().nextBytes(array);
    return array;
  }

  @Override
  public double nextDouble() {
    return this.getRandom().nextDouble();
  }

  @Override
  public float nextFloat() {
    return this.getRandom().nextFloat();
  }

  @Override
  public long nextLong() {
    return this.getRandom().nextLong();
  }
}
