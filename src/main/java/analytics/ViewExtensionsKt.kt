/*
 * Extension functions for everyday Android view work: tinting and backgrounds, visibility toggles,
 * system bar colors, text auto-sizing, styled price strings, loading spinners on buttons and
 * chips, and image requests with shimmer drawables. Most functions act only on their receiver, but
 * some build on others: setVisibleIf and toggleVisibility call setVisible and setGone, the
 * bar-icon setters fall back to the bar-color setters on old API levels, and setButtonLoading
 * calls disable and enable. All three price formatters follow one path: parse the string to a
 * Long, format it with toPrice, insert it into the price_amount string resource, then span the
 * number part and the unit part separately. Several functions read resources through the Context
 * returned by Base.get() rather than a passed one, so that object must be available before they
 * run.
 */
package analytics

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.text.LineBreaker
import android.net.Uri
import android.os.Build
import android.text.Editable
import android.text.Html
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.RequiresApi
import androidx.annotation.StringRes
import androidx.annotation.StyleRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieDrawable
import com.facebook.shimmer.Shimmer
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.chip.Chip
import com.google.android.material.resources.TextAppearance
import com.google.android.material.slider.Slider
import com.google.android.material.tooltip.TooltipDrawable
import ir.mimelin.android.Base
import ir.mimelin.android.R
import ir.mimelin.android.helper.CustomTypefaceSpan
import okhttp3.internal.toLongOrDefault
import app.inquiry.OnItemClickListener
import app.inquiry.RecyclerTouchListener
import z.b_2

/**
 * Reads the cursor drawable resource id and the editor object from private TextView fields by
 * reflection, tints that drawable, and stores it in both slots of a two-element array in the
 * editor's mCursorDrawable field. Any reflection failure, such as a field that does not exist on a
 * given platform build, is caught, logged and printed, and the cursor keeps its current look.
 */
@SuppressLint("DiscouragedPrivateApi", "SoonBlockedPrivateApi")
fun EditText.setCursorColor(@ColorInt color: Int) {
    try {
        val fCursorDrawableRes = TextView::class.java.getDeclaredField("mCursorDrawableRes")
        fCursorDrawableRes.isAccessible = true
        val mCursorDrawableRes = fCursorDrawableRes.getInt(this)

        val fEditor = TextView::class.java.getDeclaredField("mEditor")
        fEditor.isAccessible = true
        val editor = fEditor.get(this)
        val drawable = ContextCompat.getDrawable(context, mCursorDrawableRes)
        // SRC_IN keeps the drawable's shape and alpha but paints every visible pixel in the given
        // color.
        drawable?.setColorFilter(color, PorterDuff.Mode.SRC_IN)
        val drawables = arrayOf(drawable, drawable)
        val fCursorDrawable = editor.javaClass.getDeclaredField("mCursorDrawable")
        fCursorDrawable.isAccessible = true
        fCursorDrawable.set(editor, drawables)
    } catch (e: Exception) {
        Logger.logError("ViewExtensions: can not change edit text cursor color")
        e.printStackTrace()
    }
}

/**
 * Allows adding opacity value to a color instead of controlling it with alpha value.
 * ex: color.withAlpha(0.5f) sets opacity of the color value to 0.5.
 */
fun Int.withAlpha(alpha: Float): Int {
    // Keeps the red, green and blue channels and replaces the alpha outright, discarding the
    // original alpha. For example, alpha 0.5f gives (255 * 0.5).toInt() = 127, so 0xFF2196F3
    // becomes 0x7F2196F3.
    val baseColor = this
    val red = Color.red(baseColor)
    val blue = Color.blue(baseColor)
    val green = Color.green(baseColor)
    return Color.argb((255 * alpha).toInt(), red, green, blue)
}

/**
 * Makes view background white just like pure android views
 * */
fun View.setSolidBackground() {
    // A new GradientDrawable with only a fill color replaces whatever background the view had,
    // including any ripple.
    val backgroundGradientDrawable = GradientDrawable()
    backgroundGradientDrawable.setColor(ContextCompat.getColor(context, R.color.white))
    background = backgroundGradientDrawable
}

