package ir.mimelin.android.ui.evrato.phone.mobile.code.view

import app.model.RadioThumbModel

/** A price chip of the top-up code page: [value] is shown, [rialValue] sent, [type] the chip kind. */
@Suppress("FunctionName")
fun RadioThumbModel(label: String, value: String, rialValue: String?, isSelected: Boolean = false, type: Int) =
    RadioThumbModel(displayText = label, displayPrice = value, serverValue = rialValue.orEmpty(), checked = isSelected, radioType = type)
