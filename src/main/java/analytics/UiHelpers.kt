package analytics

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.graphics.LinearGradient
import android.graphics.Shader
import com.google.android.material.chip.Chip
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.FontRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.airbnb.lottie.LottieDrawable
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.model.KeyPath
import com.airbnb.lottie.value.LottieValueCallback
import com.google.android.material.resources.TextAppearance
import com.google.android.material.tooltip.TooltipDrawable
import ir.mimelin.android.R
import java.util.Locale

// Small view and resource helpers used across the screens. Fonts come from [FontUtils]; sizes
// are dp converted with the device density.

// --- units ---

/** [dp] density-independent pixels in whole pixels. */
fun dp(dp: Int): Int = ResourceUtils.dpToPx(dp)

val Int.dp: Int get() = ResourceUtils.dpToPx(this)

fun dpToFloat(dp: Int): Float = ResourceUtils.dpFloat(dp)

fun getPxByDp(dp: Int): Int = ResourceUtils.dpToPx(dp)

/** A price in separated thousands: 1250000 gives "1,250,000". */
fun Long.toPrice(): String = String.format(Locale.US, "%,d", this)

fun <T> Iterable<T>.toArrayList(): ArrayList<T> = ArrayList<T>().also { list -> forEach { list.add(it) } }

// --- colours, drawables, strings ---

@ColorInt
fun color(context: Context, @ColorRes colorResource: Int): Int = ContextCompat.getColor(context, colorResource)

@ColorInt
@JvmName("colorOfContext")
fun Context.color(@ColorRes colorResource: Int): Int = ContextCompat.getColor(this, colorResource)

@ColorInt
fun View.color(@ColorRes colorResource: Int): Int = ContextCompat.getColor(context, colorResource)

@ColorInt
fun Fragment.color(@ColorRes colorResource: Int): Int = ContextCompat.getColor(requireContext(), colorResource)

@ColorInt
fun Context.colorOf(@ColorRes colorResource: Int): Int = ContextCompat.getColor(this, colorResource)

@ColorInt
fun Context.getColorCompat(@ColorRes colorResource: Int): Int = ContextCompat.getColor(this, colorResource)

fun drawable(context: Context, @DrawableRes drawableRes: Int): Drawable? = ContextCompat.getDrawable(context, drawableRes)

fun Context.getDrawableCompat(@DrawableRes drawableRes: Int): Drawable? = ContextCompat.getDrawable(this, drawableRes)

fun View.getString2(@StringRes id: Int): String = context.getString(id)

fun Context.getString2(@StringRes id: Int): String = getString(id)

fun Fragment.getString2(@StringRes id: Int): String = getString(id)

@JvmName("getString2Of")
fun getString2(view: View, @StringRes id: Int): String = view.context.getString(id)

/** The resource id a theme attribute points to, e.g. `selectableItemBackground`; 0 if unset. */
fun getResIdByAttr(context: Context, @AttrRes attr: Int): Int {
    val value = TypedValue()
    return if (context.theme.resolveAttribute(attr, value, true)) value.resourceId else 0
}

fun Context.resolveAttr(@AttrRes attr: Int): Int = getResIdByAttr(this, attr)

// --- fonts ---

fun basicTypeface(context: Context): Typeface? = FontUtils.getTypeface(context)
fun regularTypeface(context: Context): Typeface? = FontUtils.regular(context)
fun regularFont(context: Context): Typeface? = FontUtils.regular(context)
fun mediumFont(context: Context): Typeface? = FontUtils.medium(context)
fun getYekanFont(context: Context): Typeface? = FontUtils.getFont(context, R.font.iran_yekan_regular)

fun Context.typeface(): Typeface? = FontUtils.regular(this)
fun Context.regular(): Typeface? = FontUtils.regular(this)
fun Context.medium(): Typeface? = FontUtils.medium(this)
fun Context.bold(): Typeface? = FontUtils.bold(this)
fun Context.getFontFamily(): Typeface? = FontUtils.regular(this)

@JvmName("regularTypefaceOf")
fun Context.regularTypeface(): Typeface? = FontUtils.regular(this)
fun Context.mediumTypeface(): Typeface? = FontUtils.medium(this)

val Context.typeface: Typeface? get() = FontUtils.regular(this)
val Context.regularFont: Typeface? get() = FontUtils.regular(this)
val Context.regularTypeface: Typeface? get() = FontUtils.regular(this)
val Context.medium: Typeface? get() = FontUtils.medium(this)
val Context.mediumFont: Typeface? get() = FontUtils.medium(this)
val Context.mediumTypeface: Typeface? get() = FontUtils.medium(this)
val Context.boldTypeface: Typeface? get() = FontUtils.bold(this)

