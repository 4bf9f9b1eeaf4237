/*
 * Every button here ends in buildMaterialButton, which builds in a themed context and applies only
 * the options given; iconOnlyButton adds the settings that shrink a button to its icon.
 * ButtonFactory and the extension functions are thin adapters that map their own parameter names
 * and defaults onto these two, while dividerView and px back the divider and dp helpers. Colours
 * arrive as resource ids and are resolved against the caller's context, not the themed one.
 */
package app.appbar

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.FontRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import analytics.FontUtils
import com.google.android.material.button.MaterialButton
import ir.mimelin.android.R
import splitties.views.dsl.core.Ui
import themes.ThemeBuilder

// Buttons, dividers and dp helpers for layouts written in code. Material buttons are created in a
// Material-themed context (ThemeBuilder) so they work under any activity theme.

private fun Context.px(dp: Int): Int = (dp * resources.displayMetrics.density).toInt()

/**
 * Resolves a colour resource to an ARGB int for this context's current configuration.
 */
private fun Context.colorOf(@ColorRes res: Int): Int = ContextCompat.getColor(this, res)

/**
 * A Material button: text (resource, 0 for none), colours as resources, sizes in sp/pixels. A
 * null value leaves the Material default.
 */
internal fun buildMaterialButton(
    context: Context,
    @StringRes text: Int = 0,
    @ColorRes textColor: Int? = null,
    textColorList: ColorStateList? = null,
    textSize: Float? = null,
    @FontRes font: Int? = null,
    @DrawableRes icon: Int? = null,
    @ColorRes iconTint: Int? = null,
    iconGravity: Int? = null,
    iconPadding: Int? = null,
    @ColorRes backgroundColor: Int? = null,
    backgroundTint: ColorStateList? = null,
    @ColorRes rippleColor: Int? = null,
    @ColorRes strokeColor: Int? = null,
    strokeWidth: Int = 0,
    cornerRadius: Int? = null,
    padding: Int? = null,
): MaterialButton = MaterialButton(ThemeBuilder(context).build()).apply {
    if (text != 0) setText(text)
    // The typeface is always set: the given font resource, or medium when none is passed.
    typeface = font?.let { FontUtils.getFont(context, it) } ?: FontUtils.medium(context)
    // Keeps the text as written even if the themed button style would capitalise it.
    isAllCaps = false
    textColor?.let { setTextColor(context.colorOf(it)) }
    // Applied after textColor, so a state list wins when both are given.
    textColorList?.let { setTextColor(it) }
    // The textSize property takes sp.
    textSize?.let { this.textSize = it }
    icon?.let { setIconResource(it) }
    iconTint?.let { this.iconTint = ColorStateList.valueOf(context.colorOf(it)) }
    iconGravity?.let { this.iconGravity = it }
    iconPadding?.let { this.iconPadding = it }
    // The same order rule holds: backgroundTint below overrides backgroundColor.
    backgroundColor?.let { backgroundTintList = ColorStateList.valueOf(context.colorOf(it)) }
    backgroundTint?.let { backgroundTintList = it }
    rippleColor?.let { this.rippleColor = ColorStateList.valueOf(context.colorOf(it)) }
    strokeColor?.let { this.strokeColor = ColorStateList.valueOf(context.colorOf(it)) }
    // A width of 0 or less keeps the style's default stroke width.
    if (strokeWidth > 0) this.strokeWidth = strokeWidth
    cornerRadius?.let { this.cornerRadius = it }
    // One value for all four sides, in pixels.
    padding?.let { setPadding(it, it, it, it) }
}

