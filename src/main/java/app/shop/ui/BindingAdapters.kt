/*
 * Data-binding adapters for custom layout attributes: visibility, an image URL loaded as a rounded
 * image, nullable text, and a tint applied as a color filter.
 */
package app.shop.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.databinding.BindingAdapter
import extensions.gone
import extensions.loadRoundedImage
import extensions.show

object BindingAdapters {

    @BindingAdapter("visibility")
    @JvmStatic
    fun bindVisibility(view: View, visibility: Int) {
        // Only VISIBLE and GONE act here; any other value, such as INVISIBLE, leaves the view as
        // it was.
        if (visibility == View.VISIBLE) view.show()
        if (visibility == View.GONE) view.gone()
    }

    @BindingAdapter("setImageUrl")
    @JvmStatic
    fun bindImageUrl(view: ImageView, url: String) {
        view.loadRoundedImage(url)
    }

    @BindingAdapter("text")
    @JvmStatic
    fun bindText(textView: TextView, text: String?) {
        textView.text = text
    }

    @BindingAdapter("app:setTint")
    @JvmStatic
    fun bindTint(imageView: ImageView, @ColorRes color: Int) {
        imageView.setColorFilter(color)
    }
}
