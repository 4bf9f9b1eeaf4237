package sort

import analytics.FontUtils
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog

/** A sort order of a product list: [value] is the key sent to the server, [label] what is shown. */
data class SortOption(val value: String, val label: String)

/** A bottom sheet listing sort orders; tapping one hands it to the sheet's listener. */
interface SortBottomSheetUi {
    fun setItems(options: List<SortOption>)
    fun show()
    fun dismiss()
}

object SortBottomSheetFactory {
    fun create(context: Context, onItemSelected: (SortOption) -> Unit): SortBottomSheetUi =
        SortBottomSheet(context, onItemSelected)
}

private class SortBottomSheet(private val context: Context, private val onItemSelected: (SortOption) -> Unit) :
    SortBottomSheetUi {
    private val dialog = BottomSheetDialog(context)
    private val list = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        layoutDirection = View.LAYOUT_DIRECTION_RTL
    }

    init {
        dialog.setContentView(list)
    }

    override fun setItems(options: List<SortOption>) {
        list.removeAllViews()
        val padding = (16 * context.resources.displayMetrics.density).toInt()
        options.forEach { option ->
            list.addView(TextView(context).apply {
                text = option.label
                typeface = FontUtils.getTypeface(context)
                textSize = 14f
                setPadding(padding, padding, padding, padding)
                setOnClickListener { onItemSelected(option) }
            })
        }
    }

    override fun show() = dialog.show()

    override fun dismiss() = dialog.dismiss()
}
