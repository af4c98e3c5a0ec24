/*
 * Builds an HttpClient. The configuration block runs on a new HttpClientConfig first, the engine
 * is then created from that config's engine settings, and the client is built on both. The engine
 * is closed when the client's coroutine Job completes, so ending the client's job releases its
 * engine.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public abstract class HttpClientKt {
  public static final HttpClient createHttpClient(HttpEngineFactory engineFactory, Function1 block) {
    Intrinsics.checkNotNullParameter(engineFactory, "engineFactory");
    Intrinsics.checkNotNullParameter(block, "block");
    HttpClientConfig config = new HttpClientConfig();
    // Runs before the engine exists, so engine settings made in the block reach the factory.
    block.invoke(config);
    HttpEngine engine = engineFactory.create(config.getEngineConfig());
    HttpClient client = new HttpClient(engine, config, true);
    Job job = (Job)client.getCoroutineContext().get(Job.Key);
    // The client's context must hold a Job; without one this check throws rather than leaving the
    // engine unclosed.
    Intrinsics.checkNotNull(job);

    // Closes the engine once the client's job completes
    final class CloseEngineHandler extends Lambda implements Function1 {
      CloseEngineHandler() {
        super(1);
      }

      @Override
      public Object invoke(Object obj) {
        this.invoke((Throwable)obj);
        return Unit.INSTANCE;
      }

      public final void invoke(Throwable cause) {
        try {
          engine.close();
        } catch(Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      }
    }
    // A completion handler runs whether the job finishes normally, fails or is cancelled; the
    // cause is ignored and the engine is closed in every case.
    job.invokeOnCompletion(new CloseEngineHandler());
    return client;
  }

  // Rethrows checked exceptions without declaring them
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T)thrown;
  }
}
