/*
 * Creates a SpecialFieldsView bound to the receiving Context.
 */
package app.shop.specialfields

import android.content.Context

fun Context.specialFieldsView(): SpecialFieldsContract = SpecialFieldsView(this)
