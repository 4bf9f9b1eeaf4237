/*
 * Returns a producer of the host activity's view-model store, which is resolved each time it is
 * invoked.
 */
package ir.mimelin.android.ui.shop.fragments.purchase

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

fun Fragment.ViewModelStoreProvider(): () -> ViewModelStore {
    return { requireActivity().viewModelStore }
}
