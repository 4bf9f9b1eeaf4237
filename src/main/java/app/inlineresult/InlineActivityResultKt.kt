/*
 * Extension shortcuts that build an ActivityResultLauncher2 from a Fragment or a FragmentActivity
 * with an intent and a c_2 callback. The fragment version passes its activity, which can be null.
 */
package app.inlineresult

import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import n1.c_2

fun Fragment.startFromFragment(
    intent: Intent,
    result: (c_2) -> Unit
): ActivityResultLauncher2 {
    return ActivityResultLauncher2(activity, intentToStart = intent) {
        result(it)
    }
}

fun FragmentActivity.startFromActivity(
    intent: Intent,
    result: (c_2) -> Unit
): ActivityResultLauncher2 {
    return ActivityResultLauncher2(this, intentToStart = intent) {
        result(it)
    }
}
