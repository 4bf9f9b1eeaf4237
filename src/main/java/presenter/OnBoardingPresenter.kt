package presenter

import app.datamanager.DataManager
import javax.inject.Inject

/**
 * Keeps the intro screen's "shown" flag in the stored settings. The screen is held only between
 * onAttach and onDetach.
 */
class OnBoardingPresenter<V> @Inject constructor(private val dataManager: DataManager) {

    private var view: V? = null

    fun onAttach(view: V) {
        this.view = view
    }

    fun onDetach() {
        view = null
    }

    fun isShowed(): Boolean = dataManager.isShowed()

    fun setShowed(showed: Boolean) = dataManager.setShowed(showed)
}