/** A round icon-only button: the icon tinted with [iconTintRes] on [backgroundColorRes]. */
internal fun iconOnlyButton(
    context: Context, iconRes: Int, iconTintRes: Int, buttonPadding: Int, backgroundColorRes: Int,
    cornerRadius: Int, rippleColorRes: Int, strokeColor: ColorStateList?, strokeWidth: Int,
): MaterialButton = buildMaterialButton(
    context,
    icon = iconRes,
    iconTint = iconTintRes.takeIf { it != 0 },
    backgroundColor = backgroundColorRes.takeIf { it != 0 },
    rippleColor = rippleColorRes.takeIf { it != 0 },
    strokeWidth = strokeWidth,
    padding = buttonPadding,
).apply {
    // Resource 0 passes null above, which would leave the Material fill in place; this clears it
    // instead.
    if (backgroundColorRes == 0) backgroundTintList = ColorStateList.valueOf(Color.TRANSPARENT)
    strokeColor?.let { this.strokeColor = it }
    // 0 means fully round: 100dp exceeds half the side of a small icon button, so its ends become
    // semicircles.
    this.cornerRadius = if (cornerRadius > 0) cornerRadius else context.px(100)
    // With no text, text-start gravity and zero icon padding keep the icon centred.
    iconGravity = MaterialButton.ICON_GRAVITY_TEXT_START
    iconPadding = 0
    // Insets and both kinds of minimum size are zeroed so the button measures as icon plus
    // padding; minWidth and minHeight are TextView limits and minimumWidth and minimumHeight are
    // View limits, and either pair would keep a floor.
    insetTop = 0
    insetBottom = 0
    minWidth = 0
    minimumWidth = 0
    minHeight = 0
    minimumHeight = 0
}

/** A one-pixel divider line. */
internal fun dividerView(context: Context): View = View(context).apply {
    // Only the colour is set here; the thickness comes from the layout params the caller uses.
    setBackgroundColor(ContextCompat.getColor(context, R.color.divider_color))
}

/** The shared button and divider factory of code layouts. */
object ButtonFactory {

    /**
     * Truncates toward zero: 3dp at density 2.625 is 7.875, giving 7 pixels.
     */
    @JvmStatic fun dp(ui: Ui, value: Int): Int = ui.ctx.px(value)

    /**
     * A spacer is the same coloured divider view, not an empty one.
     */
    @JvmStatic fun createSpacer(ui: Ui): View = dividerView(ui.ctx)

    @JvmStatic fun createDivider(ui: Ui): View = dividerView(ui.ctx)

    @JvmStatic fun createDivider(context: Context): View = dividerView(context)

    /** The hairline border under a bar. */
    @JvmStatic fun create(context: Context): View = dividerView(context)

    /**
     * GONE also removes the view from layout, unlike INVISIBLE.
     */
    @JvmStatic fun hide(view: View) {
        view.visibility = View.GONE
    }

    /**
     * 0 for a colour or radius means none: a transparent fill, no ripple override and fully round
     * corners.
     */
    @JvmStatic
    fun createIconButton(
        context: Context,
        @DrawableRes iconRes: Int,
        @ColorRes iconTintRes: Int,
        buttonPadding: Int = 0,
        @ColorRes backgroundColorRes: Int = 0,
        cornerRadius: Int = 0,
        @ColorRes rippleColorRes: Int = 0,
        strokeColor: ColorStateList? = null,
        strokeWidth: Int = 0,
    ): MaterialButton = iconOnlyButton(
        context, iconRes, iconTintRes, buttonPadding, backgroundColorRes, cornerRadius, rippleColorRes, strokeColor, strokeWidth,
    )

    /**
     * The icon takes contentColorRes unless its own tint is given, and a border colour also turns
     * on a 1dp stroke. fillColorRes is applied before backgroundTint, so backgroundTint wins if
     * both are passed.
     */
    @JvmStatic
    fun createButton(
        factory: Ui,
        @StringRes textRes: Int,
        @DrawableRes iconRes: Int? = null,
        @ColorRes iconTintRes: Int? = null,
        iconGravity: Int? = null,
        backgroundTint: ColorStateList? = null,
        @ColorRes contentColorRes: Int? = null,
        textSizeSp: Float? = null,
        @ColorRes borderColorRes: Int? = null,
        @ColorRes fillColorRes: Int? = null,
    ): MaterialButton = buildMaterialButton(
        factory.ctx,
        text = textRes,
        textColor = contentColorRes,
        textSize = textSizeSp,
        icon = iconRes,
        iconTint = iconTintRes ?: contentColorRes,
        iconGravity = iconGravity,
        backgroundTint = backgroundTint,
        backgroundColor = fillColorRes,
        strokeColor = borderColorRes,
        strokeWidth = if (borderColorRes != null) factory.ctx.px(1) else 0,
    )

