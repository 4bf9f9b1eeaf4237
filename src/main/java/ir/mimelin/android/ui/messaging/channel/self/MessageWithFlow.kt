/*
 * Pairs a shared channel message with mutable flows for its player progress, playing flag and time
 * label, which start at 0, false and "00:00", plus an optional lifecycle and scope.
 */
package ir.mimelin.android.ui.messaging.channel.self

import androidx.annotation.Keep
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScope
import channelmodel.ShareData
import kotlinx.coroutines.flow.MutableStateFlow

@Keep
data class MessageWithFlow(
        val message: ShareData,
        val playerProgressFlow: MutableStateFlow<Int> = MutableStateFlow<Int>(0),
        val isPlayingFlow: MutableStateFlow<Boolean> = MutableStateFlow(false),
        val timeStrFlow: MutableStateFlow<String> = MutableStateFlow<String>(value = "00:00"),
        var lifecycleScope: LifecycleCoroutineScope? = null,
        var lifecycle: Lifecycle? = null
)
