package styling

import com.google.android.material.button.MaterialButton
import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import analytics.FontUtils
import ir.mimelin.android.R

/**
 * Styling setters for views built in code. The screens reach this one object under several
 * names (`ViewStyler`, `ViewStyler2`, `TextViewStyler` in various packages). Methods taking a
 * `@ColorRes` read the colour from resources; those taking a `@ColorInt` use it as given.
 */
object ViewStyler {

    /** The app's default text style: regular font and primary text colour. */
    @JvmStatic
    fun style(view: TextView) {
        view.typeface = FontUtils.regular(view.context)
        view.setTextColor(ContextCompat.getColor(view.context, R.color.text_primary))
    }

    @JvmStatic fun body1(view: TextView) = style(view)

    @JvmStatic fun applyTextStyle(view: TextView) = style(view)

    /** The default text style, then [colorRes] as the text colour when given. */
    @JvmStatic
    @JvmOverloads
    fun applyStyle(view: TextView, @ColorRes colorRes: Int? = null) {
        style(view)
        colorRes?.let { view.setTextColor(ContextCompat.getColor(view.context, it)) }
    }

    /** Background colour from a colour resource. */
    @JvmStatic
    fun style(view: View, @ColorRes colorRes: Int) = setBackgroundColorRes(view, colorRes)

    @JvmStatic
    fun setBackgroundColorRes(view: View, @ColorRes colorRes: Int) =
        view.setBackgroundColor(ContextCompat.getColor(view.context, colorRes))

    @JvmStatic fun applyBackground(view: View, @ColorRes colorRes: Int) = setBackgroundColorRes(view, colorRes)

    /** Loading placeholders are blocks of [colorRes]. */
    @JvmStatic fun applyPlaceholderColor(view: View, @ColorRes colorRes: Int) = setBackgroundColorRes(view, colorRes)

    @JvmStatic fun setBackgroundRes(view: View, @DrawableRes res: Int) = view.setBackgroundResource(res)

    @JvmStatic fun setBackgroundResource(view: View, @DrawableRes res: Int) = view.setBackgroundResource(res)

    @JvmStatic fun tintBackground(view: View, @ColorInt color: Int) =
        ViewCompat.setBackgroundTintList(view, ColorStateList.valueOf(color))

    @JvmStatic fun applyTint(view: View, @ColorRes colorRes: Int) =
        tintBackground(view, ContextCompat.getColor(view.context, colorRes))

    @JvmStatic fun setTextColor(view: TextView, @ColorInt color: Int) = view.setTextColor(color)

    @JvmStatic fun applyColor(view: TextView, @ColorInt color: Int) = view.setTextColor(color)

    @JvmStatic fun setHintColor(view: TextView, @ColorInt color: Int) = view.setHintTextColor(color)

    @JvmStatic fun setIconColor(view: ImageView, @ColorInt color: Int) = view.setColorFilter(color)

    /** Tints an icon button's icon; a missing button is skipped. */
    @JvmStatic fun setIconColor(view: MaterialButton?, @ColorInt color: Int) {
        view?.iconTint = ColorStateList.valueOf(color)
    }

    @JvmStatic fun setLines(view: TextView, lines: Int) = view.setLines(lines)

    @JvmStatic fun setDrawablePadding(view: TextView, padding: Int) {
        view.compoundDrawablePadding = padding
    }

    /** The same [padding] (pixels) on all four sides. */
    @JvmStatic fun setPaddingDp(view: View, padding: Int) = view.setPadding(padding, padding, padding, padding)
}
