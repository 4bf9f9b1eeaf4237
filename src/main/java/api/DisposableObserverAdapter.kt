package api

import io.reactivex.disposables.Disposable
import io.reactivex.observers.DisposableObserver
import ir.mimelin.android.Base
import ir.mimelin.android.R
import retrofit2.HttpException
import ui.payment.PaymentView
import java.io.IOException

/**
 * The presenters' subscriber for API calls made with `wa.g_2.s(...)`: it shows and hides the
 * view's loading state ([showLoading]; an error, which ends the request, always hides the loading
 * the presenter showed), hands the result to the callbacks the presenter
 * overrides, and reports failures on the view ([showError]) the way `safeApiCall` does: a 401
 * shows the token-expired prompt once, a server error shows the server's description, and a
 * network failure shows nothing (the view's own offline state applies).
 *
 * The callbacks all receive the result, which may be null: [onNext], then [onResponse],
 * [onResult] and [onSuccess] (override whichever fits). Its RxJava observer is [observer]; the
 * adapter itself is the subscription to dispose.
 */
abstract class DisposableObserverAdapter<T> @JvmOverloads constructor(
    private val view: Any?,
    private val showLoading: Boolean = false,
    private val showError: Boolean = true,
) : Disposable {

    private val paymentView: PaymentView? get() = view as? PaymentView

    /** The RxJava side: forwards each event to this adapter's callbacks. */
    val observer: DisposableObserver<T> = object : DisposableObserver<T>() {
        override fun onStart() {
            if (showLoading) paymentView?.showLoading()
        }

        override fun onNext(t: T & Any) = this@DisposableObserverAdapter.onNext(t)

        override fun onError(e: Throwable) {
            paymentView?.hideLoading()
            this@DisposableObserverAdapter.onError(e)
        }

        override fun onComplete() {
            if (showLoading) paymentView?.hideLoading()
            this@DisposableObserverAdapter.onComplete()
        }
    }

    open fun onNext(result: T?) {
        onResponse(result)
        onResult(result)
        onSuccess(result)
    }

    open fun onResponse(result: T?) {}

    open fun onResult(result: T?) {}

    open fun onSuccess(result: T?) {}

    open fun onComplete() {}

    /** Reports [t] on the view (see the class comment); override to handle it yourself. */
    open fun onError(t: Throwable) {
        val target = paymentView ?: return
        when (t) {
            is HttpException -> {
                if (t.code() == 401) {
                    val app = Base.getInstance() as Base
                    if (!app.isRegistered()) {
                        app.setRegistered(true)
                        target.showTitleResource(R.string.dialog_token_expire_title)
                        target.showEmptyState()
                    }
                } else if (showError) {
                    target.showErrorMessage(parseHttpError(t)?.description ?: "error")
                }
            }
            is IOException -> Unit
            else -> if (showError) t.message?.let { target.showErrorMessage(it) }
        }
    }

    override fun dispose() = observer.dispose()

    override fun isDisposed(): Boolean = observer.isDisposed
}
