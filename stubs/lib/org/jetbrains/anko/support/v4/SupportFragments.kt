// Stand-in for Anko's support-fragment helpers (not served here): the members the app calls.
package org.jetbrains.anko.support.v4

import android.content.Intent
import androidx.fragment.app.Fragment
import org.jetbrains.anko.dip as ctxDip

fun Fragment.dip(value: Int): Int = requireContext().ctxDip(value)

/** An Intent that starts [T] from this fragment's activity. */
inline fun <reified T : Any> Fragment.intentFor(): Intent = Intent(requireActivity(), T::class.java)
