/*
 * Returns the given creation-extras producer, or, when it is null, one that reads the host
 * activity's default creation extras.
 */
package ir.mimelin.android.ui.shop.fragments.purchase

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

fun Fragment.CreationExtrasProvider(
    factoryProducer: (() -> CreationExtras)?
): () -> CreationExtras {
    return factoryProducer ?: { requireActivity().defaultViewModelCreationExtras }
}
