package ir.mimelin.android.ui.evrato

import analytics.SchedulerProvider
import app.datamanager.DataManager
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import io.reactivex.disposables.CompositeDisposable
import jk.DebitCardMvpView

/**
 * The presenters of the cards, charge and internet screens whose classes have no injectable
 * constructor. Unscoped: each screen gets its own.
 */
@Module
@InstallIn(SingletonComponent::class)
object EvratoPresenterModule {

    /** The bank card form's presenter (add, edit, delete a card). */
    @Provides
    fun provideCardFormPresenter(
        dataManager: DataManager,
        schedulerProvider: SchedulerProvider,
        disposable: CompositeDisposable,
    ): app.ui.debitcard.DebitCardPresenter<DebitCardMvpView> =
        app.ui.debitcard.DebitCardPresenterImpl(dataManager, schedulerProvider, disposable)

    /** The cards tab's presenter (the saved cards and the IBAN accounts). */
    @Provides
    fun provideCardsPresenter(
        dataManager: DataManager,
        schedulerProvider: SchedulerProvider,
        disposable: CompositeDisposable,
    ): app.mvp.debitcard.DebitCardPresenter<DebitCardMvpView> =
        app.mvp.debitcard.DebitCardPresenterImpl(dataManager, schedulerProvider, disposable)

    @Provides
    fun provideDirectChargePresenter(
        presenter: presenters.DirectChargePresenter<views.DirectChargeView>,
    ): presenters.DirectChargePresenterContract<views.DirectChargeView> = presenter

    @Provides
    fun provideInternetPackagesPresenter(
        presenter: ir.mimelin.android.ui.evrato.phone.internet.presenter.InternetPackagesPresenter<contract.InternetPackagesView>,
    ): app.mvp.Presenter<contract.InternetPackagesView> = presenter

    /** The top-up code page's presenter (recent top-ups, the profile, buying a code). */
    @Provides
    fun provideChargeCodePresenter(
        dataManager: DataManager,
        schedulerProvider: SchedulerProvider,
        disposable: CompositeDisposable,
    ): app.ui.transactions.TransactionsPresenter<contract.TransactionsView> =
        app.ui.transactions.TransactionsPresenterImpl(dataManager, schedulerProvider, disposable)

    /** The top-up host's presenter (the recent top-ups of the page on screen). */
    @Provides
    fun provideMobileChargePresenter(
        dataManager: DataManager,
        schedulerProvider: SchedulerProvider,
        disposable: CompositeDisposable,
    ): transaction.list.TransactionListPresenterContract<mobilecharge.MobileChargeView> =
        transaction.list.TransactionListPresenter(dataManager, schedulerProvider, disposable)

    /** The recent payments page's presenter. */
    @Provides
    fun provideRecentPaymentsPresenter(
        dataManager: DataManager,
        schedulerProvider: SchedulerProvider,
        disposable: CompositeDisposable,
    ): transaction.TransactionPresenter<contract.TransactionView> =
        transaction.TransactionPresenterImpl(dataManager, schedulerProvider, disposable)
}
