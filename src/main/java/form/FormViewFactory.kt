package form

import android.content.Context
import app.insurance.fire.PrivoTraPurchaseRequest
import app.ui.form.FormView
import app.ui.form.PersonalDataForm

/** Builds the personal data steps of the fire insurance purchase. */
object FormViewFactory {
    /** The [dataType] step, prefilled from and writing into [request]. */
    fun create(
        context: Context,
        dataType: PersonalDataForm.DataType,
        request: PrivoTraPurchaseRequest,
        hideKeyboardListener: () -> Unit,
    ): FormView = PersonalDataForm(context, dataType, request, hideKeyboardListener)
}

/** [FormViewFactory.create] under the form the personal data step calls. */
fun createFormView(
    context: Context,
    dataType: PersonalDataForm.DataType,
    formObject: PrivoTraPurchaseRequest,
    hideKeyboardListener: () -> Unit,
): FormView = FormViewFactory.create(context, dataType, formObject, hideKeyboardListener)
