package invite.preregister

import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavController
import ir.mimelin.android.ui.income.tabs.invitees.view.screen.pre_register_invite.PreRegisterViewModel

/** The pre-registration form ([PreregisterScreen]) under the name the invite screen uses. */
@Composable
fun PreRegisterScreen(
    viewModel: PreRegisterViewModel,
    navController: NavController,
    savedStateHandle: SavedStateHandle,
    onMoreInfoClick: () -> Unit,
    onSendClick: (String) -> Unit,
) = PreregisterScreen(viewModel, navController, savedStateHandle, onMoreInfoClick, onSendClick)
