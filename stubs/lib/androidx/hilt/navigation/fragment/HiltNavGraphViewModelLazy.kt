// Stand-in for androidx.hilt:hilt-navigation-fragment (not served here): hands on to Navigation's
// navGraphViewModels with hilt-navigation's HiltViewModelFactory.
package androidx.hilt.navigation.fragment

import androidx.fragment.app.Fragment
import androidx.hilt.navigation.HiltViewModelFactory
import androidx.lifecycle.ViewModel
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels

/** A [VM] scoped to the navigation graph [navGraphId], created by Hilt. */
inline fun <reified VM : ViewModel> Fragment.hiltNavGraphViewModels(navGraphId: Int): Lazy<VM> =
    navGraphViewModels(navGraphId) {
        HiltViewModelFactory(requireActivity(), findNavController().getBackStackEntry(navGraphId))
    }
