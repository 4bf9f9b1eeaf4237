package fields

import android.content.Context
import app.shop.ui.ProductInputView
import app.shop.ui.TextFieldView2

/** A field whose value is picked from a list; [shopSection] gives it the shop's look. */
fun Context.selectField(title: String, shopSection: Boolean): TextFieldView2 = ProductInputView(this, title, shopSection)

fun Context.simpleSelectField(title: String): TextFieldView2 = selectField(title, false)
