/*
 * A guide sheet built from chained setters that each return the builder; show then builds the view
 * tree and opens it in a new BottomSheetDialog. Nothing is built before show, so setters called
 * afterwards do not change a sheet already open. Calling show again opens another dialog from the
 * same settings. The alias setters at the end only forward to the six real ones.
 */
package ir.mimelin.android.ui.useful

import android.content.Context
import android.graphics.Typeface
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import markup.ApiResponse
import coil.load
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.button.MaterialButton
import ir.mimelin.android.R

/**
 * Guide sheet shown before a service: a title, an optional description, the guide's markup items
 * (picture, title, text) and a confirm button. Built with chained setters, then [show]n. The
 * confirm button runs the confirm action and closes the sheet; closing it any way runs the
 * dismiss action.
 */
class MarkupBottomSheet(private val context: Context) {

    private var title: String = ""
    private var description: String = ""
    /**
     * The button text is read from resources when the builder is created, so it is the localised
     * OK unless setButtonText replaces it.
     */
    private var buttonText: String = context.getString(R.string.ok)
    private var items: List<ApiResponse.FineItem> = emptyList()
    private var onConfirm: () -> Unit = {}
    private var onDismiss: () -> Unit = {}

    fun setTitle(title: String) = apply { this.title = title }

    fun setDescription(description: String) = apply { this.description = description }

    fun setButtonText(text: String) = apply { buttonText = text }

    /**
     * A null list is stored as empty, so show adds no guide items.
     */
    fun setItems(items: List<ApiResponse.FineItem>?) = apply { this.items = items ?: emptyList() }

    fun setOnConfirm(action: () -> Unit) = apply { onConfirm = action }

    fun setOnDismiss(action: () -> Unit) = apply { onDismiss = action }

    fun show() {
        val density = context.resources.displayMetrics.density
        val pad = (16 * density).toInt()
        val content = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(pad, pad, pad, pad)
        }
        // Null or empty texts add no view, so a missing description or item title leaves no blank
        // padded row. The vertical padding is pad / 4: at density 3, pad is 48 px and each text
        // gets 12 px above and below.
        fun addText(value: String?, size: Float, bold: Boolean = false) {
            if (value.isNullOrEmpty()) return
            content.addView(TextView(context).apply {
                text = value
                textSize = size
                if (bold) setTypeface(typeface, Typeface.BOLD)
                setPadding(0, pad / 4, 0, pad / 4)
            })
        }
        addText(title, 18f, bold = true)
        addText(description, 14f)
        for (item in items) {
            // An item without an image gets no ImageView. With match-parent width, wrap-content
            // height and adjustViewBounds, the loaded picture keeps its aspect ratio.
            item.image?.let { url ->
                content.addView(ImageView(context).apply {
                    adjustViewBounds = true
                    load(url)
                }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            }
            addText(item.title, 15f, bold = true)
            addText(item.description, 14f)
        }
        val dialog = BottomSheetDialog(context)
        content.addView(MaterialButton(context).apply {
            text = buttonText
            setOnClickListener {
                // The confirm action runs before dismiss, and dismissing fires the dismiss
                // listener, so a button click runs onConfirm and then onDismiss.
                onConfirm()
                dialog.dismiss()
            }
        }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        // Everything sits in a ScrollView, so a long guide scrolls inside the sheet.
        dialog.setContentView(ScrollView(context).apply { addView(content) })
        dialog.setOnDismissListener { onDismiss() }
        dialog.show()
    }

    // Other names the screens use for the setters above.

    fun withTitle(title: String) = setTitle(title)
    fun title(title: String) = setTitle(title)
    fun setSheetTitle(title: String) = setTitle(title)
    fun withButtonText(text: String) = setButtonText(text)
    fun buttonText(text: String) = setButtonText(text)
    fun setOkText(text: String) = setButtonText(text)
    fun setPositiveButton(text: String) = setButtonText(text)
    fun withMarkups(items: List<ApiResponse.FineItem>?) = setItems(items)
    fun items(items: List<ApiResponse.FineItem>?) = setItems(items)
    fun setMarkups(items: List<ApiResponse.FineItem>?) = setItems(items)
    fun setGuideItems(items: List<ApiResponse.FineItem>?) = setItems(items)
    fun onButtonClick(action: () -> Unit) = setOnConfirm(action)
    fun setOkListener(action: () -> Unit) = setOnConfirm(action)
    fun onClose(action: () -> Unit) = setOnDismiss(action)
    fun setDismissListener(action: () -> Unit) = setOnDismiss(action)
    fun showSheet() = show()
}
