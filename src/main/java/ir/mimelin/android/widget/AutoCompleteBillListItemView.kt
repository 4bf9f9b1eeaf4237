/*
 * Wraps the bill_list_item data-binding layout, which is inflated and attached to this
 * LinearLayout at construction, and exposes setters for its icon, title and subtitle. Passing null
 * to the icon, title or subtitle setter hides that view. A null color or typeface leaves the
 * current styling unchanged.
 */
package ir.mimelin.android.widget

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import app.binding.BillListItemBinding
import ir.mimelin.android.R

class AutoCompleteBillListItemView(context: Context) : LinearLayout(context, null, 0) {

    lateinit var binding: BillListItemBinding

    init {
        val inflater = (context!!).getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        binding = DataBindingUtil.inflate(inflater, R.layout.bill_list_item, this, true)
    }


    /**
     * The watcher is attached to the subtitle field, not the title. Pass the same instance to
     * removeTitleTextWatcher to detach it.
     */
    fun setTitleTextWatcher(textWatcher: TextWatcher) {
        binding.subtitle?.addTextChangedListener(textWatcher)
    }


    fun removeTitleTextWatcher(textWatcher: TextWatcher) {
        binding.subtitle?.removeTextChangedListener(textWatcher)
    }


    fun setIcon(icon: Drawable?) {
        if (icon != null) {
            binding.ivIcon.visibility = View.VISIBLE
            binding.ivIcon.setImageDrawable(icon)
        } else binding.ivIcon.visibility = View.GONE
    }

    /**
     * ImageView keeps the color filter on the view, so it also applies to a drawable set later by
     * setIcon.
     */
    fun setIconColor(color: Int?) {
        if (color != null)
            binding.ivIcon.setColorFilter(color)
    }

    fun setSubTitle(subTitle: String?) {
        if (subTitle != null) {
            binding.subtitle.visibility = View.VISIBLE
            binding.subtitle?.setText(subTitle)
        } else binding.subtitle.visibility = View.GONE

    }


    fun setTitle(title: String?) {
        if (title != null) {
            binding.title.visibility = View.VISIBLE
            binding.title?.text = title
        } else binding.title.visibility = View.GONE

    }

    fun setTitleColor(color: Int) {
        binding.title.setTextColor(color)
    }

    fun setTitleTypeFace(typeface: Typeface?) {
        if (typeface != null)
            binding.title.typeface = typeface
    }

}
