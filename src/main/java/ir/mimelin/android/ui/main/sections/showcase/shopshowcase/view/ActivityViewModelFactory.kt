/*
 * Returns a deferred supplier of the host activity's default view model factory, resolved only
 * when invoked.
 */
package ir.mimelin.android.ui.main.sections.showcase.shopshowcase.view

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

fun Fragment.activityViewModelFactory(): () -> ViewModelProvider.Factory = {requireActivity().defaultViewModelProviderFactory}
