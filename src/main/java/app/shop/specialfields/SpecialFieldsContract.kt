/*
 * Declares the calls that drive a product special-fields form: pushing upload progress, marking
 * uploaded files, toggling loading, showing a message, refreshing, loading the field list and
 * registering submit, cancel and title-click callbacks.
 */
package app.shop.specialfields

import androidx.annotation.DrawableRes
import ir.mimelin.android.data.model.api.shop.Product.ProductField
import viewdsl.BaseView

interface SpecialFieldsContract : BaseView {

    suspend fun emitProgress(progress: Int)

    fun setSubmitCallback(cb: () -> Unit)

    fun markFileUploaded(@DrawableRes fileRes: Int, fileKey: String)

    fun setLoading(isLoading: Boolean)

    fun setCancelCallback(cb: () -> Unit)

    fun showMessage(message: String)

    fun refreshList()

    fun setTitleClickListener(cb: (String) -> Unit)

    fun setSpecialFields(specialFields: ArrayList<ProductField>?)

}
