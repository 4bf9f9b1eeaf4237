package app.profile.edit

import app.profile.edituser.UserPhoneView
import app.mvp.base.PaymentPresenter

interface EditProfileView<V : UserPhoneView> : PaymentPresenter<V> {
    /**
     * Only name is required; any other null argument leaves that field out of the request.
     */
    fun saveUserDetails(name: String, lastName: String?, email: String?, gender: String?, birthDate: Long?)

    /** Shows the stored user on the screen. */
    fun loadData()

    /** The stored user. */
    fun getUser(): account.User? = getUserProfile()
}
