/*
 * Lists the refer ids from the view model's state, one row per id, and redraws whenever that state
 * changes. Each row has two text buttons. The screen itself neither sends nor copies anything: it
 * hands the row's id to inviteViaSMS or copyToClipboard.
 */
package invite.withid

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import ir.mimelin.android.R
import ir.mimelin.android.ui.income.tabs.invitees.view.screen.invite_with_id.InviteWithIdViewModel
import mvi.collectAsState

/** The user's refer ids, each with a button to invite by SMS and one to copy the invitation. */
@Composable
fun InviteWithIdScreen(
    viewModel: InviteWithIdViewModel,
    inviteViaSMS: (String) -> Unit,
    copyToClipboard: (String) -> Unit,
) {
    // Reading state through this delegate subscribes the composable, so a new ids list recomposes
    // the column.
    val state by viewModel.collectAsState()
    LazyColumn(modifier = Modifier.fillMaxWidth().padding(16.dp)) {
        items(state.ids) { id ->
            Column {
                Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                    Text(text = id, modifier = Modifier.weight(1f))
                    TextButton(onClick = { inviteViaSMS(id) }) { Text(stringResource(R.string.send_as_sms)) }
                    TextButton(onClick = { copyToClipboard(id) }) { Text(stringResource(R.string.copy)) }
                }
                // A divider follows every row, the last one included.
                Divider()
            }
        }
    }
}