fun View.startRotation(
    fromDegrees: Float,
    toDegrees: Float,
    duration: Long,
) {
    // The pivot is 0.5 relative to the view on both axes, so it spins around its own center.
    // fillAfter keeps the view at toDegrees once the animation ends, instead of snapping back to
    // its start angle.
    val rotateAnimation = RotateAnimation(
        fromDegrees,
        toDegrees,
        Animation.RELATIVE_TO_SELF,
        0.5f,
        Animation.RELATIVE_TO_SELF,
        0.5f
    ).apply {
        this.duration = duration
        fillAfter = true
    }
    animation = rotateAnimation
}

/**
 * Can only be used with EditText and TextView. since it is based on minTextSize and maxTextSize
 * which is only available in TextView
 */
fun TextView.setAutoSizeText(textSize: Int) {
    // Uniform auto-size runs from 1sp up to textSize sp in 1sp steps. The framework call is used
    // on API 26 and above, and TextViewCompat below that. For example, textSize 14 lets the text
    // shrink through 14, 13 and so on down to 1sp until it fits.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        setAutoSizeTextTypeUniformWithConfiguration(
            1,
            textSize,
            1,
            TypedValue.COMPLEX_UNIT_SP
        )
    } else {
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
            this,
            1,
            textSize,
            1,
            TypedValue.COMPLEX_UNIT_SP
        )
    }
}

/**
 * Gets an array of colors and makes text colored with gradient
 */
fun TextView.applyGradientText(vararg colorRes: Int) {
    // Spreads the color stops evenly from 0 to 1. With three colors the positions are 0/2, 1/2 and
    // 2/2, that is 0, 0.5 and 1. The varargs go straight into LinearGradient as color values, so
    // callers must pass resolved color ints, not resource ids.
    val allClCoordinatesFraction = (colorRes.indices).map {
        it / (colorRes.size - 1).toFloat()
    }
    // The gradient runs from x = width to x = 0, so the first color sits at the right edge. Width
    // is read at call time, so the view must already be laid out.
    val shader = LinearGradient(
        width.toFloat(),
        0f,
        0f,
        0f,
        colorRes.toList().toIntArray(),
        allClCoordinatesFraction.toFloatArray(),
        Shader.TileMode.REPEAT
    )
    // The shader stays on the TextView's paint until it is replaced, and it is not rebuilt when
    // the view later changes size.
    paint.shader = shader
}

/**
 * Sets the justification mode that should be used for this TextView.
 * Justification will have no effect below api 29.
 */
fun TextView.enableJustification() {
    // Below API 29 nothing happens and the text keeps its current alignment.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        justificationMode = LineBreaker.JUSTIFICATION_MODE_INTER_WORD
    }
}

/**
 * Sets the navigation bar color. On API 28 and above it also sets the divider between the bar and
 * the content to the same color, so no contrasting line shows.
 */
fun AppCompatActivity.setNavigationBarColor2(color: Int) {
    val sdkInt = Build.VERSION.SDK_INT
    window.navigationBarColor = color
    if (sdkInt >= Build.VERSION_CODES.P) {
        window.navigationBarDividerColor = color
    }
}

/**
 * Sets navigation bar icons and text color of view.
 * @param isLight if you provide **true** navigation bar elements will be light
 *                and if you provide **false** they will be dark.
 */
fun AppCompatActivity.setNavigationBarLightIcons(isLight: Boolean) {
    val sdkInt = Build.VERSION.SDK_INT

    // Light navigation icons need API 26. Older devices get a black bar so their default light
    // icons stay readable, and isLight is ignored there.
    if (sdkInt < Build.VERSION_CODES.O) {
        // in pre oreo we can only change the navigation background so we will set it to black
        setNavigationBarColor2(Color.BLACK)
    } else {
        // Only the LIGHT_NAVIGATION_BAR bit changes, and every other visibility flag already on
        // the decor view is kept. That flag draws dark icons, so isLight true clears it and false
        // sets it.
        val flags = window.decorView.systemUiVisibility
        val newFlags = if (isLight) {
            flags and View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.inv()
        } else {
            flags or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
        }

        window.decorView.systemUiVisibility = newFlags
    }
}

/**
 * Each call adds another touch listener to the RecyclerView rather than replacing any earlier one.
 * Only taps reach onClick.
 */
