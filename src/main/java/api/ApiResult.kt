package api

import jc.ApiError
import java.io.IOException

/**
 * Outcome of a call made through safeApiCall. SuccessResult is a Success and every failure
 * result is an Error, so callers may test either the general or the specific case. The shop
 * screens read the same results under the names ApiSuccess (value), Error (errorResponse),
 * HttpErrors (errorResponseCode) and Incomplete (no answer).
 */
sealed class ApiResult<out T> {


    interface HttpErrors {
        val errorResponseCode: ApiError?
    }

    /** Any successful call; [Success] is its only kind. */
    sealed class ApiSuccess<out T>(val value: T) : ApiResult<T>()

    open class Success<out T>(val data: T) : ApiSuccess<T>(data) {
        /** The answer under the name some view models read it by. */
        val response: T get() = data
    }

    class SuccessResult<out T>(data: T) : Success<T>(data)

    /** A failed call; [error] says why. */
    open class Error(val error: Throwable?) : ApiResult<Nothing>() {
        val message: String? get() = error?.message

        open val errorResponse: Any? get() = error?.message
    }

    class ErrorResult(message: String?) : Error(Exception(message))

    object NetworkErrorResult : Error(IOException("network error"))

    /** A non-2xx answer, with the error body the server sent (null when unreadable). */
    sealed class HttpErrorResult(val code: Int, override val errorResponse: ApiError?) :
        Error(Exception(errorResponse?.description ?: "HTTP $code")), HttpErrors {
        override val errorResponseCode: ApiError? get() = errorResponse

        class UnauthorizedResult(code: Int, errorResponse: ApiError?) : HttpErrorResult(code, errorResponse)
        class NotFoundResult(code: Int, errorResponse: ApiError?) : HttpErrorResult(code, errorResponse)
        class ServerErrorResult(code: Int, errorResponse: ApiError?) : HttpErrorResult(code, errorResponse)
        class BadGatewayResult(code: Int, errorResponse: ApiError?) : HttpErrorResult(code, errorResponse)
        class GenericHttpResult(code: Int, errorResponse: ApiError?) : HttpErrorResult(code, errorResponse)
    }

    open class Message(val message: String?) : ApiResult<Nothing>()

    /** The call has not answered yet (a kind of [Message], so Success/Message/Error cover all). */
    object Loading : Message(null)

    /** The call answered with nothing to show (a kind of [Error]). */
    object Empty : Error(null)

    companion object {
        /** The call got no answer (the network failed). */
        val Incomplete: ApiResult<Nothing> get() = NetworkErrorResult
    }
}
