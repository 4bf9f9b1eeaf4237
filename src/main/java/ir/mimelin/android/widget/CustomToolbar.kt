package ir.mimelin.android.widget

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.Toolbar
import analytics.FontUtils
import android.widget.TextView

/**
 * The screens' plain toolbar: a title (in the app font) and one icon, the back or action icon,
 * whose taps go to the [OnActionIconClickListener].
 */
class CustomToolbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : Toolbar(context, attrs) {

    /** Taps on the toolbar's icon; implement the form the screen needs. */
    interface OnActionIconClickListener {
        fun onClick() {}
        fun onClick(view: CustomToolbar?) {}
        fun onActionIconClick() {}
    }

    /** Sets the icon shown at the toolbar's start. */
    fun setIcon(@DrawableRes iconRes: Int) = setNavigationIcon(iconRes)

    fun setOnActionIconClickListener(listener: OnActionIconClickListener?) {
        setNavigationOnClickListener {
            listener?.onClick()
            listener?.onClick(this)
            listener?.onActionIconClick()
        }
    }

    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)
        applyTitleFont()
    }

    private fun applyTitleFont() {
        for (i in 0 until childCount) {
            (getChildAt(i) as? TextView)?.let { if (it.text == title) it.typeface = FontUtils.medium(context) }
        }
    }
}
