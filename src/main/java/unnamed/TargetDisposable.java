package unnamed;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.Target;

import io.reactivex.disposables.Disposable;

/**
 * A Glide load as a Disposable: disposing clears the target's request, so a recycled view does
 * not get the artwork of the song it showed before.
 */
public final class TargetDisposable implements Disposable {
    private final Target<?> target;
    private volatile boolean disposed;

    public TargetDisposable(Target<?> target) {
        this.target = target;
    }

    @Override
    public void dispose() {
        if (disposed) {
            return;
        }
        disposed = true;
        Request request = target.getRequest();
        if (request != null) {
            request.clear();
        }
    }

    @Override
    public boolean isDisposed() {
        return disposed;
    }
}
