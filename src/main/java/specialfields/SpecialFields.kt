package specialfields

import android.content.Context
import app.shop.specialfields.SpecialFieldsContract
import app.shop.specialfields.specialFieldsView

/** The special fields form of a product ([app.shop.specialfields.SpecialFieldsView]). */
fun Context.specialFields(): SpecialFieldsContract = specialFieldsView()

fun inflate(context: Context): SpecialFieldsContract = context.specialFieldsView()
