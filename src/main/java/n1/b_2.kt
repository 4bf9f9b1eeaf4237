package n1

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity
import java.util.UUID

/**
 * Starts an activity for a result from code, without a request code: [g] sets the listener, [i]
 * starts the intent and [d] adds more callbacks. Listener and callbacks hear only RESULT_OK
 * results. With a null activity nothing starts.
 */
class b_2(private val activity: FragmentActivity?) {

    private var listener: o1.c_2? = null
    private val callbacks = ArrayList<o1.b_2>()
    private var launcher: ActivityResultLauncher<Intent>? = null

    fun g(listener: o1.c_2): b_2 {
        this.listener = listener
        return this
    }

    fun d(callback: o1.b_2): b_2 {
        callbacks.add(callback)
        return this
    }

    /** Starts [intent]; the registration ends with the first result. */
    fun i(intent: Intent): b_2 {
        val registry = activity?.activityResultRegistry ?: return this
        launcher = registry.register("inline-result-" + UUID.randomUUID(), ActivityResultContracts.StartActivityForResult()) {
            launcher?.unregister()
            if (it.resultCode == Activity.RESULT_OK) {
                val result = c_2(it.resultCode, it.data)
                listener?.a(result)
                callbacks.forEach { callback -> callback.b(result) }
            }
        }
        launcher?.launch(intent)
        return this
    }
}
