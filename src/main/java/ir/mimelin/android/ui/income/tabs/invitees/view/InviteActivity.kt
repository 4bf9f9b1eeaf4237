/*
 * Runs the invite flow as a Compose navigation graph inside one activity. onCreate picks a start
 * screen from the deep-link path or an intent extra, then builds a right-to-left themed Scaffold
 * whose NavHost has four routes keyed by Screen names. The invite-with-id route builds share text
 * from its view model's invite code and passes it to SMS-opening and clipboard callbacks, and the
 * pre-register route can ask openScreen to fetch and show a markup guide. The select-contact and
 * invitation-result routes take their data as path arguments; the result route parses a JSON item
 * list, opens the messaging app and finishes the activity. One remembered ScaffoldState supplies
 * the snackbar host to every route.
 */
package ir.mimelin.android.ui.income.tabs.invitees.view

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.Typography
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import dagger.hilt.android.AndroidEntryPoint
import analytics.ShopAnalytics
import analytics.FontUtils
import util.ExternalUrlOpener
import invite.preregister.PreRegisterScreen
import invite.result.InvitationResultScreen
import invite.withid.InviteWithIdScreen
import app.ui.selectcontact.SelectContactScreen
import app.ui.selectcontact.BankView
import ir.mimelin.android.R
import ir.mimelin.android.ui.base.view.BaseActivity
import ir.mimelin.android.ui.income.tabs.invitees.view.screen.invite_with_id.InviteWithIdViewModel
import ir.mimelin.android.ui.income.tabs.invitees.view.screen.pre_register_invite.PreRegisterViewModel
import ir.mimelin.android.ui.income.tabs.invitees.view.screen.select_contact.SelectContactViewModel
import java.net.URLDecoder
import api.ApiResult
import api.safeApiCall
import ir.mimelin.android.Base
import kotlinx.coroutines.launch

/**
 * The annotation value names BaseActivity as the parent that the generated Hilt_InviteActivity
 * extends, and injection happens in that class's onCreate, so super.onCreate must run before any
 * injected member is used.
 */
@AndroidEntryPoint(BaseActivity::class)
class InviteActivity : Hilt_InviteActivity() {

    /**
     * Each constant carries its title string resource, and its enum name is also the route prefix
     * in the NavHost, so renaming a constant changes the route strings used to navigate.
     */
    enum class Screen(@StringRes val title: Int) {
        INVITE_WITH_ID(R.string.invite_with_id),
        PRE_REGISTER(R.string.invite_with_phone_num),
        SELECT_CONTACT(R.string.select_your_contact),
        INVITATION_RESULT(R.string.invitation_result)
    }

