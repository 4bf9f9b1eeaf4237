/*
 * Declares Hilt @Binds mappings in the singleton component, so an injection site that asks for one
 * of these generic contracts gets the matching concrete class. Each abstract method has no body:
 * Dagger takes its parameter type as the implementation it must be able to build and its return
 * type as the key it serves.
 */
package ir.mimelin.android.di

import app.identity.IdentityVerificationPresenter
import app.identity.IdentityVerificationPresenterImpl
import app.identity2.IdentityPresenter
import app.identity2.IdentityPresenterImpl
import app.favorite.FavoriteNumberPresenter
import app.favorite.FavoriteNumberView
import app.list.ItemActions
import app.profile.edit.EditProfilePresenter
import app.profile.edit.EditProfileView
import app.profile.edituser.UserPhoneView
import app.ui.auth.PhoneEntryView
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import markup.MarkupView
import navigation.MvpView
import ui.refer.ReferPresenter
import ui.refer.ReferView

/** The identity verification screens' presenter contracts, bound to their implementations. */
@Module
@InstallIn(SingletonComponent::class)
abstract class ProfileBindingsModule {

    /**
     * The generic arguments are part of the key and must match exactly: a field typed
     * IdentityPresenter with any view type other than MvpView finds no binding here.
     */
    @Binds
    abstract fun bindIdentityStatus(presenter: IdentityPresenterImpl<MvpView>): IdentityPresenter<MvpView>

    @Binds
    abstract fun bindIdentityForm(presenter: IdentityVerificationPresenterImpl<PhoneEntryView>): IdentityVerificationPresenter<PhoneEntryView>

    @Binds
    abstract fun bindRefer(presenter: ReferPresenter<MarkupView>): ReferView<MarkupView>

    @Binds
    abstract fun bindFavoriteNumbers(presenter: FavoriteNumberPresenter<ItemActions>): FavoriteNumberView<ItemActions>

    @Binds
    abstract fun bindEditProfile(presenter: EditProfilePresenter<UserPhoneView>): EditProfileView<UserPhoneView>
}