    /** An icon button on a coloured background. */
    @JvmStatic
    fun IconMaterialButton(
        context: Context,
        @DrawableRes icon: Int,
        @ColorRes backgroundColor: Int,
        @ColorRes iconTint: Int = 0,
    ): MaterialButton = iconOnlyButton(context, icon, iconTint, context.px(8), backgroundColor, 0, 0, null, 0)

    /** A flat text button. */
    @JvmStatic
    fun BaseMaterialButton(
        context: Context,
        @StringRes text: Int,
        @ColorRes textColor: Int,
    ): MaterialButton = buildMaterialButton(context, text = text, textColor = textColor).apply {
        // Applied after the build, so it replaces any fill and leaves a flat text button.
        backgroundTintList = ColorStateList.valueOf(Color.TRANSPARENT)
    }
}

/** A text button of this layout; colours are resources. */
fun Ui.createButton(
    @StringRes textResId: Int,
    @ColorRes textColorResId: Int? = null,
    textSize: Float? = null,
    cornerRadius: Int? = null,
    @ColorRes strokeColorResId: Int? = null,
    strokeWidth: Int = 0,
    @DrawableRes iconRes: Int? = null,
    @ColorRes iconTintRes: Int? = null,
    iconGravity: Int? = null,
    backgroundTint: ColorStateList? = null,
    paddingHorizontal: Int? = null,
): MaterialButton = buildMaterialButton(
    ctx,
    text = textResId,
    textColor = textColorResId,
    textSize = textSize,
    icon = iconRes,
    iconTint = iconTintRes,
    iconGravity = iconGravity,
    backgroundTint = backgroundTint,
    strokeColor = strokeColorResId,
    strokeWidth = strokeWidth,
    cornerRadius = cornerRadius,
).apply {
    // Sets only the left and right padding and keeps the button's current top and bottom.
    paddingHorizontal?.let { setPadding(it, paddingTop, it, paddingBottom) }
}

/** [createButton] for [owner]. */
fun createButton(owner: Ui, @StringRes textResId: Int, paddingHorizontal: Int = 0): MaterialButton =
    owner.createButton(textResId, paddingHorizontal = paddingHorizontal)

/** A plain text button. */
fun Context.createButton(@StringRes textResId: Int): MaterialButton = buildMaterialButton(this, text = textResId)

/**
 * A round icon button with no stroke; 0 colours mean a transparent fill and the default ripple.
 */
fun Context.createIconButton(
    @DrawableRes iconRes: Int,
    @ColorRes iconTintRes: Int,
    buttonPadding: Int = 0,
    @ColorRes backgroundColorRes: Int = 0,
    @ColorRes rippleColorRes: Int = 0,
): MaterialButton = iconOnlyButton(this, iconRes, iconTintRes, buttonPadding, backgroundColorRes, 0, rippleColorRes, null, 0)

/** A small icon button whose icon takes [text_color]. */
fun Context.iconButton(@DrawableRes icon: Int, @ColorRes text_color: Int): MaterialButton =
    iconOnlyButton(this, icon, text_color, px(4), 0, 0, 0, null, 0)

/**
 * The same divider view as ButtonFactory.createDivider.
 */
fun Context.createDivider(): View = dividerView(this)

/**
 * All four dp helpers use the same truncating px conversion of their context's density.
 */
fun Ui.dip(value: Int): Int = ctx.px(value)
fun AppBarComponent.dip(value: Int): Int = getCtx().px(value)
fun Ui.dpToPx(value: Int): Int = ctx.px(value)
fun View.dpToPx(value: Int): Int = context.px(value)
