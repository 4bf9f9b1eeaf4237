/*
 * Main screen contract: besides Ui's root, it exposes the bottom navigation bar and the fragment
 * host.
 */
package app.ui.main

import androidx.fragment.app.FragmentContainerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import splitties.views.dsl.core.Ui

interface MainScreenViews : Ui {
    val bottomNav: BottomNavigationView
    val fragmentContainer: FragmentContainerView
}
