/*
 * Hosts the channel messaging screens in a navigation host below a toolbar built by AppBarFactory.
 * The toolbar's navigation click and the system back press both call handleBackNavigation, which
 * moves from new post to message detail and finishes the activity from detail. A destination
 * listener sets the toolbar title, and onCreate reads the channel, message and unverified flag
 * once from intent extras.
 */
package ir.mimelin.android.ui.messaging.channel.self

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.OnBackPressedCallback
import androidx.activity.OnBackPressedDispatcher
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.navOptions
import androidx.navigation.fragment.NavHostFragment
import dagger.hilt.android.AndroidEntryPoint
import appbar.AbstractToolbar
import app.appbar.AppBarFactory
import channelmodel.ChannelInfo
import channelmodel.ShareData
import app.binding.FragmentHostBinding
import ir.mimelin.android.R
import ir.mimelin.android.ui.base.view.BaseActivity

@AndroidEntryPoint(BaseActivity::class)
class MessagingActivity : Hilt_MessagingActivity() {

    private lateinit var binding: FragmentHostBinding

    lateinit var viewModel: ChannelViewModel

    lateinit var toolbar: AbstractToolbar

    lateinit var navController: NavController
    /**
     * This field and the nullable fields below it are set only in onCreate from intent extras, and
     * the private setters keep other classes from changing them.
     */
    var channelName: String? = null
        private set
    var channel: ChannelInfo? = null
        private set
    private var messageId: String? = null
    var message: ShareData? = null
        private set
    var isUnverifiedMessage: Boolean? = null
        private set

    /** The composer's name for [isUnverifiedMessage]. */
    val unverifiedMessage: Boolean? get() = isUnverifiedMessage

    /**
     * Used only for the back step to message detail: the entering screen slides in and the leaving
     * screen fades out.
     */
    private val navOptions: NavOptions = navOptions {
        anim {
            enter = R.anim.slide_in
            exit = R.anim.fade_out
            popEnter = R.anim.slide_in
            popExit = R.anim.fade_out
        }
    }

    /**
     * This must run after navController is assigned, because navController is lateinit.
     * Destinations other than the two listed keep their current title.
     */
    private fun addDestinationListener() {
        navController.addOnDestinationChangedListener { controller, destination, arguments ->
            when (destination.id) {
                R.id.message_detail_fragment -> {
                    toolbar.setTitle(getString(R.string.message))
                }

                R.id.newPostFragment -> {
                    toolbar.setTitle(getString(R.string.messages))
                }
            }
        }
    }

    /**
     * From new post, back opens message detail with a navigate call instead of popping the back
     * stack. From detail, it returns RESULT_OK and finishes. On any other destination, back does
     * nothing.
     */
    private fun handleBackNavigation() {
        when (navController.currentDestination?.id) {
            R.id.newPostFragment -> {
                navController.navigate(R.id.message_detail_fragment, null, navOptions)
            }

            R.id.message_detail_fragment -> {
                setResult(RESULT_OK)
                finish()
            }

            else -> {}
        }
    }

    @SuppressLint("ResourceType")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        toolbar = AppBarFactory.create(
                context = this,
                titleRes = R.string.messages,
                navigationOnClickListener = { handleBackNavigation() },
        )

        binding = FragmentHostBinding.inflate(layoutInflater)
        navController = (supportFragmentManager.findFragmentById(R.id.nav_host) as NavHostFragment).navController
        setContentView(binding.root)
        viewModel = ViewModelProvider(this).get(ChannelViewModel::class.java)
        viewModel.setView(this)
        val appBarContainer: ViewGroup = binding.appBarContainer
        appBarContainer.addView(
                toolbar.root,
                FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    gravity = -1
                }
        )
        addDestinationListener()
        // The "channel" extra is read twice, once for its name and once for the whole object, and
        // both values stay null when the extra is missing.
        channelName = (intent?.getSerializableExtra("channel") as ChannelInfo?)?.name
        channel = intent?.getSerializableExtra("channel") as ChannelInfo?
        messageId = intent?.getStringExtra("messageId")
        message = intent?.getSerializableExtra("data") as ShareData?
        // A passed message overrides the "messageId" extra
        message?.let { messageId = it.id }
        // This is false when the extra is absent and null only when there is no intent.
        isUnverifiedMessage = intent?.getBooleanExtra("isUnverifiedMessage", false)


        val backPressedDispatcher: OnBackPressedDispatcher = onBackPressedDispatcher
        // The callback is enabled from the start, so it handles every system back press and the
        // activity closes only from message detail.
        val backPressedCallback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                handleBackNavigation()
            }
        }
        backPressedDispatcher.addCallback(backPressedCallback)
    }
}
