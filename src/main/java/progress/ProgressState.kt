package progress

import android.app.Activity

/** What a screen's progress is loading. */
enum class ProgressTarget { STORE }

/** The progress of a screen's load of [target] in [host]; [retry] starts that load again. */
class ProgressState(val host: Activity, private val onRetry: () -> Unit, val target: ProgressTarget) {
    fun retry() = onRetry()
}
