/*
 * Passes NavAnimBuilderSetupD to anim() on a NavOptionsBuilder, so navigations built with these
 * options use its four transition values.
 */
package ir.mimelin.android.ui.shop.self

import androidx.navigation.NavOptionsBuilder
import kotlin.jvm.internal.Lambda

object NavAnimOptionsSetupD : Lambda<Unit>(1), Function1<NavOptionsBuilder, Unit> {
    override fun invoke(optionsBuilder: NavOptionsBuilder) {
        optionsBuilder.apply {
            anim(NavAnimBuilderSetupD)
        }
    }
}
