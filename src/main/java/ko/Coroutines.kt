package ko

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch as launchJob

/** kotlinx.coroutines' delay. */
suspend fun delay(timeMillis: Long) = kotlinx.coroutines.delay(timeMillis)

/** kotlinx.coroutines' launch with the scope's own context. */
fun CoroutineScope.launch(block: suspend CoroutineScope.() -> Unit): Job = launchJob(block = block)
