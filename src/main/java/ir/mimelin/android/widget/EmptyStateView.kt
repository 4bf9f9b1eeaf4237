/*
 * A card that inflates EmptyStateBinding into itself, fills its description and logo from the
 * EmptyStateView XML attributes, then clears the card's background. After construction,
 * setDescription, setSubDescription and setLogo each update both the stored value and the bound
 * view.
 */
package ir.mimelin.android.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import analytics.ResourceUtils
import ir.mimelin.android.R
import app.binding.EmptyStateBinding

class EmptyStateView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : androidx.cardview.widget.CardView(context, attrs, defStyleAttr) {

    private var description: String

    private var subDescription: String = ""

    @DrawableRes
    var logo: Int = 0

    val binding: EmptyStateBinding

    init {
        // attachToParent is true, so the inflated views become children of this card and no
        // addView is needed.
        binding = EmptyStateBinding.inflate(
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater, this, true
        )

        val array =
            context.obtainStyledAttributes(
                attrs,
                R.styleable.EmptyStateView,
                defStyleAttr,
                0
            )

        // A missing title attribute gives an empty description. A missing icon leaves logo at 0,
        // and the image then keeps whatever the inflated layout sets.
        description = array.getString(R.styleable.EmptyStateView_title) ?: ""
        logo = array.getResourceId(R.styleable.EmptyStateView_icon, 0)
        binding.descriptionText.text = description
        if (logo != 0) binding.logoImage.setImageResource(logo)

        // Recycled only after both values are read; the TypedArray must not be used after this.
        array.recycle()
        resetBackground()
    }

    private fun resetBackground(){
        setBackground(null)
    }

    fun setDescription(description: String) {
        this.description = description
        binding.descriptionText.text = description
    }

    /**
     * @param tint use -1 to not override tint
     */
    fun setLogo(@DrawableRes logo: Int, @ColorRes tint: Int = -1) {
        this.logo = logo
        with(binding.logoImage){
            setImageDrawable(ResourceUtils.drawableOf(this@EmptyStateView.context, logo))
            // With the default -1 no filter is set, so a tint applied by an earlier call stays in
            // place.
            if (tint != -1) setColorFilter(ResourceUtils.colorOf(this@EmptyStateView.context, tint))
        }
    }

    fun setSubDescription(subDescription: String) {
        this.subDescription = subDescription
        binding.subDescriptionText.text = subDescription
    }
}
