package unnamed

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

abstract class CoroutineRunner<Input, Output> {
    /**
     * Stays null until withDispatcher is called, and is kept for every later run.
     */
    private var dispatcher: CoroutineDispatcher? = null

    /**
     * Without a dispatcher from withDispatcher, execute runs on Dispatchers.Default.
     */
    suspend fun runInDispatcher(input: Input): Output =
        withContext(dispatcher ?: Dispatchers.Default) {
            execute(input)
        }

    abstract suspend fun execute(input: Input): Output

    suspend operator fun invoke(input: Input): Output = runInDispatcher(input)

    /**
     * Use the specified [CoroutineDispatcher] to run [execute].
     */
    fun withDispatcher(coroutineDispatcher: CoroutineDispatcher) = apply { dispatcher = coroutineDispatcher }
}
