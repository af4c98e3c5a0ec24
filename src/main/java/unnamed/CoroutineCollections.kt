package unnamed

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job

/**
 * 컬렉션의 모든 Deferred가 완료될 때까지 기다리고 결과 목록을 반환합니다.
 */
suspend fun <T> Collection<Deferred<T>>.awaitAll(): List<T> {
    // Empty input returns at once without building AwaitAll.
    if (isEmpty()) return emptyList()
    return AwaitAll(toTypedArray()).await()
}

suspend fun Collection<Job>.joinAll() {
    forEach { it.join() }
}
