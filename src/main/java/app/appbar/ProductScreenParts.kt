package app.appbar

import android.content.Context
import android.content.res.ColorStateList
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.google.android.material.button.MaterialButton
import splitties.views.dsl.core.Ui

/**
 * A round icon button: [img] tinted [imgTint] on [backgroundColor], with an optional
 * [strokeColor] ring (colour resources; 0 for none), [padding] pixels around the icon.
 */
fun Ui.button(
    @DrawableRes img: Int,
    @ColorRes imgTint: Int,
    @ColorRes backgroundColor: Int = 0,
    @ColorRes strokeColor: Int = 0,
    padding: Int = 0,
    buttonId: Int = View.NO_ID,
): MaterialButton {
    val stroke = if (strokeColor != 0) ColorStateList.valueOf(androidx.core.content.ContextCompat.getColor(ctx, strokeColor)) else null
    return iconOnlyButton(ctx, img, imgTint, padding, backgroundColor, 0, 0, stroke, if (stroke != null) dip(1) else 0)
        .apply { id = buttonId }
}

/** A one-pixel divider line. */
fun Context.divider(): View = dividerView(this)

/** The floating profit badge of a product screen. */
fun Ui.extendedToolbar(): ExtendedToolbarContract = AppBarFactory.create(ctx) {}

/** The corner radius of the app's buttons: [dp] in pixels. */
fun Ui.buttonCornerRadius(dp: Int): Int = dip(dp)

/** A text button of this layout with a fill, rounded corners and a ripple (colour resources). */
fun Ui.materialButton(
    @StringRes textRes: Int,
    @ColorRes textColorRes: Int,
    textSize: Float,
    cornerRadius: Int,
    @ColorRes backgroundColorRes: Int,
    @ColorRes rippleColorRes: Int,
): MaterialButton = buildMaterialButton(
    ctx,
    text = textRes,
    textColor = textColorRes,
    textSize = textSize,
    backgroundColor = backgroundColorRes,
    rippleColor = rippleColorRes,
    cornerRadius = cornerRadius,
)
