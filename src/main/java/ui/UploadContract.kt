package ui

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import shop.dto.ProductFileResponse

/** Uploading a file for a product's special field. */
interface UploadContract {
    /** The last uploaded file, stamped with the id of the field it was sent for. */
    val uploadResult: StateFlow<ProductFileResponse.UploadedFile?>

    /** Upload progress in percent; null when no upload runs. */
    val uploadProgress: MutableStateFlow<Int?>

    /** Clears the last upload's result and progress. */
    fun refreshFileStateFlow()
}
