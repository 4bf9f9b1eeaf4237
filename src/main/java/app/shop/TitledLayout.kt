/*
 * Builds, at construction time, a vertical centered layout with an icon above a title label and
 * exposes it as the TitleView root. Building the layout fills imageView and textView from inside
 * its initializer, and setTitleAndIcon later updates both through those references.
 */
package app.shop

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import ir.mimelin.android.R
import appbar.dip
import com.google.android.material.textfield.k_2
import styles.ViewStyler
import views.ViewFactory

class TitledLayout(
    override val ctx: Context,
    private val title: String,
    @ColorInt private val primaryColor: Int
) : TitleView {

    //region Layout

    private val layout: LinearLayout = LinearLayout(ViewFactory.wrapContext(ctx, 0)).apply {
        id = View.NO_ID
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER

        val icon = ViewFactory.forContext(context).createView(ImageView::class.java, ViewFactory.wrapContext(context, 0))
        icon.id = View.NO_ID
        // Assigns the lateinit imageView that setTitleAndIcon later writes to; it starts with a
        // fixed drawable.
        imageView = (icon as ImageView).apply {
            setImageResource(2131231210)
        }
        val iconParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        iconParams.gravity = Gravity.CENTER_HORIZONTAL
        addView(imageView, iconParams)

        val label = ViewFactory.forContext(context).createView(TextView::class.java, ViewFactory.wrapContext(context, 0))
        label.id = View.NO_ID
        // Assigns the lateinit textView and gives it the R.id.title id.
        textView = (label as TextView).apply {
            this.id = R.id.title
            text = title
            k_2.a(this)
            ViewStyler.style(this)

            // Size and color are set after the styling calls, so these values win over any size or
            // color those calls set.
            textSize = 16f
            setTextColor(primaryColor)
        }
        val labelParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Offsets the label from the icon above it.
        labelParams.topMargin = this@TitledLayout.dip(24)
        labelParams.gravity = Gravity.CENTER_HORIZONTAL
        addView(textView, labelParams)
    }

    //endregion

    //region Properties

    private lateinit var imageView: ImageView
    private lateinit var textView: TextView

    //endregion

    //region Superclass Implementation

    override val root: LinearLayout
        get() = layout

    /**
     * The title is always replaced, while a null icon keeps the image already shown.
     */
    override fun setTitleAndIcon(title: Int, icon: Int?) {
        textView.setText(title)
        icon?.let(imageView::setImageResource)
    }

    //endregion
}
