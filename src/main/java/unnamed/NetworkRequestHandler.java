/*
 * Function-style wrapper: each invoke passes the DataType to the repository's execute and returns
 * its boolean unchanged; a null repository is rejected at construction.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class NetworkRequestHandler {
    public final NetworkRepository networkRepository;

    public NetworkRequestHandler(NetworkRepository networkRepository) {
        Intrinsics.checkNotNullParameter(networkRepository, "networkRepository");
        this.networkRepository = networkRepository;
    }

    /**
     * Runs synchronously; Kotlin callers invoke the handler like a function.
     */
    public boolean invoke(DataType dataType) {
        return this.networkRepository.execute(dataType);
    }
}
