package tp

import androidx.lifecycle.ViewModel
import mp.StateContainer
import org.orbitmvi.orbit.viewmodel.container

/** Makes the Orbit container of a view model, living in its scope. */
object StateContainers {
    fun <S : Any, SE : Any> create(viewModel: ViewModel, initialState: S): StateContainer<S, SE> =
        viewModel.container(initialState)
}
