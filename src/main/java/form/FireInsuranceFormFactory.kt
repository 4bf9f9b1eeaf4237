/*
 * Forwards form creation to PrivoTraFormFactory, passing every argument through unchanged under
 * the furniture step's names.
 */
package form

import android.content.Context
import app.insurance.fire.PrivoTraOfferRequest
import app.privotra.form.PrivoTraForm
import app.privotra.form.PrivoTraFormFactory
import app.privotra.form.PrivoTraFormView

/** [PrivoTraFormFactory] under the name the furniture step uses. */
object FireInsuranceFormFactory {
    /**
     * hideKeyboardListener may be null and goes to the factory as is.
     */
    fun create(
        context: Context,
        section: PrivoTraForm.FormDataType,
        request: PrivoTraOfferRequest,
        hideKeyboardListener: (() -> Unit)?,
    ): PrivoTraFormView = PrivoTraFormFactory.create(context, section, request, hideKeyboardListener)
}
