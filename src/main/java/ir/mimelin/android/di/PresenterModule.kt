package ir.mimelin.android.di

import analytics.SchedulerProvider
import app.datamanager.DataManager
import app.mvp.Presenter
import app.mvp.PresenterImpl
import app.presenter.base.BasePresenter
import app.presenter.base.BasePresenterContract
import app.transactions.view.TransactionsContract
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import io.reactivex.disposables.CompositeDisposable
import ui.payment.PaymentView

/**
 * The shared payment presenter and the subscription container each presenter owns. Both are
 * unscoped: every screen gets its own, released when that screen detaches.
 */
@Module
@InstallIn(SingletonComponent::class)
object PresenterModule {

    @Provides
    fun provideCompositeDisposable(): CompositeDisposable = CompositeDisposable()

    /** The payment presenter the bill, charity, profile and inquiry screens share (CharityPresenter). */
    @Provides
    fun providePaymentPresenter(
        dataManager: DataManager,
        schedulerProvider: SchedulerProvider,
        disposable: CompositeDisposable,
    ): BasePresenter<PaymentView> = BasePresenter(dataManager, schedulerProvider, disposable)

    /**
     * The same shared presenter as the bill and refund screens hold it (presenter.BasePresenter<Any>):
     * it reports to whatever payment screen attaches, so the view type is only widened.
     */
    @Suppress("UNCHECKED_CAST")
    @Provides
    fun provideAnyPaymentPresenter(presenter: BasePresenter<PaymentView>): BasePresenterContract<Any> =
        presenter as BasePresenterContract<Any>

    /** The card-to-card screen's presenter: the payment steps only. */
    @Provides
    fun providePresenter(
        dataManager: DataManager,
        schedulerProvider: SchedulerProvider,
        disposable: CompositeDisposable,
    ): Presenter<PaymentView> = PresenterImpl(dataManager, schedulerProvider, disposable)

    /** The transactions screen's presenter: the payment steps and the transaction pages. */
    @Provides
    fun provideTransactionsPresenter(
        dataManager: DataManager,
        schedulerProvider: SchedulerProvider,
        disposable: CompositeDisposable,
    ): Presenter<TransactionsContract> = PresenterImpl(dataManager, schedulerProvider, disposable)

    /** The income host's presenter (loadData refreshes the user); it attaches as a plain view. */
    @Suppress("UNCHECKED_CAST")
    @Provides
    fun provideIncomeHostPresenter(
        dataManager: DataManager,
        schedulerProvider: SchedulerProvider,
        disposable: CompositeDisposable,
    ): Presenter<Any> = PresenterImpl<PaymentView>(dataManager, schedulerProvider, disposable) as Presenter<Any>

    /** The income details screen's presenter: daily profits and wallet rows. */
    @Provides
    fun provideIncomePresenter(
        dataManager: DataManager,
        schedulerProvider: SchedulerProvider,
        disposable: CompositeDisposable,
    ): Presenter<mvp.IncomeView> = PresenterImpl(dataManager, schedulerProvider, disposable)

    /** The invitation screen's presenter: the user's refer ids and their invitees. */
    @Provides
    fun provideInviteesPresenter(
        dataManager: DataManager,
        schedulerProvider: SchedulerProvider,
        disposable: CompositeDisposable,
    ): Presenter<ir.mimelin.android.ui.income.tabs.invitees.view.InviteesView> =
        PresenterImpl(dataManager, schedulerProvider, disposable)

    /** The flight passengers screen's presenter: the payment steps plus reserving the flight. */
    @Provides
    fun provideFlightPassengersPresenter(
        dataManager: DataManager,
        schedulerProvider: SchedulerProvider,
        disposable: CompositeDisposable,
    ): app.mvp.base.BasePresenter<app.mvp.base.BaseView> = BasePresenter(dataManager, schedulerProvider, disposable)

    /** The ticket refund screen's presenter: the payment steps plus submitting the refund. */
    @Provides
    fun provideRefundPresenter(
        dataManager: DataManager,
        schedulerProvider: SchedulerProvider,
        disposable: CompositeDisposable,
    ): refund.RefundPresenter<refund.RefundView> = refund.RefundPresenterImpl(dataManager, schedulerProvider, disposable)

    /** The car services host's payment presenter. */
    @Provides
    fun provideCarServicesPresenter(
        dataManager: DataManager,
        schedulerProvider: SchedulerProvider,
        disposable: CompositeDisposable,
    ): app.base.composite.CompositePresenter<ir.mimelin.android.ui.policeInquiryServices.view.CarServicesActivity> =
        app.base.composite.CompositePresenterImpl(dataManager, schedulerProvider, disposable)

    /** The my-tickets list's presenter: the payment steps and the transaction pages. */
    @Provides
    fun provideTicketsPresenter(
        dataManager: DataManager,
        schedulerProvider: SchedulerProvider,
        disposable: CompositeDisposable,
    ): app.transaction.list.TransactionsPresenter<app.transaction.list.TransactionsView> =
        app.transaction.list.TransactionsPresenterImpl(dataManager, schedulerProvider, disposable)

    /** The change-password screen's presenter: changing the password and the phone picker steps. */
    @Provides
    fun providePasswordPresenter(
        dataManager: DataManager,
        schedulerProvider: SchedulerProvider,
        disposable: CompositeDisposable,
    ): app.mvp.password.PasswordPresenter<app.phone.PhoneSelectionListener> =
        app.mvp.password.PasswordPresenterImpl(dataManager, schedulerProvider, disposable)

    /** The shop's presenter: store details, more info and the payment steps. */
    @Suppress("UNCHECKED_CAST")
    @Provides
    fun provideShopDetailPresenter(
        dataManager: DataManager,
        schedulerProvider: SchedulerProvider,
        disposable: CompositeDisposable,
    ): app.shop.flow.DetailPresenter<app.shop.flow.DetailView> =
        app.shop.flow.DetailPresenterImpl<app.shop.flow.DetailView>(dataManager, schedulerProvider, disposable)
            as app.shop.flow.DetailPresenter<app.shop.flow.DetailView>
}
