package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;

public final class NetworkRequestHandler {
    public final NetworkRepository networkRepository;

    public NetworkRequestHandler(NetworkRepository networkRepository2) {
        Intrinsics.checkNotNullParameter(networkRepository2, "networkRepository");
        this.networkRepository = networkRepository2;
    }

    public Object fetchResult(NetworkRequest networkRequest, Continuation continuation) {
        // execute runs synchronously and its result is boxed; the continuation is never used, so
        // this never suspends.
        return Boxing.box(this.networkRepository.execute(networkRequest));
    }
}
