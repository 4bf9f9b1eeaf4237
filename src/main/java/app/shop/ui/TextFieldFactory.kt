package app.shop.ui

import android.content.Context

/** Makes the tap-to-choose fields of the code-built forms. */
object TextFieldFactory {

    /** A field titled [title] whose whole area is a button; the chosen value is shown with setHint. */
    @JvmStatic
    fun createTextField(context: Context, title: String): ProductInputView = ProductInputView(context, title, false)
}
