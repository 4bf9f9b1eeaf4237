package ir.mimelin.android.ui.evrato.insurance.bime_bazaar

import ir.mimelin.android.data.model.api.insurance.bime_bazaar.body.initialize.ImageField

/**
 * The documents and notes of a car insurance purchase: each document's uploaded url and the text
 * the user adds on the documents step.
 */
class CarInsuranceRequest {
    val imageFields = ArrayList<ImageField>()
    var address: String? = null

    /** Asks for [fields]; a document already uploaded for the same field keeps its url. */
    fun updateImageFields(fields: List<ImageField>) {
        val uploaded = imageFields.associateBy { it.field }
        imageFields.clear()
        fields.forEach { field ->
            imageFields.add(uploaded[field.field] ?: field.copy())
        }
    }
}
