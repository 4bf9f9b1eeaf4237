/*
 * Returns a producer of the host activity's default view-model factory; the activity is looked up
 * only when the producer is invoked.
 */
package ir.mimelin.android.ui.shop.fragments.purchase

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

fun Fragment.ViewModelFactoryProvider(): () -> ViewModelProvider.Factory {
    return { requireActivity().defaultViewModelProviderFactory }
}