fun RecyclerView.setOnItemClickListener(onClick: (View, Int) -> Unit) {
    addOnItemTouchListener(
        RecyclerTouchListener(
            context,
            this,
            object : OnItemClickListener {
                override fun onItemClick(view: View, position: Int) {
                    onClick(view, position)
                }

                // Long presses are accepted here and dropped.
                override fun onItemLongClick(view: View, position: Int) {
                }
            }
        )
    )
}

/**
 * Only afterTextChanged reports, passing the full current text, and a null Editable arrives as an
 * empty string. The watcher is added but never removed by this helper, so repeated calls stack
 * callbacks.
 */
fun EditText.setOnTextChangedListener(callback: (newText: String) -> Unit) {
    val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable?) {
            callback(s?.toString() ?: "")
        }
    }

    addTextChangedListener(textWatcher)
}

/**
 * Each side goes through getPxByDp because setPadding takes pixels.
 */
fun View.setPaddingDp(left: Int, top: Int, right: Int, bottom: Int) {
    val leftPx = getPxByDp(left)
    val topPx = getPxByDp(top)
    val rightPx = getPxByDp(right)
    val bottomPx = getPxByDp(bottom)

    setPadding(leftPx, topPx, rightPx, bottomPx)
}

/**
 * ViewGroups get the bounded ripple, which stays inside the view. Other views get the borderless
 * ripple, which can spread past their bounds into the parent.
 */
fun View.setSelectableBackground() {
    if (this is ViewGroup) {
        setBackgroundResource(
            getResIdByAttr(
                this.context,
                android.R.attr.selectableItemBackground
            )
        )
    } else {
        setBackgroundResource(
            getResIdByAttr(
                this.context,
                android.R.attr.selectableItemBackgroundBorderless
            )
        )
    }
}

/**
 * The radius goes straight to cornerRadius as pixels, so a value passed by the caller must already
 * be in pixels. The fill color comes from R.color.surface.
 */
fun View.setRoundedBorderBackground(radius: Int = gp.m_2.c(context, 8)) {
    val background = GradientDrawable().apply {
        cornerRadius = radius.toFloat()
        setStroke(gp.m_2.c(context, 2), Color.TRANSPARENT) // border width & color
        setColor(ContextCompat.getColor(context, R.color.surface))    // fill color
    }
    setBackground(background)
}

/**
 * This alpha shimmer moves between 0.9 and full opacity and starts on its own, so no separate
 * startShimmer call is needed.
 */
fun ShimmerFrameLayout.applyDefaultShimmer() {
    setShimmer(
        Shimmer.AlphaHighlightBuilder()
            .setBaseAlpha(.9f)
            .setHighlightAlpha(1f)
            .setAutoStart(true)
            .build()
    )
}

/**
 * Unlike setSelectableBackground, this always uses the bounded ripple, whatever the view type.
 */
fun View.setDefaultSelectableBackground() {
    setBackgroundResource(getResIdByAttr(this.context, android.R.attr.selectableItemBackground))
}

/**
 * Sets color for status bar color of the view.
 */
fun AppCompatActivity.setStatusBarColor(color: Int) {
    // This flag lets the window paint its own system bar backgrounds. Without it, the
    // statusBarColor assignment has no visible effect.
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    window.statusBarColor = color
}

/**
 * Sets status bar icons color of view.
 * @param isLight if you provide **true** status bar elements will be light
 *                and if you provide **false** they will be dark.
 */
fun AppCompatActivity.setStatusBarLightIcons(isLight: Boolean) {
    val sdkInt = Build.VERSION.SDK_INT

    // Light status bar icons need API 23. Below that the bar turns black and isLight has no
    // effect.
    if (sdkInt < Build.VERSION_CODES.M) {
        // in pre-M we can only change the status bar background so we will set it to black
        setStatusBarColor(Color.BLACK)
    } else {
        // in post-M we can change the status bar icons color
        val flags = window.decorView.systemUiVisibility

        // This uses the same bit logic as the navigation variant: LIGHT_STATUS_BAR means dark
        // icons, so isLight true clears it and false sets it.
        val newFlags = if (isLight) {
            flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        } else {
            flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }

        window.decorView.systemUiVisibility = newFlags
    }
}

/**
 * The same resolved color is applied twice, once as a color filter and once as the image tint
 * list. colorRes must be a resource id, not a color int.
 */
fun ImageView.setImageTint(@ColorRes colorRes: Int) {
    setColorFilter(ContextCompat.getColor(context, colorRes))
    ImageViewCompat.setImageTintList(this, ColorStateList.valueOf(ContextCompat.getColor(context, colorRes)))
}

