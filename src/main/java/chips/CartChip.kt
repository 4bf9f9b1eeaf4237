package chips

import android.content.Context
import android.content.res.ColorStateList
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import analytics.FontUtils
import com.google.android.material.chip.Chip
import splitties.views.dsl.core.Ui
import themes.ThemeBuilder

/**
 * A checkable filter chip for a ChipGroup. [chipTag] (kept as the view's tag) tells the group's
 * listener which filter it is; [root] is the chip itself, for adding it to the group.
 */
class CartChip(context: Context) : Chip(ThemeBuilder(context).build()), Ui {

    init {
        id = View.generateViewId()
        isCheckable = true
        checkedIcon = null
        typeface = FontUtils.regular(context)
    }

    override val ctx: Context get() = context

    override val root: CartChip get() = this

    var chipTag: String?
        get() = tag as? String
        set(value) {
            tag = value
        }

    /** The chip text and, unless [icon] is 0, its icon. */
    fun setTitle(title: String, @DrawableRes icon: Int) {
        text = title
        if (icon != 0) setChipIconResource(icon)
    }

    fun setChipBackground(@ColorRes color: Int) {
        chipBackgroundColor = ColorStateList.valueOf(ContextCompat.getColor(context, color))
    }

    /** Checks this chip. */
    fun setChecked() {
        isChecked = true
    }
}

fun createCartChip(context: Context): CartChip = CartChip(context)

@JvmName("createCartChipOf")
fun Context.createCartChip(): CartChip = CartChip(this)
