/*
 * Shows the dash_line_ground drawable and, through FIT_XY, stretches it to whatever bounds the
 * parent gives, such as the full-width, 1-high slot in DialogFragmentInvitation.
 */
package ir.mimelin.android.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import androidx.core.content.ContextCompat
import ir.mimelin.android.R

class DividerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : androidx.appcompat.widget.AppCompatImageView(context, attrs, defStyleAttr) {

    init {
        setImageDrawable(ContextCompat.getDrawable(context, R.drawable.dash_line_ground))
        scaleType = ImageView.ScaleType.FIT_XY
    }

}
