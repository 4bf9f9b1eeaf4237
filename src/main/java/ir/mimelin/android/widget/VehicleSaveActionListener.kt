/*
 * Runs an optional callback on any editor action, ignoring the int.
 */
package ir.mimelin.android.widget

class VehicleSaveActionListener(private val listener: (() -> Unit)?) :
    (Int) -> Unit {
    override fun invoke(p1: Int): Unit = listener?.invoke() ?: Unit
}