/**
 * While loading, the button is disabled and unclickable, and its icon becomes a LottieDrawable
 * placed at the start of the text and sized to the button's current height. When loading ends, the
 * button is enabled and clickable again, and the icon is cleared to null inside a gp.g_2.d block.
 * Each call with true creates a new drawable and starts a new composition load.
 */
fun MaterialButton.setButtonLoading(isLoading: Boolean) {
    if (isLoading) {
        disable()
        isClickable = false
        val progressDrawable = LottieDrawable().apply {
            setBounds(
                Rect(
                    gp.m_2.c(context, 16),
                    gp.m_2.c(context, 16),
                    gp.m_2.c(context, 16),
                    gp.m_2.c(context, 16),
                )
            )
            Y0(Color.WHITE)
            start()
        }

        gp.g_2.d(context) { icon = progressDrawable }

        // The composition is delivered to a listener, so the drawable starts empty and shows the
        // R.raw.spinner animation only after that resource has been parsed.
        LottieCompositionFactory.fromRawRes(context, R.raw.spinner).addListener { composition ->
            progressDrawable.setComposition(composition)
        }

        icon = progressDrawable
        iconGravity = MaterialButton.ICON_GRAVITY_TEXT_START
        // Height is read at call time, so the button should already be laid out.
        iconSize = height
    } else {
        enable()
        isClickable = true
        gp.g_2.d(context) { icon = null }
    }
}

/**
 * The chip icon size is set on every call, loading or not. When loading, a started
 * CircularProgressDrawable in primaryColor becomes the icon, falling back to R.color.primary when
 * primaryColor is null. Otherwise the icon is cleared to null.
 */
fun Chip.setChipLoading(isLoading: Boolean, primaryColor: Int?) {
    chipIconSize = gp.m_2.c(context, 18).toFloat()

    val progressDrawable = if (isLoading) {
        val drawable = CircularProgressDrawable(context).apply {
            strokeWidth = gp.m_2.c(context, 2).toFloat()
            setColorSchemeColors(primaryColor ?: ContextCompat.getColor(context, R.color.primary))
            start()
        }

        drawable
    } else {
        null
    }

    chipIcon = progressDrawable
}

/**
 * Both INVISIBLE and GONE become VISIBLE, and VISIBLE always becomes GONE, never INVISIBLE.
 */
fun View.toggleVisibility() =
    if (visibility == View.VISIBLE) setGone() else setVisible()

/** [price] formatted as [String.formatPriceSpannable] does (the plain-call form). */
fun formatPriceSpannable(price: String): SpannableStringBuilder = price.formatPriceSpannable()

/**
 * Empty or non-numeric text becomes 0 through toLongOrDefault, so bad input yields a formatted
 * zero instead of an exception. The number span uses the _10ssp size and the unit span uses _8ssp
 * in R.color.text_primary.
 */
fun String.formatPriceSpannable(
    priceTextSize: Float = Base.get().resources.getDimensionPixelSize(R.dimen._10ssp)
        .toFloat() / Configuration(Base.get().resources?.configuration).fontScale
): SpannableStringBuilder {
    val price = if (this != "") this.toLongOrDefault(0L) else 0L
    val priceWithSeparator = price.toPrice()
    val finalText = Base.get().getString(R.string.price_amount, priceWithSeparator)

    // Dividing by fontScale undoes the font scaling that an sp-based dimension carries. For
    // example, 20px at fontScale 1.25 gives 16f.
    val textSize = Base.get().resources
        .getDimensionPixelSize(R.dimen._10ssp)
        .toFloat() / Configuration(Base.get().resources?.configuration).fontScale
    val currencyTextSize = Base.get().resources
        .getDimensionPixelSize(R.dimen._8ssp)
        .toFloat() / Configuration(Base.get().resources?.configuration).fontScale

    val spannableTitle = SpannableStringBuilder(finalText)
    // The number span covers indices 0 up to priceWithSeparator.length. The unit span starts one
    // character later and runs to the end. This requires price_amount to put the number first,
    // followed by exactly one separator character. For example, with a five-character number the
    // number span is 0..5 and the unit span starts at 6. SPAN_EXCLUSIVE_INCLUSIVE lets text added
    // at a span's end join that span.
    spannableTitle.setSpan(
        CustomTypefaceSpan(
            "",
            FontUtils.getPriceTypeface(Base.get()),
            textSize
        ),
        0,
        priceWithSeparator.length,
        Spannable.SPAN_EXCLUSIVE_INCLUSIVE
    )
    spannableTitle.setSpan(
        CustomTypefaceSpan(
            "",
            FontUtils.getUnitTypeface(Base.get()),
            currencyTextSize,
            ContextCompat.getColor(Base.get(), R.color.text_primary)
        ),
        priceWithSeparator.length + 1,
        finalText.length,
        Spannable.SPAN_EXCLUSIVE_INCLUSIVE
    )
    return spannableTitle
}

