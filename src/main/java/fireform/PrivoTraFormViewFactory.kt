/*
 * Forwards form creation to PrivoTraFormFactory, passing every argument through unchanged under
 * the estate step's names.
 */
package fireform

import android.content.Context
import app.insurance.fire.PrivoTraOfferRequest
import app.privotra.form.PrivoTraForm
import app.privotra.form.PrivoTraFormFactory
import app.privotra.form.PrivoTraFormView

/** [PrivoTraFormFactory] under the argument names the estate step passes. */
object PrivoTraFormViewFactory {
    /**
     * setupToolbar may be null and is handed on as the factory's last argument.
     */
    fun create(
        context: Context,
        dataType: PrivoTraForm.FormDataType,
        requestSetModel: PrivoTraOfferRequest,
        setupToolbar: (() -> Unit)?,
    ): PrivoTraFormView = PrivoTraFormFactory.create(context, dataType, requestSetModel, setupToolbar)
}
