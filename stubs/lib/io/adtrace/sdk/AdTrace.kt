// Stand-in for the AdTrace attribution SDK (an ad/attribution service, not rebuilt): it keeps what
// the app hands it and sends nothing anywhere.
package io.adtrace.sdk

import android.content.Context
import android.net.Uri

enum class LogLevel { VERBOSE, DEBUG, INFO, WARN, ERROR, ASSERT, SUPPRESS }

/** Called with a deferred deep link; returns whether the SDK should open it itself. */
fun interface OnDeeplinkResponseListener {
    fun launchReceivedDeeplink(deeplink: Uri): Boolean
}

class AdTraceConfig(
    val context: Context,
    val appToken: String,
    val environment: String,
    val allowSuppressLogLevel: Boolean,
) {
    var logLevel: LogLevel = LogLevel.INFO
        private set
    var sendInBackground: Boolean = false
        private set
    var onDeeplinkResponseListener: OnDeeplinkResponseListener? = null
        private set
    var appSecret: List<Long> = emptyList()
        private set

    fun setLogLevel(level: LogLevel) { logLevel = level }
    fun setSendInBackground(enabled: Boolean) { sendInBackground = enabled }
    fun setOnDeeplinkResponseListener(listener: OnDeeplinkResponseListener) { onDeeplinkResponseListener = listener }
    fun setAppSecret(secretId: Long, info1: Long, info2: Long, info3: Long, info4: Long) {
        appSecret = listOf(secretId, info1, info2, info3, info4)
    }
}

class AdTraceEvent(val eventToken: String) {
    private val params = LinkedHashMap<String, String?>()
    val eventParameters: Map<String, String?> get() = params

    fun addEventParameter(key: String, value: String?) { params[key] = value }
}

/** Records the config, the resumed state and every tracked event. */
object AdTrace {
    var config: AdTraceConfig? = null
        private set
    var isResumed: Boolean = false
        private set
    val trackedEvents: MutableList<AdTraceEvent> = mutableListOf()

    fun onCreate(config: AdTraceConfig) { this.config = config }
    fun onResume() { isResumed = true }
    fun onPause() { isResumed = false }
    fun trackEvent(event: AdTraceEvent) { trackedEvents += event }
}
