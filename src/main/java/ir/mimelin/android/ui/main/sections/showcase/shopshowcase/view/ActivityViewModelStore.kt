/*
 * Supplies the host activity's view model store lazily; invoking it before the fragment is
 * attached throws.
 */
package ir.mimelin.android.ui.main.sections.showcase.shopshowcase.view

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

fun Fragment.activityViewModelStore():  () -> ViewModelStore = {requireActivity().viewModelStore}