fun String.formatPrice(
    @ColorInt priceColor: Int = -1,
    @ColorInt unitColor: Int = -1
): SpannableStringBuilder {
    var priceWithSeparator = ""
    try {
        // An empty string counts as 0. Other non-numeric text makes toLong throw, and the empty
        // catch absorbs it, leaving priceWithSeparator empty. The number span is then zero-length,
        // and the unit span starts at index 1.
        priceWithSeparator = (if (this == "") 0L else this.toLong()).toPrice()
    } catch (e: Exception) {
    }

    val finalText = Base.get().getString(R.string.price_amount, priceWithSeparator)

    // This uses larger sizes than formatPriceSpannable: _11ssp for the number and _10ssp for the
    // unit, each corrected for font scale in the same way.
    val textSize = Base.get().resources
        .getDimensionPixelSize(R.dimen._11ssp)
        .toFloat() / Configuration(Base.get().resources?.configuration).fontScale
    val currencyTextSize = Base.get().resources
        .getDimensionPixelSize(R.dimen._10ssp)
        .toFloat() / Configuration(Base.get().resources?.configuration).fontScale

    val spannableTitle = SpannableStringBuilder(finalText)

    spannableTitle.setSpan(
        CustomTypefaceSpan(
            "",
            FontUtils.getPriceTypeface(Base.get()),
            textSize
        ),
        0,
        priceWithSeparator.length,
        Spannable.SPAN_EXCLUSIVE_INCLUSIVE
    )
    // The unit span gets no explicit color here, so it keeps the surrounding text color.
    spannableTitle.setSpan(
        CustomTypefaceSpan(
            "",
            FontUtils.getUnitTypeface(Base.get()),
            currencyTextSize
        ),

        priceWithSeparator.length + 1,
        finalText.length,
        Spannable.SPAN_EXCLUSIVE_INCLUSIVE
    )
    return spannableTitle
}

fun String.formatStyledPrice(
    @ColorInt priceColor: Int,
    @ColorInt unitColor: Int,
    priceTextSize: Float,
    currencySize: Float
): SpannableStringBuilder {
    // Parsing and span layout match formatPrice. Here both sizes and both colors come from the
    // caller and are used as given, with no font-scale correction.
    var priceWithSeparator = ""
    try {
        priceWithSeparator = (if (this == "") 0L else this.toLong()).toPrice()
    } catch (e: Exception) {
    }

    val finalText = Base.get().getString(R.string.price_amount, priceWithSeparator)

    val spannableTitle = SpannableStringBuilder(finalText)

    spannableTitle.setSpan(
        CustomTypefaceSpan(
            "",
            FontUtils.getPriceTypeface(Base.get()),
            priceTextSize,
            priceColor
        ),
        0,
        priceWithSeparator.length,
        Spannable.SPAN_EXCLUSIVE_INCLUSIVE
    )

    spannableTitle.setSpan(
        CustomTypefaceSpan(
            "",
            FontUtils.getUnitTypeface(Base.get()),
            currencySize,
            unitColor
        ),
        priceWithSeparator.length + 1,
        finalText.length,
        Spannable.SPAN_EXCLUSIVE_INCLUSIVE
    )

    return spannableTitle
}

