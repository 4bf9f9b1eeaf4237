/*
 * Builds a deferred supplier of creation extras that prefers the caller's producer and otherwise
 * falls back to the host activity's defaults.
 */
package ir.mimelin.android.ui.main.sections.showcase.shopshowcase.view

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

fun Fragment.activityCreationExtras(producer: (() -> CreationExtras)?): () -> CreationExtras = { producer?.invoke() ?: requireActivity().defaultViewModelCreationExtras}
