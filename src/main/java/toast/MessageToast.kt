package toast

import android.content.Context
import android.widget.Toast

object MessageToast {
    /** Shows [message] in a short toast. */
    fun show(context: Context, message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }
}