// --- visibility and loading placeholders ---

fun View.gone() {
    visibility = View.GONE
}

fun View.visible() {
    visibility = View.VISIBLE
}

/**
 * Shows the view as a loading placeholder: visible, with a light grey rounded block as its
 * background. The block takes the view's size, so text views get their size from the spaces
 * callers put in them. [setSolidBackground] clears it again.
 */
fun View.showLoadingPlaceholder() {
    visibility = View.VISIBLE
    background = GradientDrawable().apply {
        cornerRadius = 4 * resources.displayMetrics.density
        setColor(ContextCompat.getColor(context, R.color.gray_200))
    }
}

fun View.setLoadingState() = showLoadingPlaceholder()

/** The loading form of a row's views; see [showLoadingPlaceholder]. */
fun View.setVisibility() = showLoadingPlaceholder()

/** The text drawn with a left-to-right gradient from [color1] to [color2] (colour values). */
fun TextView.applyGradientText(color1: Int, color2: Int) {
    val width = paint.measureText(text.toString()).coerceAtLeast(1f)
    paint.shader = LinearGradient(0f, 0f, width, 0f, color1, color2, Shader.TileMode.CLAMP)
    invalidate()
}

/** [Chip.setChipLoading] for [chip]. */
@JvmName("setChipLoadingOf")
fun setChipLoading(chip: Chip, isLoading: Boolean, primaryColor: Int?) = chip.setChipLoading(isLoading, primaryColor)

/** A rounded image with corners of [radius] pixels. */
fun ImageView.loadRoundedImage(url: String, radius: Int) = loadImageWithRadius(url, radius)

/** A colour resource read through [view]'s context. */
@JvmName("getColorOf")
fun getColor(view: View, @ColorRes id: Int): Int = ContextCompat.getColor(view.context, id)

/** [ImageView.loadImageWithCallback] for [imageView]. */
@JvmName("loadImageWithCallbackInto")
fun loadImageWithCallback(imageView: ImageView, url: String, @DrawableRes placeHolderRes: Int) =
    imageView.loadImageWithCallback(url, placeHolderRes)

@JvmName("setGoneOf")
fun setGone(view: View) = view.setGone()

@JvmName("setVisibleOf")
fun setVisible(view: View) = view.setVisible()

// --- drawing ---

/**
 * Draws [text] into a [width] x [height] dp bitmap, for remote views that cannot take a custom
 * font. [textSize] is in sp, [textTypeface] a font resource, [textAlignment] a [Gravity] value
 * (horizontal centre or not; text is always centred vertically).
 */
fun createTextBitmap(
    mContext: Context,
    text: String,
    width: Int,
    height: Int,
    textSize: Int,
    @ColorInt textColor: Int,
    @FontRes textTypeface: Int,
    textAlignment: Int,
): Bitmap {
    val metrics = mContext.resources.displayMetrics
    val w = (width * metrics.density).toInt().coerceAtLeast(1)
    val h = (height * metrics.density).toInt().coerceAtLeast(1)
    val paint = TextPaint(TextPaint.ANTI_ALIAS_FLAG).apply {
        color = textColor
        this.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize.toFloat(), metrics)
        typeface = FontUtils.getFont(mContext, textTypeface)
    }
    val alignment = when (textAlignment and Gravity.HORIZONTAL_GRAVITY_MASK) {
        Gravity.CENTER_HORIZONTAL -> Layout.Alignment.ALIGN_CENTER
        Gravity.LEFT -> Layout.Alignment.ALIGN_NORMAL
        else -> Layout.Alignment.ALIGN_OPPOSITE
    }
    val layout = StaticLayout.Builder.obtain(text, 0, text.length, paint, w).setAlignment(alignment).build()
    val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    canvas.translate(0f, ((h - layout.height) / 2f).coerceAtLeast(0f))
    layout.draw(canvas)
    return bitmap
}

/** Tints every layer of the animation with [color] (used for the white button spinner). */
fun LottieDrawable.Y0(@ColorInt color: Int) {
    addValueCallback(
        KeyPath("**"),
        LottieProperty.COLOR_FILTER,
        LottieValueCallback(PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP)),
    )
}

/** Gives a slider label its text appearance. */
internal fun TooltipDrawable.D0(textAppearance: TextAppearance) = setTextAppearance(textAppearance)
