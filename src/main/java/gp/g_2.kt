package gp

import android.content.Context
import android.os.Handler
import android.os.Looper

/** Main-thread helper: `d` runs the block now when on the main thread, else posts it there. */
object g_2 {
    private val handler by lazy { Handler(Looper.getMainLooper()) }

    @JvmStatic
    fun d(context: Context, block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) block() else handler.post(block)
    }
}