// Modifies the Slider View to change it's label text appearance.
@SuppressLint("RestrictedApi")
fun Slider.setSliderLabelStyle(@StyleRes textAppearanceStyleResId: Int) {
    // Reads the private labels field declared on Slider's superclass by reflection and applies the
    // style to each TooltipDrawable in that list through D0. An empty list changes nothing. A
    // missing field or an access failure is printed and ignored, but any other exception still
    // reaches the caller.
    try {
        val baseSliderCls = Slider::class.java.superclass
        if (baseSliderCls != null) {
            // Access the 'labels' list in the Slider class.
            val labels = baseSliderCls.getDeclaredField("labels")
            labels.isAccessible = true
            val labelItems = labels.get(this)
            if (labelItems is List<*> && labelItems.isNotEmpty()) {
                for (label in (labelItems as List<TooltipDrawable>)) {
                    // Modify the text appearance of the label.
                    label.D0(TextAppearance(context, textAppearanceStyleResId))
                }
            }
        }
    } catch (e: NoSuchFieldException) {
        e.printStackTrace()
    } catch (e: IllegalAccessException) {
        e.printStackTrace()
    }
}

/**
 * Sets a layout's visibility to GONE or VISIBLE
 */
infix fun View.setVisibleIf(isVisible: Boolean) = if (isVisible) {
    // This is an infix form, so a call reads as view setVisibleIf flag. False maps to GONE rather
    // than INVISIBLE, so the view also gives up its layout space.
    setVisible()
} else {
    setGone()
}

/**
 * Makes a layout VISIBLE
 */
fun View.setVisible() {
    if (visibility != View.VISIBLE) visibility = View.VISIBLE
}

/**
 * Returns the wall-clock time in epoch milliseconds as a decimal string.
 */
fun Context.getCurrentTimeMillis(): String = System.currentTimeMillis().toString()

/**
 * Only isEnabled changes and clickability is left alone, which is why setButtonLoading also sets
 * isClickable.
 */
fun View.disable() {
    isEnabled = false
}

/**
 * Gets the width of a hairline: half a dip, or one dip where half a dip rounds to zero.
 */
fun Context.getHairlineWidth(): Int =
    if (gp.m_2.b(this, 0.5f) != 0) gp.m_2.b(this, 0.5f) else gp.m_2.c(this, 1)

/**
 * Delegates to the Context version through the receiver's ctx property.
 */
fun oq.a_2.getHairlineWidth(): Int = ctx.getHairlineWidth()

/**
 * Uses the system display density instead of this Context's resources, and truncates toward zero.
 * For example, 1.5f at density 2.75 gives 4.125, which is returned as 4.
 */
fun Context.dpToPx(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density).toInt()

/** [dp] in pixels, for callers without a Context at hand. */
fun dpToPx(dp: Int): Int = ResourceUtils.dpToPx(dp)

/** [dp] in pixels, for callers without a Context at hand. */
fun dpToPx(dp: Float): Int = ResourceUtils.dpToPx(dp)

/**
 * This is the counterpart of disable, and it does not restore clickability either.
 */
fun View.enable() {
    isEnabled = true
}

/**
 * Resolves the theme's actionBarSize and converts it to pixels. When the theme lacks the
 * attribute, it falls back to 56 passed through getPxByDp.
 */
fun Context.getActionBarHeight(): Int {
    val sTV = TypedValue()
    return if (theme.resolveAttribute(android.R.attr.actionBarSize, sTV, true)) {
        TypedValue.complexToDimensionPixelSize(sTV.data, resources.displayMetrics)
    } else {
        getPxByDp(56)
    }
}

@ColorInt
fun Context.getPrimaryColor(): Int {
    // A new TypedValue's data is 0, and 0 as a style id makes obtainStyledAttributes read from the
    // current theme. When colorPrimary is absent, the 0 default, fully transparent black, is
    // returned. The TypedArray is recycled before returning, so ta must not be used after that.
    val attrs = intArrayOf(android.R.attr.colorPrimary)
    val ta = obtainStyledAttributes(TypedValue().data, attrs)
    @ColorInt val color = ta.getColor(0, 0)
    ta.recycle()
    return color
}

/**
 * Gets Color from resource ID.
 */
@ColorInt
fun View.getColor(@ColorRes id: Int) = ContextCompat.getColor(context, id)

/**
 * Gets color of context status bar
 */
@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
@ColorInt
fun Context.getStatusBarColor(): Int {
    // The resolve result is not checked, so if statusBarColor does not resolve, the TypedValue's
    // default data of 0 is returned.
    val typedValue = TypedValue()
    this.theme.resolveAttribute(android.R.attr.statusBarColor, typedValue, true)
    return typedValue.data
}

