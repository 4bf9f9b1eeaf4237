package analytics

import android.content.Context
import android.graphics.Outline
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import coil.load
import coil.transform.RoundedCornersTransformation
import splitties.views.dsl.core.Ui

/** Thickness of a one-pixel divider line, as the [getHairlineWidth] helper gives it. */
val Context.hairlineWidth: Int get() = getHairlineWidth()

/** Divider thickness for views built in a [Ui]. */
fun Ui.dividerHeight(): Int = ctx.getHairlineWidth()

/** One line of text, cut with an ellipsis at the end: the style of names and numbers in headers. */
fun TextView.applyTextStyle() {
    maxLines = 1
    ellipsize = TextUtils.TruncateAt.END
}

/** Same single-line style as [applyTextStyle], used by the card views. */
fun TextView.setTextStyle() = applyTextStyle()

/** Clips the view (and whatever background it gets later) to a box with 8 dp rounded corners. */
fun View.drawBox() {
    val radius = 8 * resources.displayMetrics.density
    outlineProvider = object : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            outline.setRoundRect(0, 0, view.width, view.height, radius)
        }
    }
    clipToOutline = true
}

/** Makes the view visible and fades it in from transparent. */
fun View.fadeIn(duration: Long = 200) {
    alpha = 0f
    visibility = View.VISIBLE
    animate().alpha(1f).setDuration(duration).start()
}

/** Shows a view that was hidden while its shimmer placeholder ran. */
fun View.showShimmer() {
    visibility = View.VISIBLE
}

fun Context.normalAppFont(): Typeface = FontUtils.getTypeface(this) ?: Typeface.DEFAULT
fun Context.boldAppFont(): Typeface = FontUtils.bold(this) ?: Typeface.DEFAULT_BOLD
fun boldFont(ctx: Context): Typeface = ctx.boldAppFont()
fun Context.getRegular(): Typeface = normalAppFont()
fun Context.getTypeface(): Typeface = normalAppFont()
fun Context.light(): Typeface = FontUtils.light(this) ?: Typeface.DEFAULT
fun Context.getLight(): Typeface = light()
fun Context.lightTypeface(): Typeface = light()

/** The colour value of a colour resource. */
@ColorInt
fun resolveColor(ctx: Context, @ColorRes colorRes: Int): Int = ContextCompat.getColor(ctx, colorRes)

@ColorInt
fun View.resolveColor(@ColorRes colorRes: Int): Int = resolveColor(context, colorRes)

/** The colour value of a colour resource (the text styles of the cart read their colours so). */
@ColorInt
fun Context.style(@ColorRes colorRes: Int): Int = resolveColor(this, colorRes)

fun View.string(@StringRes stringRes: Int): String = context.getString(stringRes)

/** Tints this drawable with [color] in place. */
fun Drawable.tint(@ColorInt color: Int) {
    DrawableCompat.setTint(DrawableCompat.wrap(this).mutate(), color)
}

/** Loads the image at [url] with its corners rounded by [radiusPx] pixels. */
fun ImageView.loadImage(url: String, radiusPx: Int) {
    load(url) { transformations(RoundedCornersTransformation(radiusPx.toFloat())) }
}
