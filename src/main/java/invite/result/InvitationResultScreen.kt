/*
 * Shows the pre-registration outcome as a scrolling list of numbers, with an optional full-width
 * button below it. Each BankView.Item's isSelected flag picks that row's sent or failed label. The
 * same flag also decides whether the button is enabled. The screen holds no state of its own, so
 * every change comes from the caller's list and callback.
 */
package invite.result

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.selectcontact.BankView
import ir.mimelin.android.R

/**
 * The result of a pre-registration: each number with whether it was pre-registered. With
 * [sendSms] a button sends the invitation text to the pre-registered numbers ([onSubmit]).
 */
@Composable
fun InvitationResultScreen(items: List<BankView.Item>, sendSms: Boolean, onSubmit: () -> Unit) {
    Column(modifier = Modifier.fillMaxSize().padding(16.dp)) {
        // Weight 1 gives the list the height the button leaves, so a long list scrolls instead of
        // pushing the button off screen.
        Box(modifier = Modifier.weight(1f)) {
            LazyColumn {
                items(items) { item ->
                    Row(modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
                        Text(text = item.phoneNumber, modifier = Modifier.weight(1f))
                        Text(text = stringResource(if (item.isSelected) R.string.invitation_sent else R.string.invitation_failed))
                    }
                }
            }
        }
        if (sendSms) {
            // Disabled when no item is selected (for example, when every number failed), because
            // there is then no pre-registered number to send to.
            Button(onClick = onSubmit, modifier = Modifier.fillMaxWidth(), enabled = items.any { it.isSelected }) {
                Text(stringResource(R.string.send_as_sms))
            }
        }
    }
}
