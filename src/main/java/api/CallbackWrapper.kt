/*
 * Turns suspending API calls into ApiResult values and reports their failures to an optional
 * PaymentView. safeApiCall runs the call on a background dispatcher and catches any Throwable. It
 * then sorts the error into a timeout, IO, HTTP or other failure and makes the matching view calls
 * on the main thread. parseErrorBody reads the Retrofit error body into an ApiError, and
 * isNetworkAvailable checks the active connection through ConnectivityManager.
 */
package api

import android.content.Context.CONNECTIVITY_SERVICE
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import analytics.Logger
import com.google.gson.Gson
import ir.mimelin.android.Base
import ir.mimelin.android.R
import jc.ApiError
import jc.BaseModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ui.payment.PaymentView
import retrofit2.HttpException
import java.io.IOException
import java.net.SocketTimeoutException

fun parseHttpError(exception: HttpException): ApiError? {
    return parseErrorBody(exception)
}


fun parseErrorBody(throwable: HttpException): ApiError? {
    return try {
        // A missing response or error body passes null to Gson, which then yields null. Malformed
        // JSON throws and is caught below, so callers get null for both.
        Gson().fromJson(throwable.response()?.errorBody()?.string(), ApiError::class.java)
    } catch (e: Exception) {
        null
    }
}

/**
 * check if the device is connected to the internet or not
 *
 * it uses connectivity service
 * **/
fun isNetworkAvailable(): Boolean {

    val connectivityManager =
        Base.getInstance().getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager

    // activeNetwork and getNetworkCapabilities need API 23. Older devices use the deprecated
    // activeNetworkInfo instead.
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
        // Only cellular, Wi-Fi and Ethernet transports count as online. A network with none of
        // them, or no active network at all, falls through to false.
        connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)?.let {
            if (it.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                Logger.debug("Internet NetworkCapabilities.TRANSPORT_CELLULAR")
                return true
            }
            if (it.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                Logger.debug("Internet NetworkCapabilities.TRANSPORT_WIFI")
                return true
            }
            if (it.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                Logger.debug("Internet NetworkCapabilities.TRANSPORT_ETHERNET")
                return true
            }
        }
    } else {
        val activeNetwork = connectivityManager.activeNetworkInfo
        if (activeNetwork != null && activeNetwork.isConnected){
            return true
        }

    }
    return false

}


/** [safeApiCall] reporting to this view. */
suspend fun <T : BaseModel?> PaymentView.safeApiCall(block: suspend () -> T?): ApiResult<T?> =
    safeApiCall(view = this, block = block)

/**
 * Wraps the api calls to indicate the state of the apiCalls
 * **/

suspend fun <T : BaseModel?> safeApiCall(
    dispatcher: CoroutineDispatcher = Dispatchers.IO,
    view: PaymentView? = null,
    showErrorMessage: Boolean = true,
    showServerError:Boolean = false,
    showLoading: Boolean = true,
    onError: ((Throwable) -> Unit)? = null,
    block: suspend () -> T?): ApiResult<T?> {
    // The block runs on the given dispatcher, IO by default. Every view call below switches to
    // Dispatchers.Main itself, because PaymentView methods touch the UI.
    return withContext(dispatcher) {
        try {
            val callBack = block.invoke()

            ApiResult.SuccessResult(callBack)
        } catch (throwable: Throwable) {
            // The caller's onError runs first, on the background dispatcher, before any view
            // update or result mapping.
            onError?.invoke(throwable)
            // printStackTrace() returns Unit, so the message ends with "kotlin.Unit"
            ic.Logger.log("onError :${throwable.printStackTrace()}", false)

            withContext(Dispatchers.Main) {
                view?.showProgress()
            }
            // SocketTimeoutException is a subclass of IOException, so it must be matched before
            // the IOException branch. Otherwise a timeout would come back as NetworkErrorResult
            // instead of ErrorResult.
            when (throwable) {
                is SocketTimeoutException -> {
                    // Timeouts carry no server message or status, so showServerError gets empty
                    // strings for both.
                    if (showServerError){
                        withContext(Dispatchers.Main) {
                            view?.showServerError("","")
                        }
                    }
                    ic.Logger.log("SocketTimeoutException: " + throwable.localizedMessage, false)
                    ApiResult.ErrorResult(throwable.localizedMessage)
                }
                is IOException -> {
                    try {
                        withContext(Dispatchers.Main){
                            // hideLoading runs only when the device reports no usable transport.
                            // Any exception from the check or the view is swallowed, so the result
                            // is still NetworkErrorResult.
                            if (!isNetworkAvailable()){
                                view?.hideLoading()
                            }
                        }
                    } catch (e: Exception) {
                    }
                    ic.Logger.log("IOException :" + throwable.localizedMessage, false)
                    ApiResult.NetworkErrorResult
                }
                is HttpException -> {
                    val errorCode = throwable.code()
                    // This reads the error body once. The parsed ApiError, possibly null, is
                    // shared by the result object and the message shown below.
                    val errorResponse = parseHttpError(throwable)

                    // Bearer Token is not valid
                    if (errorCode == 401) {
                        // The flag is set to true before showing the token-expired title and empty
                        // state. A later 401 finds it set and skips this block. Nothing happens
                        // when no view was given.
                        if (!(Base.getInstance() as Base).isRegistered()) {
                            withContext(Dispatchers.Main) {
                                if (view != null) {
                                    (Base.getInstance() as Base).setRegistered(true)
                                    view.showTitleResource(R.string.dialog_token_expire_title)
                                    view.showEmptyState()
                                }
                            }
                        }
                    }

                    // Status 401, 404, 500 and 502 get dedicated result types; any other code goes
                    // to GenericHttpResult. For example, a 403 gives GenericHttpResult(403,
                    // errorResponse).
                    val errorStatus = when (errorCode) {
                        401 -> {
                            ApiResult.HttpErrorResult.UnauthorizedResult(
                                errorCode,
                                errorResponse
                            )
                        }
                        404 -> {
                            ApiResult.HttpErrorResult.NotFoundResult(
                                errorCode,
                                errorResponse
                            )
                        }
                        500 -> {
                            ApiResult.HttpErrorResult.ServerErrorResult(
                                errorCode,
                                errorResponse
                            )
                        }
                        502 -> {
                            ApiResult.HttpErrorResult.BadGatewayResult(
                                errorCode,
                                errorResponse
                            )
                        }
                        else -> {
                            ApiResult.HttpErrorResult.GenericHttpResult(
                                errorCode,
                                errorResponse
                            )
                        }
                    }

                    // Falls back to "error" when the body did not parse or has no description.
                    val errorMessage = errorResponse?.description ?: "error"

                    withContext(Dispatchers.Main) {
                        if (showErrorMessage && view != null) {
                            view.showErrorMessage(errorMessage)
                        }
                        if (showServerError){
                            withContext(Dispatchers.Main) {
                                view?.showServerError(errorMessage, errorCode.toString())
                            }
                        }
                    }

                    errorStatus
                }

                else -> {
                    // The ErrorResult is built inside this main-thread block and returned from it
                    // as the branch value. A null message is shown as an empty string.
                    withContext(Dispatchers.Main) {
                        if (view != null)
                            view.showErrorMessage(throwable.message ?: "")
                        ApiResult.ErrorResult(throwable.localizedMessage)
                    }
                }
            }
        }
    }
}
