/*
 * A single-choice list sheet built from stored settings. Items of any type are labelled by
 * reflection, and the tag given at construction is passed back with each pick. show creates the
 * dialog; its local fill rebuilds the rows for each search text while keeping every item's index
 * in the full list. Tapping a row dismisses the dialog first, then calls the listener.
 */
package ir.mimelin.android.ui.useful

import android.content.Context
import android.graphics.Typeface
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import analytics.FontUtils
import com.google.android.material.bottomsheet.BottomSheetDialog
import themes.ThemeBuilder

/**
 * A bottom sheet to pick one item of a list (provinces, cities, genders, …), with an optional
 * search field. Each item is shown by its `title`, `nameFa` or `name` property (else its text
 * form); the listeners get the picked position and this sheet's [tag]. The preselected item is
 * shown in bold.
 */
class SelectItemBottomSheet @JvmOverloads constructor(
    context: Context,
    private val tag: Int,
    private val cancelable: Boolean = true,
) {
    interface OnItemSelectedListener {
        fun onItemSelected(position: Int, tag: Int)
    }

    interface ItemSelectListener {
        fun onItemSelected(position: Int, tag: Int)
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int, tag: Int)
    }

    private val themed = ThemeBuilder(context).build()
    private var title: String? = null
    /**
     * Items are untyped. A null list becomes empty, and the sheet then shows only its title and
     * search box.
     */
    private var items: List<*> = emptyList<Any>()
    private var selected: Any? = null
    private var searchable = false
    private var onPicked: ((Int) -> Unit)? = null

    fun title(title: String) = apply { this.title = title }
    fun setTitle(title: String) = title(title)

    fun items(items: List<*>?) = apply { this.items = items ?: emptyList<Any>() }
    fun setItems(items: List<*>?) = items(items)

    /** Marks the item whose label, value or id equals [value]. */
    fun selected(value: Any?) = apply { selected = value }
    fun setSelectedValue(value: Any?) = selected(value)
    fun setSelectedItemId(id: Any?) = selected(id)

    fun setSearchable(searchable: Boolean) = apply { this.searchable = searchable }

    /**
     * Each of the three listener setters replaces onPicked, so only the listener set last is
     * called.
     */
    fun setOnItemSelectedListener(listener: OnItemSelectedListener) = apply { onPicked = { listener.onItemSelected(it, tag) } }
    fun setItemSelectListener(listener: ItemSelectListener) = apply { onPicked = { listener.onItemSelected(it, tag) } }
    fun setOnItemClickListener(listener: OnItemClickListener) = apply { onPicked = { listener.onItemClick(it, tag) } }

    fun show() {
        val dialog = BottomSheetDialog(themed).apply { setCancelable(cancelable) }
        val pad = (16 * themed.resources.displayMetrics.density).toInt()
        val rows = LinearLayout(themed).apply { orientation = LinearLayout.VERTICAL }
        fun fill(filter: String) {
            rows.removeAllViews()
            items.forEachIndexed { index, item ->
                val label = labelOf(item)
                // The filter matches any part of the label, ignoring case. Skipped items keep
                // their original index: with items A, B and C and a filter matching only C, the
                // single row still reports position 2.
                if (filter.isNotEmpty() && !label.contains(filter, ignoreCase = true)) return@forEachIndexed
                rows.addView(TextView(themed).apply {
                    text = label
                    textSize = 15f
                    // The preselected item is bold. When FontUtils.regular returns null, the other
                    // rows fall back to Typeface.DEFAULT.
                    typeface = if (isSelected(item, label)) FontUtils.bold(themed) else FontUtils.regular(themed) ?: Typeface.DEFAULT
                    setPadding(pad, pad / 2, pad, pad / 2)
                    setOnClickListener {
                        dialog.dismiss()
                        onPicked?.invoke(index)
                    }
                })
            }
        }
        val content = LinearLayout(themed).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(0, pad, 0, pad)
            title?.let { addView(TextView(themed).apply { text = it; typeface = FontUtils.bold(themed); textSize = 16f; setPadding(pad, 0, pad, pad / 2) }) }
            if (searchable) addView(EditText(themed).apply {
                typeface = FontUtils.regular(themed)
                addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                    // Each edit rebuilds all rows with the new text, so clearing the field
                    // restores the full list.
                    override fun afterTextChanged(s: Editable?) = fill(s?.toString().orEmpty())
                })
            })
            addView(ScrollView(themed).apply { addView(rows) })
        }
        fill("")
        dialog.setContentView(content)
        dialog.show()
    }

    private fun isSelected(item: Any?, label: String): Boolean {
        val s = selected ?: return false
        // An item counts as selected when any of these matches the stored value: the item itself,
        // its label, or the text returned by its getValue, getId, getItemId or getName. So
        // selected(5) marks both an item whose getId() returns 5 and one labelled "5".
        return s == item || s.toString() == label || listOf("getValue", "getId", "getItemId", "getName").any { property(item, it)?.toString() == s.toString() }
    }

    private companion object {
        /** The item's display text: its title, Persian name or name, else its text form. */
        fun labelOf(item: Any?): String =
            listOf("getTitle", "getNameFa", "getName").firstNotNullOfOrNull { property(item, it)?.toString() } ?: item.toString()

        fun property(item: Any?, getter: String): Any? =
            item?.let { runCatching { it.javaClass.getMethod(getter).invoke(it) }.getOrNull() }
    }
}
