/*
 * At construction this builds a b_2 from the activity and registers an OnResultListener that hands
 * each c_2 to successBlock. It then calls i with the intent. onSuccess adds a further block
 * through d and returns this for chaining.
 */
package app.inlineresult

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import n1.b_2
import n1.c_2

class ActivityResultLauncher2(
    activity: FragmentActivity?,
    intentToStart: Intent,
    successBlock: (c_2) -> Unit
) {

    val result = b_2(activity).g(OnResultListener { result: c_2 ->
        successBlock(result)
    }).i(
        intentToStart
    )

    fun onSuccess(block: (c_2) -> Unit): ActivityResultLauncher2 {
        result.d(OnResultCallback {
            block(it)
        })
        return this
    }
}
