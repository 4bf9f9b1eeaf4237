package message

import android.app.Activity
import android.widget.Toast
import ui.payment.PaymentView

/** Shows short messages from any screen. */
object MessageUtils {
    /** As the screen's error message when it is a payment view, else as a toast. */
    fun showErrorMessage(activity: Activity, message: String) {
        (activity as? PaymentView)?.showErrorMessage(message)
            ?: Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
    }
}
