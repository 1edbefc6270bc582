package util.executor

import kotlinx.coroutines.CoroutineScope

/** Hands a Kotlin suspend block to the executors' post, which Java declares as a Function1. */
@Suppress("UNCHECKED_CAST")
fun suspendTask(block: suspend () -> Unit): Function1<Any?, Any?> = block as Function1<Any?, Any?>

/** Runs a posted suspend block on the background scope. */
class BackgroundTask(val runnable: Function1<*, *>) : suspend (CoroutineScope) -> Unit {
    // The posted Function1 must be a suspend () -> Unit from suspendTask; scope is unused.
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) {
        (runnable as suspend () -> Unit).invoke()
    }
}

/** Runs a posted suspend block on the executor's single thread. */
class SingleThreadTask(val runnable: Function1<*, *>) : suspend (CoroutineScope) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) {
        (runnable as suspend () -> Unit).invoke()
    }
}
