/*
 * Renders a pre-registration invite form in Compose: two name fields, a contact list, an editable
 * invite message and an opt-in checkbox, with a button pinned to the bottom. The selected contact
 * id, the checkbox value and the message start from values in the SavedStateHandle and are written
 * back to it on the button press, just before navigating. Picking a contact rebuilds the message
 * from a string resource plus a URL-encoded link. The button then passes all three values as path
 * segments of the SELECT_CONTACT route.
 */
package invite.preregister

import analytics.FontUtils
import analytics.Logger
import analytics.ShopAnalytics
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.Checkbox
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavController
import app.ui.components.InviteeList
import app.ui.fields.InviteTextField
import ir.mimelin.android.R
import ir.mimelin.android.ui.income.tabs.invitees.view.InviteActivity
import ir.mimelin.android.ui.income.tabs.invitees.view.screen.pre_register_invite.PreRegisterViewModel
import java.net.URLEncoder
import mvi.collectAsState
import splitties.init.appCtx

/**
 * Reading the three keys here and writing them in the button's onClick lets the form come back
 * with the same selection, checkbox and text when the handle is kept.
 */
@Composable
fun PreregisterScreen(
    viewModel: PreRegisterViewModel,
    navController: NavController,
    savedStateHandle: SavedStateHandle,
    onMoreInfoClick: () -> Unit,
    onSendClick: (String) -> Unit
) {

    // The name defaults and contacts come from the view model's state, so each state emission
    // recomposes this screen with new values.
    val state by viewModel.collectAsState()
    val scrollState = rememberScrollState()
    // An empty string means nothing is selected, which keeps the bottom button disabled.
    var inviteId by remember {
        mutableStateOf(savedStateHandle.get<String>("selectedId") ?: "")
    }

    var isChecked by remember {
        mutableStateOf(savedStateHandle.get<Boolean>("isChecked") ?: false)
    }

    // Until a contact is picked, or when the handle has no "text" key, the message is the plain
    // invitation resource with no link.
    var inviteText by remember {
        mutableStateOf(savedStateHandle.get<String>("text") ?: appCtx.getString(R.string.invitation_text_))
    }

    // The view model's code is used as the link prefix when present; when it returns null, this
    // fixed prefix is used instead, so the contact id is always appended to some URL.
    val inviteCode = viewModel.getInviteCode() ?: "https://landing.example?referId="
    val defaultInviteText = appCtx.getString(R.string.invitation_text_)

    Box(modifier = Modifier.fillMaxSize()) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(scrollState)
        ) {
            Column(
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .fillMaxWidth()
            ) {
                Spacer(modifier = Modifier
                    .fillMaxWidth()
                    .height(16.dp))
                // The name fields only get their starting values from state; this screen does not
                // read back what the user types in them.
                Row(modifier = Modifier.fillMaxWidth()) {
                    InviteTextField(
                        modifier = Modifier
                            .weight(1f)
                            .width(0.dp), // برای کنترل دقیق عرض
                        hint = stringResource(R.string.invite_name),
                        defaultValue = state.firstValue
                    )
                    Spacer(modifier = Modifier.size(10.dp))

                    InviteTextField(
                        modifier = Modifier
                            .weight(1f)
                            .width(0.dp), // برای کنترل دقیق عرض
                        hint = stringResource(id = R.string.last_name),
                        defaultValue = state.secondValue
                    )
                }
                Spacer(modifier = Modifier.size(24.dp))
                Text(
                    text = stringResource(id = R.string.choice_contact),
                )
                Spacer(modifier = Modifier.size(16.dp))
                // The lambda receives the id of the tapped contact, and the list is given the
                // current id so it can show the selection.
                InviteeList(
                    list = state.contacts,
                    inviteId
                ) {
                    inviteId = it
                    // The whole message is replaced, so any manual edits are lost when another
                    // contact is picked. Example: prefix "X?referId=" and id "42" are encoded as
                    // "X%3FreferId%3D42" before being placed into the resource's format argument.
                    inviteText =
                        defaultInviteText + appCtx.getString(R.string.context_text_invite2,
                            URLEncoder.encode(
                                inviteCode + inviteId,
                                Charsets.UTF_8.toString()
                            )
                        )
                }
                Spacer(modifier = Modifier.size(16.dp))

                // Free edits to the message go straight into inviteText, which is what the button
                // sends.
                OutlinedTextField(
                    value = inviteText,
                    onValueChange = { inviteText = it },
                    modifier = Modifier
                        .fillMaxWidth(),
                    textStyle = TextStyle.Default.copy(
                        fontFamily = FontUtils.getTypeface(LocalContext.current)?.let {
                            // When getTypeface returns null, fontFamily stays null and the default
                            // family is used.
                            FontFamily(
                                it
                            )
                        },
                        textAlign = TextAlign.Justify
                    ),
                    label = {
                        Text(text = stringResource(id = R.string.invite_text_label))
                    }
                )

                Spacer(modifier = Modifier.size(16.dp))
                TextButton(
                    onClick = { onMoreInfoClick() }
                ) {
                    Text(text = stringResource(id = R.string.more_info))
                }
                Spacer(modifier = Modifier.size(8.dp))
                // Tapping anywhere on the row toggles the flag, and the Checkbox sets the same
                // state, so both paths stay in sync.
                Row(modifier = Modifier
                    .fillMaxWidth()
                    .clickable {
                        isChecked = !isChecked
                    }
                    .clip(RoundedCornerShape(8.dp)),
                    verticalAlignment = Alignment.CenterVertically) {
                    Checkbox(
                        checked = isChecked,
                        onCheckedChange = { isChecked = it }
                    )
                    Text(text = stringResource(R.string.short_category_text))
                }

                // The bottom bar takes 16 + 56 + 16 = 88dp, so this 90dp gap lets the last row
                // scroll clear of the overlaid button.
                Spacer(modifier = Modifier.size(90.dp))
            }
        }
        // Declared after the scrolling box, so it is drawn on top of it, anchored to the bottom
        // edge with a white background hiding the content behind.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White)
                .padding(16.dp)
                .align(Alignment.BottomCenter)
        ) {
            // Enabled only when the trimmed id is non-empty. On click, the state is saved before
            // navigating. The message is encoded with Uri.encode, so a "/" in it becomes "%2F" and
            // cannot split the route. The surrounding quotes are kept as literal characters in
            // that segment.
            Button(
                onClick = {
                    ShopAnalytics.instance.trackPreregistrationInvite()
                    savedStateHandle["selectedId"] = inviteId
                    savedStateHandle["isChecked"] = isChecked
                    savedStateHandle["text"] = inviteText
                    // Route: SELECT_CONTACT/{isChecked}/"{text}"/{selectedId}
                    navController.navigate(InviteActivity.Destination.SELECT_CONTACT.name + "/" + "$isChecked" + "/" +
                            "\"${Uri.encode(inviteText)}\"" + "/" + inviteId)
                    Logger.log("############ \"/$isChecked/\\\"$inviteText\\\"/$inviteId\"")
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.Center)
                    .height(56.dp),
                enabled = inviteId.trim().isNotEmpty(),
                shape = RoundedCornerShape(8.dp)
            ) {
                Text(text = stringResource(id = R.string.select_contact))
            }
        }

    }
}
