/*
 * Context extensions that hand divider and icon-button creation to the app bar helpers, plus a
 * lazy depth-first walk over a view tree.
 */
package ui

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import app.appbar.createIconButton as appIconButton
import app.appbar.createDivider as appDivider
import com.google.android.material.button.MaterialButton

fun Context.createDivider(): View = appDivider()

/**
 * Padding and the optional colours default to 0 and reach the app bar builder unchanged.
 */
fun Context.createIconButton(
    @DrawableRes iconRes: Int,
    @ColorRes iconTintRes: Int,
    buttonPadding: Int = 0,
    @ColorRes backgroundColorRes: Int = 0,
    @ColorRes rippleColorRes: Int = 0,
): MaterialButton = appIconButton(iconRes, iconTintRes, buttonPadding, backgroundColorRes, rippleColorRes)

/** Every view under this one, depth first; empty for a view that is not a group. */
fun View.descendants(): Sequence<View> = sequence {
    if (this@descendants is ViewGroup) {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            // Each child is yielded before its own subtree, so a parent comes before its
            // descendants; the sequence is lazy and reads the tree only as it is iterated.
            yield(child)
            yieldAll(child.descendants())
        }
    }
}
