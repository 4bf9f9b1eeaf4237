/*
 * A MaterialButton whose look depends on the style attribute given as buttonType, which is also
 * passed to MaterialButton as its default style. On construction, init sets wrap-content by 36 dp
 * layout params and runs applyStyle. applyStyle sets the padding, a new view id, zero insets, the
 * optional text, the font and the corner radius, then sets colors for the four style attributes it
 * knows. Any other attribute keeps only its theme colors.
 */
package ir.mimelin.android.widget

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.os.Build
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import analytics.FontUtils
import analytics.ResourceUtils
import com.google.android.material.button.MaterialButton
import ir.mimelin.android.R

@SuppressLint("ViewConstructor")
open class HSButton(
    context: Context,
    private var buttonType: Int,
    @StringRes private var textRes: Int
) : MaterialButton(context, null, buttonType) {

    /**
     * A button of the style attribute [defStyleAttr] with no text (set later); the text attributes
     * of the style [defStyleRes] are applied on top. The context must not be null.
     */
    constructor(context: Context?, defStyleAttr: Int, defStyleRes: Int?) : this(context as Context, defStyleAttr, 0) {
        // This runs after init, so applyStyle has already finished and any text attributes that
        // the appearance declares replace the ones applyStyle set.
        if (defStyleRes != null && defStyleRes != 0) setTextAppearance(defStyleRes)
    }

    init {
        // Height is fixed at 36 dp here; a parent that adds the button with its own params
        // replaces these.
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ResourceUtils.dpToPx(36))
        applyStyle()
    }


    private fun setBackColor(@ColorRes color: Int) {
        // Resolves the color resource and wraps it in a tint list with one color for every state.
        backgroundTintList = ColorStateList.valueOf(ResourceUtils.getColorCompat(context, color))
    }


    fun applyStyle() {
        setPadding(
            context.resources.getDimensionPixelSize(R.dimen.small_spacing),
            0,
            context.resources.getDimensionPixelSize(R.dimen.small_spacing),
            0
        )
        // Each call gives the button a new generated id, so calling applyStyle again changes its
        // id.
        id = View.generateViewId()
        insetTop = 0
        insetBottom = 0
        // A textRes of 0, as passed by the secondary constructor, keeps whatever text the button
        // already has.
        if (textRes != 0) {
            setText(textRes)
        }
        typeface = FontUtils.getRegularFont(context)
        setCornerRadiusResource(R.dimen.smaller_spacing)
        // The style attribute selects the colors; in the bordered style the stroke width of 5 is
        // in pixels.
        when (buttonType) {
            R.attr.styleHSButtonContainedMedium -> {
                setRippleColorResource(R.color.colorPrimaryLightDeep)
                setBackColor(R.color.colorSurface08)
                setTextColor(ResourceUtils.getColorCompat(context, R.color.colorPrimaryDeep))
            }

            R.attr.styleHSButtonBordered -> {
                setRippleColorResource(R.color.colorActionActive)
                setTextColor(ResourceUtils.getColorCompat(context, R.color.colorView))
                setStrokeColorResource(R.color.colorError)
                strokeWidth = (5)
            }

            R.attr.styleHSButtonText -> {
                if (Build.VERSION.SDK_INT >= 23) {
                    backgroundTintList = ColorStateList.valueOf(ResourceUtils.getColorCompat(context, R.color.colorTransparent))
                } else {
                    backgroundTintList = ColorStateList.valueOf(ResourceUtils.getColorCompat(context, R.color.colorTransparent))
                }
                setTextColor(ResourceUtils.getColorCompat(context, R.color.colorTextButton))
            }

            R.attr.styleHSButtonContainedMediumInverse -> {
                setRippleColorResource(R.color.colorPrimaryLightDeep)
                setTextColor(ResourceUtils.getColorCompat(context, R.color.colorPrimaryLightDeepText))
            }

        }
    }

    companion object
}
