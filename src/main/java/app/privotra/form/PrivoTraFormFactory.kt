package app.privotra.form

import android.content.Context
import app.insurance.fire.PrivoTraOfferRequest

object PrivoTraFormFactory {
    /** The form of [formDataType], prefilled from and writing into [offerRequest]. */
    fun create(
        context: Context,
        formDataType: PrivoTraForm.FormDataType,
        offerRequest: PrivoTraOfferRequest,
        hideKeyboardListener: (() -> Unit)?,
    ): PrivoTraFormView = PrivoTraForm(context, formDataType, offerRequest, hideKeyboardListener)
}