/**
 * Gets String from resource ID.
 */
fun View.getString(@StringRes id: Int): String = context.getString(id)

/**
 * Sets a layout's visibility to GONE (invisible and without space)
 */
fun View.setGone() {
    if (visibility != View.GONE) visibility = View.GONE
}

/**
 * Makes a layout INVISIBLE (invisible and space taken)
 */
fun View.setInvisible() {
    if (visibility != View.INVISIBLE) visibility = View.INVISIBLE
}

/**
 * Replaces each backslash-newline pair in str with the platform line separator before HTML
 * parsing. On API 24 and above, compact mode separates block elements with single newlines. If
 * parsing throws, the unparsed text is shown instead.
 */
fun TextView.setHtmlText(str: String) {

    val htStr = System.getProperty("line.separator")?.let {
        str.replace("\\\n", it)
    }
    try {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            text = Html.fromHtml(htStr, Html.FROM_HTML_MODE_COMPACT)
        } else {
            text = Html.fromHtml(htStr)
        }
    } catch (e: Exception) {
        text = htStr
    }
}


/**
 * The ShimmerDrawable passed to j is started right away. Its 12f corner values are raw pixels,
 * whereas loadRoundedUri and loadRoundedImageSmall convert theirs from dp.
 */
fun ImageView.loadRoundedImage(url: String) {
    l.a_2
        .a(context)
        .b(
            w.h.a_2(context)
                .j(
                    ShimmerDrawable(12f, 12f).apply {
                        setShimmerParams(
                            ShimmerParams.Builder()
                                .setBaseAlpha(.9f)
                                .setHighlightAlpha(1f)
                                .setAutoStart(true)
                                .build()
                        )
                        startShimmer()
                    }
                )
                .f(url)
                .t(this)
                .c()
        )
}

/**
 * Uses the same request chain as the other loaders, but passes the drawable resource to i and adds
 * no shimmer. Inside apply, this refers to the builder, so the target view has to be named as
 * this@loadImageWithPlaceholder.
 */
fun ImageView.loadImageWithPlaceholder(url: String, @DrawableRes placeHolder: Int) {
    l.a_2.a(context).b(
        w.h.a_2(context).apply {
            i(placeHolder)
            f(url)
            t(this@loadImageWithPlaceholder)
        }.c()
    )
}

/**
 * The callback's a forwards the received Drawable to onReady, while b and c do nothing. No
 * ImageView is involved, so the result reaches the caller only through onReady. This request goes
 * to l.g_2 instead of l.a_2.
 */
fun Context.loadDrawable(@DrawableRes drawableRes: Int, onReady: (Drawable) -> Unit) {
    val request = w.h.a_2(this).apply {
        f(drawableRes)
        u(object : y.a_2 {
            override fun b(placeholder: Drawable?) = Unit
            override fun a(result: Drawable) = onReady(result)
            override fun c(error: Drawable?) = Unit
        })
    }.c()

    l.g_2.a(this).b(request)
}

/**
 * Only this loader calls e(true). The shimmer corners are 24dp converted with dpToPx.
 */
fun ImageView.loadRoundedUri(uri: Uri) {
    l.a_2.a(context).b(
        w.h.a_2(context).apply {
            e(true)
            j(
                ShimmerDrawable(
                    context.dpToPx(24f).toFloat(),
                    context.dpToPx(24f).toFloat()
                ).apply {
                    setShimmerParams(
                        ShimmerParams.Builder()
                            .setBaseAlpha(.9f)
                            .setHighlightAlpha(1f)
                            .setAutoStart(true)
                            .build()
                    )
                    startShimmer()
                }
            )
            f(uri)
            t(this@loadRoundedUri)
        }.c()
    )
}

/**
 * Identical to loadRoundedImage except that the shimmer corners are 8dp converted to pixels.
 */
fun ImageView.loadRoundedImageSmall(url: String) {
    l.a_2
        .a(context)
        .b(
            w.h.a_2(context)
                .j(
                    ShimmerDrawable(
                        context.dpToPx(8f).toFloat(),
                        context.dpToPx(8f).toFloat()
                    ).apply {
                        setShimmerParams(
                            ShimmerParams.Builder()
                                .setBaseAlpha(.9f)
                                .setHighlightAlpha(1f)
                                .setAutoStart(true)
                                .build()
                        )
                        startShimmer()
                    }
                )
                .f(url)
                .t(this)
                .c()
        )
}

