package contract

import analytics.SchedulerProvider
import api.DisposableObserverAdapter
import api.response.PaymentUrlResponse
import app.datamanager.DataManager
import app.mvp.base.BasePresenter
import inquiry.MotorFinesInquiryRequest
import inquiry2.InquiryRequest
import inquiry2.LicenseStatusRequest
import inquiry2.NegativeScoreRequest
import io.reactivex.disposables.CompositeDisposable
import ui.payment.PaymentView
import javax.inject.Inject

/**
 * The payment presenter of the car services: each police inquiry is a paid transaction
 * (POST transaction/inquiry/police) whose payment link goes to the attached screen's payment
 * sheet. Logged-out users get the login dialog instead.
 */
class CharityPresenter @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable,
) : BasePresenter<PaymentView>(dataManager, schedulerProvider, compositeDisposable) {

    /** Car fines inquiry. */
    fun sendInquiry(request: InquiryRequest) = performServiceRequest(request)

    /** Driving-licence status inquiry. */
    fun sendPayment(request: LicenseStatusRequest) = sendPaymentRequest(request)

    /** Negative points inquiry. */
    fun sendCar(request: NegativeScoreRequest) = performNegativeScoreRequest(request)

    /**
     * Motorcycle fines inquiry: sent in the police inquiry body, the plate's two parts joined into
     * its plate number.
     */
    fun sendVerification(request: MotorFinesInquiryRequest) {
        if (!dataManager.isLoggedIn) {
            view?.showMustLoginDialog(true)
            return
        }
        view?.clearForm()
        val body = InquiryRequest(request.inquiryType, request.plateLeft + request.plateRight, request.nationalId, request.phoneNumber)
        compositeDisposable.add(
            dataManager.inquirePoliceTransactionDetails(body).g(schedulerProvider.io())
                .s(object : DisposableObserverAdapter<PaymentUrlResponse?>(view) {
                    override fun onResponse(result: PaymentUrlResponse?) {
                        view?.hideLoading()
                        result?.let { view?.submitMotorFinesInquiry(request, it, dataManager.getRequestState()) }
                    }
                })
        )
    }
}
