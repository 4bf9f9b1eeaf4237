/*
 * Exposes the motor-fines form only as a Ui that can take a vehicle, and builds it through a
 * Context extension so callers never see the internal implementation.
 */
package ui.motorfines

import android.content.Context
import android.widget.EditText
import inquiry.MotorFinesInquiryRequest
import ir.mimelin.android.data.model.api.information.CarItem
import splitties.views.dsl.core.Ui

interface MotorFinesView : Ui {

    fun addVehicle(vehicle: CarItem)
}

@Suppress("FunctionName")
fun Context.MotorFinesView(
    hideKeyboardListener: (() -> Unit)?,
    clickListener: (inquiry: MotorFinesInquiryRequest) -> Unit,
    showKeyboardListener: ((view: EditText) -> Unit)?,
    fetchMarkupListener: () -> Unit,
): MotorFinesView {
    // Callbacks are passed in the implementation's own parameter order; either keyboard callback
    // may be null.
    return MotorFinesViewImpl(this, hideKeyboardListener, clickListener, showKeyboardListener, fetchMarkupListener)
}
