/*
 * Binds each wallet screen's MVP presenter interface to its concrete presenter in the activity
 * component, so screens ask for the interface and Hilt supplies the class.
 */
package ir.mimelin.android.ui.wallet

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityComponent
import ir.mimelin.android.ui.wallet.wallet.presenter.WalletPresenter
import ir.mimelin.android.ui.wallet.withdrawal.presenter.WithdrawalPresenter
import wm.WalletMvpPresenter
import xm.WalletView
import ym.WithdrawalMvpPresenter
import zm.WithdrawalView

/** The presenters of the wallet and withdrawal screens. */
@Module
@InstallIn(ActivityComponent::class)
object WalletModule {
    @Provides
    fun walletPresenter(presenter: WalletPresenter<WalletView>): WalletMvpPresenter<WalletView> = presenter

    @Provides
    fun withdrawalPresenter(presenter: WithdrawalPresenter<WithdrawalView>): WithdrawalMvpPresenter<WithdrawalView> = presenter
}
