package refundreason

import javax.inject.Inject

/**
 * Presenter of the refund reason screen. Choosing a reason needs no server call: the screen keeps
 * the choice and hands it on, so the presenter holds no state.
 */
class ReasonPresenter<V> @Inject constructor()