/**
 * No target view goes on this request. Instead, callbacks b and a each start a second request that
 * puts the received drawable into this view, then post a height change. Callback c hides the view
 * with setGone. The view's layoutParams must be MarginLayoutParams, or the cast in the posted
 * block throws.
 */
fun ImageView.loadImageWithCallback(url: String, @DrawableRes placeHolderRes: Int) {
    l.a_2
        .a(context)
        .b(
            w.h.a_2(context)
                .i(placeHolderRes)
                .u(
                    object : y.a_2 {
                        override fun b(drawable: Drawable?) {
                            drawable?.let {
                                l.a_2
                                    .a(context)
                                    .b(
                                        w.h.a_2(context)
                                            .f(it)
                                            .t(this@loadImageWithCallback)
                                            .c()
                                    )

                                // Posting defers the resize until after the pending layout pass,
                                // so measuredWidth reflects the laid-out view.
                                post {
                                    val params =
                                        this@loadImageWithCallback.layoutParams as ViewGroup.MarginLayoutParams

                                    // Integer math keeps the drawable's aspect ratio. For example,
                                    // a 400x300 drawable in a 1080px-wide view gets height 1080 *
                                    // 300 / 400 = 810, and any fraction is truncated.
                                    params.height =
                                        measuredWidth * it.intrinsicHeight / it.intrinsicWidth
                                    this@loadImageWithCallback.layoutParams = params
                                }
                            }
                        }

                        override fun c(error: Drawable?) {
                            this@loadImageWithCallback.setGone()
                        }

                        override fun a(result: Drawable) {
                            l.a_2
                                .a(context)
                                .b(
                                    w.h.a_2(context)
                                        .f(result)
                                        .t(this@loadImageWithCallback)
                                        .c()
                                )

                            post {
                                val params =
                                    this@loadImageWithCallback.layoutParams as ViewGroup.MarginLayoutParams

                                // Same sizing as in b, here using the drawable delivered to a.
                                params.height =
                                    measuredWidth * result.intrinsicHeight / result.intrinsicWidth
                                this@loadImageWithCallback.layoutParams = params
                            }
                        }
                    }
                )
                .f(url)
                .c()
        )
}

/**
 * Matches loadRoundedUri's 24dp started shimmer, and also passes a fixed name and value pair to a
 * before the url.
 */
fun ImageView.loadImageWithApiKey(url: String) {
    l.a_2
        .a(context)
        .b(
            w.h.a_2(context)
                .j(
                    ShimmerDrawable(
                        context.dpToPx(24f).toFloat(),
                        context.dpToPx(24f).toFloat()
                    ).apply {
                        setShimmerParams(
                            ShimmerParams.Builder()
                                .setBaseAlpha(.9f)
                                .setHighlightAlpha(1f)
                                .setAutoStart(true)
                                .build()
                        )
                        startShimmer()
                    }
                )
                .a("API_SHARED_KEY", "YOUR_API_SHARED_KEY")
                .f(url)
                .t(this)
                .c()
        )
}

/**
 * d(500) always applies. When placeHolderDrawableRes is non-null, i is called as part of the
 * check, and if it returns non-null, return@apply leaves only the lambda, so the shimmer is
 * skipped while the chain continues. Otherwise a started ShimmerDrawable with radius as both
 * corners goes to j. The same radius is also passed to b_2, whose result goes to w.
 */
fun ImageView.loadImageWithRadius(
    url: String,
    radius: Int,
    @DrawableRes placeHolderDrawableRes: Int? = null
) {
    l.a_2
        .a(context)
        .b(
            w.h.a_2(context)
                .d(500)
                .apply {
                    if (placeHolderDrawableRes != null &&
                        i(placeHolderDrawableRes) != null
                    ) return@apply

                    j(
                        ShimmerDrawable(radius.toFloat(), radius.toFloat()).apply {
                            setShimmerParams(
                                ShimmerParams.Builder()
                                    .setBaseAlpha(.9f)
                                    .setHighlightAlpha(1f)
                                    .setAutoStart(true)
                                    .build()
                            )
                            startShimmer()
                        }
                    )
                }
                .w(b_2(radius))
                .f(url)
                .t(this)
                .c()
        )
}
