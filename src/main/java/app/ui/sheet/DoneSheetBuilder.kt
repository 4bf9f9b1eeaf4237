/*
 * Builds and shows a bottom sheet that confirms a finished action, with a highlighted main text,
 * an extra line, one button and a success icon. Construction inflates the layout and creates the
 * dialog at once. The chained setters only store values. show() copies those values onto the
 * inflated views, attaches the content to the dialog, expands it and displays it. Tapping the
 * button closes the sheet first and then calls the stored listener. After dismiss() the dialog
 * reference is null, so createDialog() has to run again before another show() can display
 * anything.
 */
package app.ui.sheet

import analytics.colorOf
import android.content.Context
import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.button.MaterialButton
import ir.mimelin.android.R
import ir.mimelin.android.widget.SpannableTextView

class DoneSheetBuilder(private val context: Context) {

    private var dialog: BottomSheetDialog? = null
    private var contentView: View? = null
    private var behavior: BottomSheetBehavior<*>? = null
    private var mainTextView: SpannableTextView? = null
    private var extraTextView: TextView? = null

    private var listener: DoneClickListener? = null
    private var description: String = ""
    private var descriptionExtra: String = ""
    /**
     * A string resource id handed to MaterialButton.setText in show(), not literal text.
     */
    private var buttonText = 0
    /**
     * A color resource id, resolved to an actual color only when show() runs.
     */
    private var highlightColor = R.color.rusty_red
    @ColorInt
    private var buttonColor: Int? = null
    private var iconTint: Int? = null

    init {
        createDialog()
    }

    fun createDialog() {
        contentView = View.inflate(context, R.layout.dialog_done, null)
        dialog = BottomSheetDialog(context, R.style.BaseBottomSheetDialog)
    }

    /**
     * The reference is cleared after dismissing, so a second call does nothing.
     */
    fun dismiss() {
        if (dialog != null) {
            dialog?.dismiss()
            dialog = null
        }
    }

    fun setButtonText(text: Int): DoneSheetBuilder {
        this.buttonText = text
        return this
    }

    fun setDescription(description: String): DoneSheetBuilder {
        this.description = description
        return this
    }

    fun setDescriptionExtra(descriptionExtra: String): DoneSheetBuilder {
        this.descriptionExtra = descriptionExtra
        return this
    }

    fun setDoneClickListener(onDoneClickListener: DoneClickListener): DoneSheetBuilder {
        this.listener = onDoneClickListener
        return this
    }

    fun setIconTint(@ColorInt colorInt: Int): DoneSheetBuilder {
        this.iconTint = colorInt
        return this
    }

    fun setButtonColor(color: Int): DoneSheetBuilder {
        this.buttonColor = color

        return this
    }

    fun show() {
        mainTextView = contentView?.findViewById(R.id.descriptionTextView)
        extraTextView = contentView?.findViewById(R.id.descriptionExtraTextView)

        mainTextView?.setHighlightedTextColor(context.colorOf(highlightColor))
        mainTextView?.setMainText(description)
        extraTextView?.text = descriptionExtra

        contentView?.findViewById<MaterialButton?>(R.id.buttonDone)?.setText(buttonText)
        buttonColor?.let { intColor ->
            contentView?.findViewById<MaterialButton?>(R.id.buttonDone)?.backgroundTintList = ColorStateList.valueOf(intColor)
        }
        // The listener field is read at tap time, so the sheet closes before the callback runs,
        // and a listener set after show() is still used.
        contentView?.findViewById<View?>(R.id.buttonDone)?.setOnClickListener {
            dismiss()
            listener?.onClick()
        }

        iconTint?.let { contentView?.findViewById<ImageView?>(R.id.successImageView)?.setColorFilter(it) }

        dialog?.setContentView(contentView!!)

        // The content view only gains a parent once setContentView has placed it inside the
        // dialog's sheet container, so this lookup must come after that call.
        behavior = BottomSheetBehavior.from((contentView?.parent as View))
        behavior?.state = BottomSheetBehavior.STATE_EXPANDED
        dialog?.show()
    }

    interface DoneClickListener {
        fun onClick()
    }

    /** The button's listener as the "my items" page names it. */
    interface OnButtonClickListener : DoneClickListener

    /**
     * Same effect as setDoneClickListener, so either call replaces the listener set by the other.
     */
    fun onButtonClick(listener: DoneClickListener): DoneSheetBuilder = setDoneClickListener(listener)

    companion object
}
