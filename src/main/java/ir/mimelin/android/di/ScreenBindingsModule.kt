/*
 * Hilt bindings in the singleton component that map two injected contracts to concrete classes.
 */
package ir.mimelin.android.di

import app.ui.main.ShopView
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import gc.AppDbHelper
import gc.DbHelper
import presenter.handshake.HandshakePresenter
import presenter.handshake.HandshakeView

/** The contracts the app injects, bound to their implementations. */
@Module
@InstallIn(SingletonComponent::class)
abstract class ScreenBindingsModule {

    /**
     * AppModule's provideDataManager asks for a DbHelper, and this binding supplies it.
     */
    @Binds
    abstract fun bindDbHelper(helper: AppDbHelper): DbHelper

    @Binds
    abstract fun bindHandshake(presenter: HandshakePresenter<ShopView>): HandshakeView<ShopView>
}
