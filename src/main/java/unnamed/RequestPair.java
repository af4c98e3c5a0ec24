/*
 * Coordinates two child requests under one lock and tracks a state for each. The first request is
 * primary. The second runs alongside it and is cleared once the first succeeds. begin starts the
 * second before the first. isComplete, isCleared and isRunning report only the first request's
 * state. Children report back through onRequestSuccess and onRequestFailed, and each can... query
 * asks the parent first when one exists. setRequests must run before begin, clear, pause or
 * isAnyResourceSet, because those dereference both children.
 */
package unnamed;

public class RequestPair implements RequestCoordinator, Request2 {
  public final RequestCoordinator parent;
  /**
   * Every read and write of the state fields happens under this lock. The lock is supplied by the
   * caller, so it can be shared with the parent.
   */
  public final Object lock;
  public volatile Request2 firstRequest;
  public volatile Request2 secondRequest;
  public RequestState firstState = RequestState.CLEARED;
  public RequestState secondState = RequestState.CLEARED;
  /**
   * True only while begin is running. clear resets it, which lets begin notice a clear that
   * happened during a child's begin.
   */
  public boolean isStarting;

  public RequestPair(Object lock, RequestCoordinator parent) {
    this.lock = lock;
    this.parent = parent;
  }

  @Override
  public void begin() {
    synchronized (lock) {
      isStarting = true;
      try {
        // The second request starts only if the first has not succeeded and the second is not
        // already running. For example, if firstState is SUCCESS, the second is skipped and only
        // the first is considered.
        if (firstState != RequestState.SUCCESS && secondState != RequestState.RUNNING) {
          secondState = RequestState.RUNNING;
          secondRequest.begin();
        }
        // synchronized is reentrant, so secondRequest.begin on this thread can call clear(), which
        // sets isStarting to false. This check then stops the first request from starting after
        // that clear.
        if (isStarting && firstState != RequestState.RUNNING) {
          firstState = RequestState.RUNNING;
          firstRequest.begin();
        }
      } finally {
        isStarting = false;
      }
    }
  }

  @Override
  public void clear() {
    synchronized (lock) {
      isStarting = false;
      // Both states are reset before the children are cleared, so callbacks made during their
      // clear see CLEARED.
      firstState = secondState = RequestState.CLEARED;
      secondRequest.clear();
      firstRequest.clear();
    }
  }

  @Override
  public void pause() {
    synchronized (lock) {
      // Children that are already complete keep their state. Only unfinished ones move to PAUSED.
      if (!secondState.isComplete()) {
        secondState = RequestState.PAUSED;
        secondRequest.pause();
      }

      if (!firstState.isComplete()) {
        firstState = RequestState.PAUSED;
        firstRequest.pause();
      }
    }
  }

  @Override
  public boolean isComplete() {
    synchronized (lock) {
      return firstState == RequestState.SUCCESS;
    }
  }

  @Override
  public boolean isCleared() {
    synchronized (lock) {
      return firstState == RequestState.CLEARED;
    }
  }

  @Override
  public boolean isRunning() {
    synchronized (lock) {
      return firstState == RequestState.RUNNING;
    }
  }

  /**
   * The first request may set an image while it is not paused; the second only while the first has
   * not succeeded.
   */
  @Override
  public boolean canSetImage(Request2 request) {
    synchronized (lock) {
      return parentCanSetImage()
          && ((request.equals(firstRequest) && firstState != RequestState.PAUSED)
              || (request.equals(secondRequest) && firstState != RequestState.SUCCESS));
    }
  }

  @Override
  public boolean canNotifyStatusChanged(Request2 request) {
    synchronized (lock) {
      // Status changes are reported only for the first request, and only while neither child has
      // set a resource.
      return parentCanNotifyStatus() && request.equals(firstRequest) && !isAnyResourceSet();
    }
  }

  @Override
  public boolean canNotifyCleared(Request2 request) {
    synchronized (lock) {
      // A clear from the first request is always allowed. A clear from the second is allowed only
      // while the first has not succeeded.
      return parentCanNotifyCleared()
          && (request.equals(firstRequest) || firstState != RequestState.SUCCESS);
    }
  }

  @Override
  public boolean isAnyResourceSet() {
    synchronized (lock) {
      return secondRequest.isAnyResourceSet() || firstRequest.isAnyResourceSet();
    }
  }

  @Override
  public void onRequestSuccess(Request2 request) {
    synchronized (lock) {
      // Any request that is not the second one counts as the first. Only the first's success is
      // passed to the parent.
      if (!request.equals(secondRequest)) {
        firstState = RequestState.SUCCESS;
        if (parent != null) {
          parent.onRequestSuccess(this);
        }
        // Once the first request is done, an unfinished second request is no longer needed.
        if (!secondState.isComplete()) {
          secondRequest.clear();
        }
        return;
      }
      secondState = RequestState.SUCCESS;
    }
  }

  @Override
  public void onRequestFailed(Request2 request) {
    synchronized (lock) {
      // This check is the opposite of the one in onRequestSuccess: anything that is not the first
      // counts as the second. Failure of the second is recorded but not reported to the parent.
      if (request.equals(firstRequest)) {
        firstState = RequestState.FAILED;
        if (parent != null) {
          parent.onRequestFailed(this);
        }
      } else {
        secondState = RequestState.FAILED;
      }
    }
  }

  @Override
  public RequestCoordinator getRoot() {
    synchronized (lock) {
      return parent != null ? parent.getRoot() : this;
    }
  }

  @Override
  public boolean isEquivalentTo(Request2 request) {
    // Compares the children pairwise: a null child matches only a null child, and otherwise the
    // check uses the child's own isEquivalentTo.
    if (request instanceof RequestPair) {
      RequestPair other = (RequestPair) request;
      return (((firstRequest == null)
              ? (other.firstRequest == null)
              : firstRequest.isEquivalentTo(other.firstRequest)))
          && ((secondRequest == null)
              ? (other.secondRequest == null)
              : secondRequest.isEquivalentTo(other.secondRequest));
    }
    return false;
  }

  public void setRequests(Request2 firstRequest, Request2 secondRequest) {
    this.firstRequest = firstRequest;
    this.secondRequest = secondRequest;
  }

  private boolean parentCanSetImage() {
    return parent == null || parent.canSetImage(this);
  }

  private boolean parentCanNotifyStatus() {
    return parent == null || parent.canNotifyStatusChanged(this);
  }

  private boolean parentCanNotifyCleared() {
    return parent == null || parent.canNotifyCleared(this);
  }
}
