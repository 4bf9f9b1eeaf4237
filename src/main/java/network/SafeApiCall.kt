package network

import api.ApiResult
import jc.BaseModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import ui.payment.PaymentView

/** [api.safeApiCall] under the package the view models import. */
suspend fun <T : BaseModel?> safeApiCall(
    dispatcher: CoroutineDispatcher = Dispatchers.IO,
    view: PaymentView?,
    showErrorMessage: Boolean = true,
    showServerError: Boolean = false,
    showLoading: Boolean = true,
    showError: Boolean = true,
    block: suspend () -> T?,
): ApiResult<T?> = api.safeApiCall(dispatcher, view, showErrorMessage && showError, showServerError, showLoading, block = block)
