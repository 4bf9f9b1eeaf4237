/*
 * Builds an empty-state panel: a vertical, centred LinearLayout holding an illustration, a title,
 * an optional secondary line and an optional action button, all set up when the class is
 * constructed. createPlaceholder fills in defaults (no title, background, texts, icon or action)
 * and passes everything on to the constructor. Property initialisers run in declaration order, so
 * the four child views exist before root adds them. For the title, the secondary text and the
 * button text, both 0 and null mean the item is absent.
 */
package app.appbar

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import analytics.FontUtils
import ir.mimelin.android.R
import splitties.views.dsl.core.Ui

/**
 * The empty state of a list: an illustration, a title, optionally a secondary line and a main
 * action button that runs the action.
 */
class PlaceholderView(
    override val ctx: Context,
    @DrawableRes icon: Int,
    @StringRes title: Int,
    @ColorRes background: Int?,
    @StringRes mainActionText: Int?,
    @StringRes secondaryActionText: Int?,
    @DrawableRes mainActionIcon: Int?,
    action: (() -> Unit)?,
) : Ui {

    val iconView = ImageView(ctx).apply { setImageResource(icon) }

    val titleView = TextView(ctx).apply {
        // A title of 0, which is createPlaceholder's default, leaves the text unset instead of
        // looking up resource 0.
        if (title != 0) setText(title)
        gravity = Gravity.CENTER
        textSize = 14f
        typeface = FontUtils.medium(ctx)
        setTextColor(ContextCompat.getColor(ctx, R.color.text_primary))
    }

    val secondaryView = TextView(ctx).apply {
        gravity = Gravity.CENTER
        textSize = 12f
        typeface = FontUtils.regular(ctx)
        // Unless a non-zero string resource is given, the secondary line is GONE, so it takes no
        // space in the column.
        if (secondaryActionText != null && secondaryActionText != 0) setText(secondaryActionText) else visibility = View.GONE
    }

    /**
     * A missing text is passed on as 0, and a zero icon is passed on as null.
     */
    val actionButton = buildMaterialButton(ctx, text = mainActionText ?: 0, icon = mainActionIcon?.takeIf { it != 0 }).apply {
        // The button is hidden whenever there is no text, even if an icon or an action was given.
        if (mainActionText == null || mainActionText == 0) visibility = View.GONE
        // The action is read at tap time, so a null action makes a tap do nothing.
        setOnClickListener { action?.invoke() }
    }

    override val root: LinearLayout = LinearLayout(ctx).apply {
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER
        // This is 24 dp in whole pixels, truncated. For example, at density 2.75 it gives 66.
        val pad = (24 * resources.displayMetrics.density).toInt()
        setPadding(pad, pad, pad, pad)
        // A background is set only for a non-null colour resource; otherwise the layout keeps
        // none.
        background?.let { setBackgroundColor(ContextCompat.getColor(ctx, it)) }
        // The icon is a 160 dp square, for example 440 px at density 2.75.
        val size = (160 * resources.displayMetrics.density).toInt()
        addView(iconView, LinearLayout.LayoutParams(size, size))
        // The title and the button sit half the padding (12 dp) below the view above them; the
        // secondary line gets no margin.
        addView(titleView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply { topMargin = pad / 2 })
        addView(secondaryView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        addView(actionButton, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply { topMargin = pad / 2 })
    }
}

/** An empty-state placeholder; see [PlaceholderView]. */
fun Context.createPlaceholder(
    @DrawableRes icon: Int,
    @StringRes title: Int = 0,
    @ColorRes background: Int? = null,
    @StringRes mainActionText: Int? = null,
    @StringRes secondaryActionText: Int? = null,
    @DrawableRes mainActionIcon: Int? = null,
    action: (() -> Unit)? = null,
): PlaceholderView = PlaceholderView(this, icon, title, background, mainActionText, secondaryActionText, mainActionIcon, action)
