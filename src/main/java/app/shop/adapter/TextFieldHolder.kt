/*
 * Binds one text-like form field into a TextFieldView and keeps the field's values in step with
 * what the user types. bind resets the reused view in turn: error text, focus, hint, limits, the
 * stored text, and then the input mode chosen by the field's type key. Typing goes through
 * TextChangeListener, which overwrites the field's values and calls fillBlanksListener.
 * Picker-type fields instead show an overlay frame whose click is passed to onItemCheckListener,
 * and IME actions are reported together with the row position.
 */
package app.shop.adapter

import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import analytics.gone
import analytics.visible
import app.inquiry.LayoutParamsBuilder.matchParent
import app.inquiry.LayoutParamsBuilder.newFrameParamsWithMargins
import app.inquiry.LayoutParamsBuilder.wrapContent
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.shop.Product.ProductField
import ir.mimelin.android.ui.shop.adapter.TextFieldView

/**
 * editorActionListener receives the IME action id and the bound position; onItemCheckListener
 * receives the field when its picker frame is clicked.
 */
class TextFieldHolder(
    val mItem: TextFieldView,
    val editorActionListener: (Int, Int) -> Unit,
    val onItemCheckListener: (ProductField) -> Unit,
    val fillBlanksListener: () -> Unit
) : FieldViewHolder(mItem) {

    override fun bind(requiredField: ProductField, position: Int) {
        mItem.layoutParams = newFrameParamsWithMargins(matchParent, wrapContent, Gravity.CENTER, 16f, 12f, 16f)
        // Hidden by default; only List, City and Province show it again below.
        mItem.frame.gone()
        val editText = mItem.editText
        // An errored field shows its description if it has one, and otherwise the required-field
        // message formatted with the title.
        if (requiredField.isError) {
            requiredField.description?.let { editText.error = it } ?: run {
                editText.error =
                    mItem.context.getString(R.string.required_field_can_not_be_empty_format, requiredField.title)
            }
        } else {
            editText.clearError()
        }
        // Single line unless the LongText branch below turns it off.
        editText.isSingleLine = true
        // Focus follows the field's flag, so the field marked focused takes the keyboard when its
        // row is bound.
        if (requiredField.isFocused) {
            editText.requestFocusAndShowKeyboard()
        } else {
            editText.clearFocus()
        }
        // Captures this bind's position, so the callback reports the row as it was when bound.
        editText.setEditorActionListener { actionId -> editorActionListener(actionId, position) }
        editText.hint = requiredField.hint
        editText.setAutoSetUnderText(true)
        // The field's own limit stays only for types below that set no other; for example, Date
        // keeps it while Phone becomes 11.
        editText.maxLength = requiredField.maxLength
        // The previous field's watcher is taken off first, so the text set here is not written into
        // that field.
        editText.setTextWatcher(null, true)
        // Restores the first stored value and clears any error, since a filled field is not empty;
        // a field with no value shows an empty box.
        if (requiredField.values.isNotEmpty()) {
            editText.setText(requiredField.values[0] as String)
            editText.clearError()
        } else editText.setText("")
        // Attached only after the text is restored, so the restore does not pass through the new
        // watcher.
        editText.setTextWatcher(TextChangeListener(requiredField, mItem, this), true)
        // The title and the bottom info are set only when present.
        requiredField.title?.let { editText.setTitle(it) }
        requiredField.description?.let { editText.setBottomInfo(it, R.color.red) }
        // The type key picks the input type and length limit; a key that names no constant makes
        // fromValue throw.
        requiredField.type?.let { type ->
            FormFieldType.fromValue(type)?.let { fieldType ->
                when (fieldType) {
                    // Plain text, up to 50 characters.
                    FormFieldType.Text -> {
                        editText.inputType = InputType.TYPE_CLASS_TEXT
                        editText.maxLength = 50
                    }
                    // Multi-line and up to 70 characters, overriding the single-line default set
                    // above.
                    FormFieldType.LongText -> {
                        editText.maxLength = 70
                        editText.isSingleLine = false
                        editText.inputType = InputType.TYPE_TEXT_FLAG_MULTI_LINE or InputType.TYPE_CLASS_TEXT
                    }

                    FormFieldType.Date -> {
                        editText.inputType = InputType.TYPE_CLASS_DATETIME
                    }
                    FormFieldType.Time -> {
                        editText.inputType = InputType.TYPE_CLASS_DATETIME or InputType.TYPE_DATETIME_VARIATION_TIME
                    }
                    FormFieldType.Number -> {
                        editText.maxLength = 20
                        editText.inputType = InputType.TYPE_CLASS_NUMBER
                    }
                    // Phone and mobile fields both use the phone keypad and allow at most 11
                    // characters.
                    FormFieldType.Phone -> {
                        editText.maxLength = 11
                        editText.inputType = InputType.TYPE_CLASS_PHONE
                    }
                    FormFieldType.Mobile -> {
                        editText.maxLength = 11
                        editText.inputType = InputType.TYPE_CLASS_PHONE
                    }
                    FormFieldType.Email -> {
                        editText.maxLength = 50
                        editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                    }
                    FormFieldType.List, FormFieldType.City, FormFieldType.Province -> {
                        // Picker-style fields: the overlay frame takes the click instead of the text input
                        editText.showPicker()
                        mItem.frame.visible()
                        mItem.frame.setOnClickListener { v -> onFrameClick(requiredField, v) }
                    }
                    // The remaining types change nothing, so the input type and length limit stay
                    // as they already were.
                    FormFieldType.SwitchButton -> {
                    }
                    FormFieldType.Picture -> {
                    }
                    FormFieldType.RadioGroup -> {
                    }
                    FormFieldType.EmptyRow -> {
                    }
                    FormFieldType.Space -> {
                    }
                    FormFieldType.Header -> {
                    }
                    FormFieldType.ConfirmButton -> {
                    }
                    FormFieldType.CancelButton -> {
                    }
                    FormFieldType.Divider -> {
                    }
                    FormFieldType.File -> {
                    }
                    FormFieldType.ChipGroup -> {
                    }
                    FormFieldType.CheckList -> {
                    }
                }
            }
        }

    }

    /**
     * The clicked view is not used; only the field is passed on.
     */
    private fun onFrameClick(requiredField: ProductField, v: View?) = onItemCheckListener(requiredField)

    /**
     * Watches one bound field; bind installs a new watcher each time, so edits land in the field
     * currently shown.
     */
    class TextChangeListener(
        private val productField: ProductField,
        private val textFieldView: TextFieldView,
        private val holder: TextFieldHolder
    ) : TextWatcher {

        override fun afterTextChanged(s: Editable?) {
            // Overwrites the values with the edit text's current text as the only entry and clears
            // any error, since the field now has input.
            productField.values.clear()
            productField.values.add(textFieldView.editText.text)
            textFieldView.editText.clearError()
            // Only non-empty text notifies fillBlanksListener; deleting everything does not.
            if (s?.toString()?.isNotEmpty() == true) {
                holder.fillBlanksListener()
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    }

}
