package tp

import androidx.lifecycle.ViewModel
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.viewmodel.container

/** Makes the Orbit container of a view model, living in its scope. */
object StateContainers {
    fun <S : Any, SE : Any> create(viewModel: ViewModel, initialState: S): Container<S, SE> =
        viewModel.container(initialState)
}
