/*
 * Sets a navigation AnimBuilder so enter and popEnter share one value and exit and popExit
 * another, and going back replays the forward pair. NavAnimOptionsSetupC hands it to anim().
 */
package ir.mimelin.android.ui.shop.self

import androidx.navigation.AnimBuilder
import kotlin.jvm.internal.Lambda

object NavAnimBuilderSetupC : Lambda<Unit>(1), Function1<AnimBuilder, Unit> {
    override fun invoke(animBuilder: AnimBuilder) {
        animBuilder.apply {
            enter = 2130771997
            exit = 2130771998
            popEnter = 2130771997
            popExit = 2130771998
        }
    }
}
