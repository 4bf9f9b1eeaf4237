package app.shop.ui

import androidx.annotation.DrawableRes
import dsl.BaseView
import fields.FieldState

/**
 * Contract for a single text field with icon, hint and FieldState model. The change callback
 * receives the field itself.
 */
interface TextFieldView2 : BaseView {
    fun setOnChanged(
        onTextChanged: (TextFieldView2) -> Unit
    )

    fun setIconRes(@DrawableRes icon: Int)

    fun setModel(model: FieldState?)
    val model: FieldState?
    fun setHint(hint: String)
    fun getText(): String
    fun setInputEnabled(enabled: Boolean)

    /** A tap on the field (select fields open their list); the listener gets the field. */
    fun setOnClickListener(listener: (TextFieldView2) -> Unit)
}
