package m4

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.core.content.ContextCompat
import sms.SmsCodeListener
import java.lang.ref.WeakReference

/**
 * Stand-in for the Play services SMS retriever, which is not available here. A client listens
 * once for the retriever broadcast and hands the digits of the message to the activity that
 * started it, when that activity is an [SmsCodeListener].
 */
object SmsClientProvider {

    const val SMS_RETRIEVED_ACTION = "com.google.android.gms.auth.api.phone.SMS_RETRIEVED"
    const val EXTRA_SMS_MESSAGE = "com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE"

    /** The receiver still waiting for an SMS, with the context it was registered on. */
    private var activeReceiver: Pair<Context, BroadcastReceiver>? = null

    fun getClient(context: Context): Client = Client(context)

    class Client(private val context: Context) {

        fun startListening() {
            val appContext = context.applicationContext
            val listener = WeakReference(context as? SmsCodeListener)
            activeReceiver?.takeIf { it.first === appContext }?.let { appContext.unregisterReceiver(it.second) }
            activeReceiver = null
            val receiver = object : BroadcastReceiver() {
                override fun onReceive(ctx: Context, intent: Intent) {
                    appContext.unregisterReceiver(this)
                    if (activeReceiver?.second === this) activeReceiver = null
                    val code = Regex("\\d{4,6}").find(intent.getStringExtra(EXTRA_SMS_MESSAGE) ?: "")?.value
                    if (code != null) listener.get()?.onCodeReceived(code)
                }
            }
            activeReceiver = appContext to receiver
            ContextCompat.registerReceiver(
                appContext, receiver, IntentFilter(SMS_RETRIEVED_ACTION),
                ContextCompat.RECEIVER_EXPORTED,
            )
        }
    }
}
