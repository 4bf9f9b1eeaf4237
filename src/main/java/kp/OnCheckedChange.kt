package kp

import android.widget.CompoundButton

/** Sets [listener] as the button's checked-change listener, replacing any earlier one. */
fun CompoundButton.onCheckedChange(listener: (buttonView: CompoundButton, isChecked: Boolean) -> Unit) {
    setOnCheckedChangeListener(listener)
}