    /**
     * The Scaffold content lambda below ignores the padding argument it is given, which this lint
     * suppression allows.
     */
    @SuppressLint("UnusedMaterialScaffoldPaddingParameter")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The second path segment of a deep link picks the start screen
        val screenName = intent.data?.pathSegments?.getOrNull(1)
        // For example, a link with path segments invite and private gives segment 1 = "private"
        // and starts on PRE_REGISTER, while a link with only one segment gives null and falls
        // through to the extra.
        val startDestination = when (screenName) {
            "public" -> Screen.INVITE_WITH_ID
            "private" -> Screen.PRE_REGISTER
            else -> {
                // A missing extra, or a value that does not name a screen registered under a bare
                // route, falls back to INVITE_WITH_ID.
                intent.getStringExtra("screenName")?.let { name ->
                    Screen.values().firstOrNull { it.name == name }
                }?.takeIf { it == Screen.INVITE_WITH_ID || it == Screen.PRE_REGISTER }
                    ?: Screen.INVITE_WITH_ID
            }
        }
        setContent {
            // Remembered so the snackbar host survives recomposition and is shared by the
            // clipboard callback and the contact screen.
            val scaffoldState = rememberScaffoldState()
            // getTypeface must return a typeface here, or the !! throws; every Material text style
            // then uses this one font family.
            val typography = Typography(FontFamily(FontUtils.getTypeface(LocalContext.current)!!))
            MaterialTheme(typography = typography) {
                // Forces right-to-left layout for the whole tree whatever the device locale, so
                // CenterStart below puts the back button on the right edge.
                CompositionLocalProvider(
                    LocalLayoutDirection provides LayoutDirection.Rtl
                ) {
                    // One controller serves the whole graph; it is passed to the pre-register and
                    // select-contact screens, while the other routes do not receive it.
                    val navController = rememberNavController()
                    Scaffold(modifier = Modifier.fillMaxSize(),
                        scaffoldState = scaffoldState,
                        topBar = {
                            TopAppBar(
                                backgroundColor = colorResource(R.color.white),
                                contentColor = colorResource(R.color.black)
                            ) {
                                Box(
                                    modifier = Modifier.fillMaxSize(),
                                ) {
                                    Text(
                                        text = stringResource(startDestination.title),
                                        modifier = Modifier.align(Alignment.Center),
                                        color = Color.Black,
                                    )

                                    // Back goes through the dispatcher, so the NavHost's own back
                                    // handling pops its stack first, and the activity finishes
                                    // only once the stack is at its start destination.
                                    IconButton(
                                        onClick = { onBackPressedDispatcher.onBackPressed() },
                                        modifier = Modifier
                                            .align(Alignment.CenterStart)
                                            .padding(8.dp),
                                        content = { Icon(Icons.Filled.ArrowBack, contentDescription = null) },
                                    )
                                }
                            }
                        },
                        content = {
                            Box(
                                modifier = Modifier
                                    .fillMaxSize()
                            ) {
                                // Routes are the Screen names, so startDestination.name matches
                                // one of the two bare routes; the other two routes have path
                                // placeholders and need arguments to be reached.
                                NavHost(
                                    navController = navController,
                                    startDestination = startDestination.name,
                                    builder = {
                                        composable(Screen.INVITE_WITH_ID.name) {
                                            // viewModels is scoped to the activity, not the back
                                            // stack entry, so the same instance is kept when
                                            // leaving and returning to this route.
                                            val viewModel by viewModels<InviteWithIdViewModel>()
                                            viewModel.loadIds()
                                            val inviteCode = viewModel.inviteCode
                                            // With a code, the text is the invite description, a
                                            // newline and the code; without one it ends in a fixed
                                            // landing address whose referId parameter is left
                                            // empty. Both callbacks append the referId the screen
                                            // passes in.
                                            val text = inviteCode?.let {
                                                getString(
                                                    R.string.invite_desc,
                                                ) + "\n" + inviteCode
                                            }
                                                ?: (getString(R.string.invite_desc) + "\nhttps://landing.example?referId=")

                                            // Both callbacks log the same analytics event before
                                            // acting; the SMS one hands the combined text to
                                            // ExternalUrlOpener.
                                            InviteWithIdScreen(viewModel = viewModel,
                                                inviteViaSMS
                                            = { referId ->
                                                ShopAnalytics.trackFastInvite()
                                                ExternalUrlOpener.open(
                                                    this@InviteActivity,
                                                    text + referId
                                                )
                                            },
                                                copyToClipboard = { referId ->
                                                    ShopAnalytics.trackFastInvite()
                                                    copyToClipboard(text + referId)
                                                    lifecycleScope.launchWhenCreated {
                                                        // showSnackbar suspends until the message is
                                                        // dismissed, so it runs in a coroutine on the
                                                        // activity's lifecycle scope instead of blocking the
                                                        // click handler.
                                                        scaffoldState.snackbarHostState.showSnackbar(
                                                            getString(R.string.copied)
                                                        )
                                                    }
                                                },
                                            )
                                        }

                                        composable(Screen.PRE_REGISTER.name) {
                                            val viewModel by viewModels<PreRegisterViewModel>()
                                            PreRegisterScreen(viewModel,
                                                navController,
                                                it.savedStateHandle,
                                            {
                                                // Fetches the markup stored under this key and shows
                                                // it in a sheet through openScreen.
                                                this@InviteActivity.openScreen(
                                                    "preregisterInvitation"
                                                )
                                            }, {})
                                        }

                                        composable(route = "${Screen.SELECT_CONTACT.name}/{sendSms}/{text}/{id}",
                                            arguments = listOf(
                                                navArgument("sendSms") {
                                                    // BoolType only parses the segments true and false,
                                                    // so any other value in this position makes
                                                    // navigation to the route fail.
                                                    type = NavType.BoolType
                                                },
                                                navArgument("text") {
                                                    type = NavType.StringType
                                                }, navArgument("id") {
                                                    type = NavType.StringType
                                                }
                                            )) {
                                            // Activity-scoped like the other view models; the
                                            // screen reads sendSms, text and id from the back
                                            // stack entry passed to it.
                                            val viewModel by viewModels<SelectContactViewModel>()
                                            SelectContactScreen(viewModel = viewModel,
                                                navController = navController,
                                                scaffoldState.snackbarHostState,
                                                navBackStackEntry = it)
                                        }

                                        composable(route = "${Screen.INVITATION_RESULT.name}/{result}/{sendSms}/{text}",
                                            arguments = listOf(
                                                navArgument("result") {
                                                    // Carries a JSON array of BankView.Item that is
                                                    // parsed below.
                                                    type = NavType.StringType
                                                },
                                                navArgument("sendSms") {
                                                    type = NavType.BoolType
                                                },
                                                navArgument("text") {
                                                    type = NavType.StringType
                                                }
                                            )) { navBackStackEntry ->
                                            val json = navBackStackEntry.arguments?.getString("result")
                                            // A missing result argument gives null, and then the
                                            // route draws nothing.
                                            val banks: List<BankView.Item>? = if (json != null) {
                                                // The anonymous TypeToken subclass keeps the generic
                                                // ArrayList element type at runtime, so Gson builds
                                                // BankView.Item objects instead of maps; malformed
                                                // JSON makes fromJson throw.
                                                Gson().fromJson(json, object :


                                                        TypeToken<ArrayList<BankView.Item>>() {}.type) as List<BankView.Item>
                                            } else null

                                            if (banks != null) {
                                                // getBoolean gives false when the key is absent, and
                                                // the elvis covers a null arguments bundle.
                                                val sendSms = navBackStackEntry.arguments?.getBoolean("sendSms", false)
                                                    ?: false
                                                val text = navBackStackEntry.arguments?.getString("text") ?: ""
                                                // On submit, the phone numbers of the selected items
                                                // are joined with semicolons, so selected numbers A
                                                // and B become "A;B" in the address extra.
                                                InvitationResultScreen(items = banks, sendSms = sendSms,
                                                    onSubmit = {
                                                        val phoneNumbers = banks.filter { it.isSelected }
                                                            .joinToString(";") { c -> c.phoneNumber }
                                                        try {
                                                            // First attempt: a VIEW intent typed for the
                                                            // messaging app's compose screen, with recipients
                                                            // and body passed as extras.
                                                            val sendIntent = Intent(Intent.ACTION_VIEW)
                                                            sendIntent.putExtra("address", phoneNumbers)
                                                            // The text argument is URL-decoded as UTF-8 and then
                                                            // each double quote becomes a space; for example
                                                            // %22Hi%22+there decodes to "Hi" there and ends as "
                                                            // Hi  there".
                                                            sendIntent.putExtra(
                                                                "sms_body",
                                                                URLDecoder.decode(text, Charsets.UTF_8.toString())
                                                                    .replace(
                                                                        "\"",
                                                                        " "
                                                                    )
                                                            )
                                                            // With no data URI, the intent resolves by this type
                                                            // alone; if no activity handles it, startActivity
                                                            // throws and the catch block runs.
                                                            sendIntent.type = "vnd.android-dir/mms-sms"
                                                            startActivity(sendIntent)
                                                        } catch (e: Exception) {
                                                            // Fallback: an sms URI built from the same joined
                                                            // numbers, with the same two extras; either way the
                                                            // activity then finishes.
                                                            val sendIntent = Intent(
                                                                Intent.ACTION_VIEW, Uri.fromParts(
                                                                    "sms", phoneNumbers, null
                                                                )
                                                            )
                                                            sendIntent.putExtra("address", phoneNumbers)
                                                            sendIntent.putExtra(
                                                                "sms_body",
                                                                URLDecoder.decode(text, Charsets.UTF_8.toString())
                                                                    .replace(
                                                                        "\"",
                                                                        " "
                                                                    )
                                                            )
                                                            startActivity(sendIntent)
                                                        }
                                                        finish()
                                                    })
                                            }
                                        }
                                    })
                            }
                        })
                }
            }
        }
    }

    /** The destinations under the names the form screens navigate by. */
    object Destination {
        /**
         * The same enum constant, so its name is the route prefix; a route built from it must add
         * sendSms, text and id segments in that order.
         */
        val SELECT_CONTACT = Screen.SELECT_CONTACT
    }

    object Result {
        /**
         * Alias of INVITATION_RESULT; a route built from it must add result, sendSms and text
         * segments in that order.
         */
        val INVITATION_RESULT = Screen.INVITATION_RESULT
    }

    /** Shows the guide (markup) stored under [key] in a sheet. */
    fun openScreen(key: String) {
        // The request runs in lifecycleScope, so it is cancelled if the activity is destroyed
        // before it completes.
        lifecycleScope.launch {
            // The data manager is reached by casting the application to Base, which throws if the
            // application is of another type; safeApiCall gets this activity as its view.
            val result = safeApiCall(view = this@InviteActivity) { (application as Base).dataManager.getMarkUp(key) }
            // Only a success result shows markups, with the items passed on even if the nullable
            // chain gives null; other results get no further handling here.
            if (result is ApiResult.Success) showMarkups(result.data?.data?.items)
        }
    }

    /**
     * An empty companion object, which gives InviteActivity.Companion as a receiver for extension
     * functions.
     */
    companion object
}
