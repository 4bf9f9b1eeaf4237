/*
 * Builds the contact picker: a search field, a row of chips for the chosen contacts, a scrollable
 * contact list and a send button that shows a counter or a loading animation. The view model holds
 * all state; the screen reads it through collectState and turns each checkbox, chip or search edit
 * into a view-model call. The text, the sendSms flag and the gift card id are read from the
 * navigation arguments and passed along when sending. A ShowResult event sends the user to the
 * invitation result route, and a ShowError event shows a snackbar.
 */
package app.ui.selectcontact

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.google.gson.Gson
import components.ContactChip
import components.ContactRow
import ir.mimelin.android.R
import ir.mimelin.android.ui.income.tabs.invitees.view.InviteActivity
import ir.mimelin.android.ui.income.tabs.invitees.view.screen.select_contact.SelectContactViewModel
import viewmodel.collectEvent
import viewmodel.collectState
import java.net.URLEncoder

@Composable
fun SelectContactScreen(
    viewModel: SelectContactViewModel,
    navController: NavController,
    snackBarHostState: SnackbarHostState,
    navBackStackEntry: NavBackStackEntry,
) {
    val context = LocalContext.current
    // This runs in the composable body, so it is called again on every recomposition of this
    // screen, not only once.
    viewModel.initContacts(context)
    val state by viewModel.collectState()
    // Each argument has a default when it is missing: sendSms is false, and text and id are empty
    // strings.
    val sendSms = navBackStackEntry.arguments?.getBoolean("sendSms") ?: false
    var text = navBackStackEntry.arguments?.getString("text") ?: ""
    // The text is URL-encoded because it is placed inside a navigation route below. Characters
    // such as "/" or spaces would otherwise break the route's path segments.
    text = URLEncoder.encode(text, Charsets.UTF_8.toString())
    val giftCardId = navBackStackEntry.arguments?.getString("id") ?: ""
    viewModel.collectEvent {
        when (it) {
            is SelectContactEvent.ShowError -> {
                // The message is chosen in order: the string resource id if one is set, then the
                // raw message, then the generic network error text.
                snackBarHostState.showSnackbar(
                    it.str?.let { id -> context.getString(id) }
                        ?: it.message ?: context.getString(R.string.network_error)
                )
            }

            is SelectContactEvent.ShowResult -> {
                // The route is the result name, the payload as Gson JSON, the sendSms flag and the
                // encoded text in quotes, joined by "/". The JSON is inserted as it is, without
                // encoding.
                navController.navigate(
                    "${InviteActivity.Result.INVITATION_RESULT.name}/${
                        Gson().toJson(
                            it.payload
                        )
                    }/$sendSms/\"$text\""
                )
            }
        }
    }
    val chipState = rememberLazyListState()
    // This is the list of checked contacts, and it drives both the chip row and the button
    // counter.
    val selectedItems = state.selected

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {

        // The search text is restored from the back stack entry's saved state, so returning to
        // this screen shows the last search. It is written only when the user sends, in the
        // button's onClick below.
        var search by remember {
            mutableStateOf(
                navBackStackEntry.savedStateHandle.get<String>("searchedText") ?: ""
            )
        }

        // Each edit updates the local field and forwards the text to the view model, which does
        // the filtering.
        OutlinedTextField(
            modifier = Modifier.fillMaxWidth(),
            value = search,
            onValueChange = {
                search = it
                viewModel.onSearchTextChanged(it)
            },
            leadingIcon = {
                Icon(Icons.Default.Search, contentDescription = null)
            },
            colors = TextFieldDefaults.outlinedTextFieldColors(
                backgroundColor = Color.Transparent,
                focusedBorderColor = Color.Transparent,
                unfocusedBorderColor = Color.Transparent,
                disabledBorderColor = Color.Transparent
            )
        )
        LazyRow(
            modifier = Modifier.height(32.dp),
            contentPadding = PaddingValues(4.dp),
            state = chipState,
            content = {
                items(selectedItems) { item ->
                    Spacer(modifier = Modifier.size(4.dp))
                    // Closing a chip unchecks the contact object directly, then tells the view
                    // model to recompute its selection.
                    ContactChip(close = {
                        item.setChecked(false)
                        viewModel.onChipRemoved()
                    },
                        modifier = Modifier
                            .height(24.dp)
                            .padding(0.dp),
                        leadingIcon = {
                            Box(
                                modifier = Modifier
                                    .size(24.dp)
                                    .background(
                                        color = item.color,
                                        shape = CircleShape
                                    )
                                    .size(24.dp)
                                    .padding(0.dp),
                                contentAlignment = Alignment.TopStart
                            ) {
                                // The avatar shows the first character of the name, or nothing if
                                // the name is empty.
                                Text(
                                    item.name.firstOrNull()?.toString() ?: "",
                                    color = Color.White,
                                    fontSize = 10.sp,
                                    modifier = Modifier.align(Alignment.Center),
                                    textAlign = TextAlign.Center
                                )
                            }
                        }) {
                        Spacer(modifier = Modifier.size(16.dp))
                        Text(text = item.name, fontSize = 10.sp)
                        Spacer(modifier = Modifier.size(8.dp))
                    }
                    Spacer(modifier = Modifier.size(4.dp))
                }
            }
        )
        Spacer(modifier = Modifier.size(16.dp))
        Divider(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            thickness = 1.dp,
            startIndent = 0.dp,
            color = Color(0xFFEFEFEF),
        )
        // A zero height with weight 1 makes this box take all the vertical space left between the
        // header and the send button, so the list scrolls inside it.
        Box(
            modifier = Modifier
                .height(0.dp)
                .weight(1f),
            contentAlignment = Alignment.TopStart
        ) {
            LazyColumn {
                items(state.contacts) { contact ->
                    when (contact) {
                        is BankView.Contact -> {
                            // canSelect blocks only a check that would go past the limit. For
                            // example, with maxCount 5 and 5 selected, checking a sixth returns
                            // false and triggers onSelectionLimitReached. Unchecking is always
                            // allowed because changingValue is false.
                            ContactRow(
                                title = contact.name,
                                subtitle = contact.subtitle,
                                isSelected = contact.checked,
                                chipColor = contact.color,
                                profileImage = contact.photo,
                                canSelect = { changingValue ->
                                    val allwoSelect = !(changingValue && state.selected.size >= state.maxCount)
                                    if (!allwoSelect)
                                        viewModel.onSelectionLimitReached()
                                    allwoSelect
                                },
                                enableLock = contact.enabled
                            ) { newVal ->
                                contact.setChecked(newVal)
                                // The checked flag is changed on the contact itself first, so the
                                // view model rebuilds its selected list from the updated objects.
                                viewModel.onSelectionChanged()
                            }
                        }
                        // Placeholder entries draw an empty row in its loading look.
                        BankView.Placeholder -> {
                            ContactRow(
                                title = "",
                                subtitle = "",
                                isLoading = true,
                            )
                        }
                        else -> {}
                    }
                }
            }
        }
        Box(
            modifier = Modifier
                .fillMaxWidth(),
            contentAlignment = Alignment.TopStart
        ) {
            // The button stays disabled until at least one contact is picked. Taps do something
            // only in the Counter state, so repeated taps while loading are ignored.
            Button(
                onClick = {
                    if (state.sendState is SendState.Counter) {
                        // The search text is saved before sending so it survives going to the
                        // result screen and coming back.
                        navBackStackEntry.savedStateHandle["searchedText"] = search
                        viewModel.onSend(sendSms, giftCardId)
                    }
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
                    .padding(bottom = 16.dp)
                    .padding(top = 8.dp)
                    .height(52.dp),
                enabled = state.selected.isNotEmpty(),
                elevation = ButtonDefaults.elevation(defaultElevation = 0.dp, pressedElevation = 0.dp),
                shape = RoundedCornerShape(8.dp),
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = colorResource(id = R.color.blue),
                    contentColor = Color.White
                ),
            ) {
                // Loading shows a looping animation and Counter shows the count. Any other send
                // state leaves the button empty.
                when (state.sendState) {
                    SendState.Loading -> {

                        val lottieComposition by rememberLottieComposition(
                            LottieCompositionSpec.RawRes(R.raw.loading)
                        )
                        // IterateForever keeps the progress cycling until sendState leaves Loading
                        // and this branch leaves the composition.
                        val progress by animateLottieCompositionAsState(
                            lottieComposition,
                            iterations = LottieConstants.IterateForever
                        )
                        LottieAnimation(
                            lottieComposition,
                            { progress },
                        )
                    }

                    SendState.Counter -> {
                        // This renders the label, then the selected count over the maximum. For
                        // example, 3 selected with a maxCount of 10 shows the send_as_sms text
                        // followed by "3/10".
                        Text(
                            String.format(
                                "%s %s/%s",
                                stringResource(id = R.string.send_as_sms),
                                state.selected.size,
                                state.maxCount.toString()
                            )
                        )

                    }

                    else -> {}
                }
            }
        }
    }
}
