/*
 * Creates non-daemon, top-priority threads named by pool and thread number. Each factory takes the
 * next pool number when it is constructed, and each of its threads takes the next thread number,
 * so the second factory's third thread is named lottie-2-thread-3.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class LottieThreadFactory implements ThreadFactory {
   public static final AtomicInteger POOL_NUMBER = new AtomicInteger(1);
   public final ThreadGroup group;
   public final AtomicInteger threadNumber = new AtomicInteger(1);
   public final String namePrefix;

   public LottieThreadFactory() {
      SecurityManager securityManager = System.getSecurityManager();
      ThreadGroup threadGroup;
      // The thread group comes from the security manager when one is installed, otherwise from the
      // thread constructing the factory.
      if (securityManager != null) {
         threadGroup = securityManager.getThreadGroup();
      } else {
         threadGroup = Thread.currentThread().getThreadGroup();
      }

      this.group = threadGroup;
      this.namePrefix = "lottie-" + POOL_NUMBER.getAndIncrement() + "-thread-";
   }

   @Override
   public Thread newThread(Runnable runnable) {
      ThreadGroup threadGroup = this.group;
      String name = this.namePrefix;
      AtomicInteger counter = this.threadNumber;
      StringBuilder builder = new StringBuilder();
      builder.append(name);
      builder.append(counter.getAndIncrement());
      name = builder.toString();
      // A stack size of 0 leaves the choice to the VM.
      Thread thread = new Thread(threadGroup, runnable, name, 0L);
      thread.setDaemon(false);
      // 10 is Thread.MAX_PRIORITY; the group's own maximum can still lower it.
      thread.setPriority(10);
      return thread;
   }
}
