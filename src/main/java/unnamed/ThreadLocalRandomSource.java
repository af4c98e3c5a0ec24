/*
 * Random source that forwards every call to the current thread's ThreadLocalRandom, so threads
 * never share generator state.
 */
package unnamed;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

public final class ThreadLocalRandomSource extends RandomWrapper {
   @Override
   public int nextInt(int origin, int bound) {
      // Follows ThreadLocalRandom bounds: origin inclusive, bound exclusive, and origin at or
      // above bound throws IllegalArgumentException.
      return ThreadLocalRandom.current().nextInt(origin, bound);
   }

   @Override
   public long nextLong(long origin, long bound) {
      return ThreadLocalRandom.current().nextLong(origin, bound);
   }

   @Override
   public Random getRandom() {
      ThreadLocalRandom random = ThreadLocalRandom.current();
      Intrinsics.h(random, "current(...)");
      return (Random)random;
   }

   @Override
   public double nextDouble(double until) {
      return ThreadLocalRandom.current().nextDouble(until);
   }

   @Override
   public long nextLong(long until) {
      return ThreadLocalRandom.current().nextLong(until);
   }
}
