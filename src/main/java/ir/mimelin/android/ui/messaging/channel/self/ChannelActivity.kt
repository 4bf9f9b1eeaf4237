/*
 * Shows a channel's messages in a paged list and handles taps inside each row: it dials or shares
 * charge codes, plays a message's file inline, opens photos or full-screen video, and edits,
 * copies or deletes messages. Data flows from the intent's channelId through
 * viewModel.getChannelData to channelDataFlow, which sets channel and starts loadMessages. The
 * paging flow then feeds the adapter, with each message wrapped in a MessageWithFlow. A single
 * player and currentMessage are shared by the tap handler, the state callback e0 and the
 * updateProgressBar loop, and all three write that row's playing, progress and time flows. A
 * successful return from the composer or a successful delete ends in refreshData.
 */
package ir.mimelin.android.ui.messaging.channel.self

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.paging.map
import analytics.LoadingStateAdapter
import analytics.setGone
import analytics.setVisible
import analytics.setVisibleIf
import com.google.android.exoplayer2.p_2
import com.google.android.exoplayer2.v_2
import com.google.android.exoplayer2.z_2
import dagger.hilt.android.AndroidEntryPoint
import app.shop.ui.ConfirmSheet
import app.shop.ui.ListSheet
import gd.ChannelInfo
import ir.mimelin.android.R
import ir.mimelin.android.ui.base.view.BaseActivity
import ir.mimelin.android.ui.fullscreenvideo.FullScreenVideoActivity
import ir.mimelin.android.ui.useful.activity.PhotoViewerActivity
import jp.IntentFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield
import app.message.ListPanelView
import app.message.MessagesAdapter
import app.inquiry.MobileOperator

@AndroidEntryPoint(BaseActivity::class)
class ChannelActivity
    : Hilt_ChannelActivity(), v_2.e_2 {

    companion object {}

    // Both lateinit views are assigned in onCreate, which runs before onStart, and onStart relies
    // on mAdapter already being set.
    private lateinit var ui: ListPanelView
    private lateinit var mAdapter: MessagesAdapter
    // Holds the blank ChannelInfo from the no-id path, or the latest value emitted by
    // channelDataFlow; stays null until one of these sets it.
    private var channel: ChannelInfo? = null
    private var isOwnedForUser = false

    // Names the row that the player belongs to; a tap on any other row's play button replaces
    // both.
    private var currentMessage: MessageWithFlow? = null
    private var player: z_2? = null

    // Registered as a field initializer, so it exists before the activity is started. Only
    // RESULT_OK triggers work: the list is emptied and refreshed, and join makes refreshData start
    // only after that inner block completes.
    private val messageLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode != RESULT_OK) return@registerForActivityResult
            lifecycleScope.launchWhenResumed {
                lifecycleScope.launchWhenResumed {
                    mAdapter.submitData(PagingData.empty())
                    mAdapter.refresh()
                }.join()
                refreshData()
            }
        }

    val viewModel: ChannelViewModel by viewModels()
    private var playbackJob: Job? = null
    private var progressJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.setView(this)

        // With no channelId, a blank ChannelInfo is loaded directly and channelDataFlow is not
        // requested.
        intent?.getStringExtra("channelId")?.let {
            viewModel.getChannelData(it)
        } ?: run {
            ChannelInfo().also {
                channel = it
                viewModel.loadMessages(it)
            }
        }

        isOwnedForUser = intent?.getBooleanExtra("isOwnedForUser", false) ?: false

        ui = ListPanelView(this)
        setContentView(ui.root)

        // The compose button exists only for owners, and its result comes back through
        // messageLauncher.
        if (isOwnedForUser) {
            ui.setButtonVisible(true)
            ui.setActionListener {
                channel?.let {
                    messageLauncher.launch(Intent(this, MessagingActivity::class.java).apply {
                        putExtra("channel", it)
                    })
                }
            }
        }

        mAdapter =
            MessagesAdapter { v, message ->
                when (v.id) {
                    // The operator string is mapped to a MobileOperator to build a dial string; if
                    // the operator is missing or unknown, or getChargeDialStr gives null, the raw
                    // code is dialled instead.
                    R.id.layoutAdvertise -> {
                        // Prefer the operator specific dial string, else dial the raw code
                        val chargeDialStr = message.message.charge?.code?.let { code ->
                            message.message.charge?.operator
                                ?.let { MobileOperator.fromName(it) }
                                ?.getChargeDialStr(code)
                        } ?: message.message.charge?.code
                        // fromParts takes the code as unencoded text, so characters such as # are
                        // escaped rather than read as a fragment. ACTION_DIAL only fills in the
                        // dialer and does not place the call.
                        chargeDialStr?.let { phone ->
                            val uri = Uri.fromParts("tel", phone, null)
                            startActivity(Intent(Intent.ACTION_DIAL, uri))
                        }
                    }
                    R.id.tvMessage -> {
                        message.message.charge?.code?.let {
                            shareText(it)
                        }
                    }
                    R.id.ibPlayerPlay -> {
                        // On the same row with a live player, the code calls D when C is true and
                        // E otherwise, then copies C's result into isPlayingFlow.
                        if (currentMessage == message && player != null) {
                            if (player?.C() == true) {
                                player?.D()
                            } else {
                                player?.E()
                            }
                            currentMessage?.isPlayingFlow?.value = player?.C() ?: false
                        } else {
                            // Resets the previous row's flows before its player is released, so
                            // that row no longer shows playback.
                            currentMessage?.isPlayingFlow?.value = false
                            currentMessage?.playerProgressFlow?.value = 0

                            releasePlayer()

                            // currentMessage changes even when the file has no url; the player
                            // then stays null, so the next tap on this row takes this branch
                            // again.
                            currentMessage = message
                            message.message.file?.url?.let { urlStr ->
                                initPlayer()
                                player?.p(p_2.d(Uri.parse(urlStr)))
                                player?.r0()
                            }
                        }
                    }
                    R.id.llFile -> {
                        message.message.file?.url?.let {
                            // Calls D on any running player before opening the full-screen video.
                            player?.D()
                            startActivity(
                                IntentFactory.createIntent(this@ChannelActivity, FullScreenVideoActivity::class.java)
                                    .putExtra("VIDEO_URL", it)
                            )
                        }
                    }
                    R.id.imageView -> {
                        message.message.file?.url?.let {
                            startActivity(
                                IntentFactory.createIntent(this@ChannelActivity, PhotoViewerActivity::class.java)
                                    .putExtra("param_url", it)
                            )
                        }
                    }
                    R.id.tvCardSerial -> {
                        message.message.charge?.code?.let {
                            (v.context as BaseActivity).copyToClipboard(it, true)
                        }
                    }
                    // Because this branch uses startActivity rather than messageLauncher,
                    // returning from the composer here does not trigger a refresh.
                    R.id.errorView -> {
                        val status = message.message.status

                        // Reopen an own unverified message in the composer
                        if (status?.isVerified == false && message.message.isOwn == true) {
                            channel?.let {
                                startActivity(
                                    IntentFactory.createIntent(this@ChannelActivity, MessagingActivity::class.java)
                                        .putExtra("isUnverifiedMessage", true)
                                        .putExtra("channel", it)
                                        .putExtra("data", message.message)
                                )
                            }
                        }
                    }
                    R.id.ibMore -> {
                        // The sheet passes back the chosen item's title, so each branch below must
                        // use the same string resource as its addItem call.
                        ListSheet(this) { title ->
                            when (title) {
                                getString(R.string.edit) -> {
                                    // Edit goes through messageLauncher, so a saved edit refreshes
                                    // the list; the sheet closes only when a channel is known.
                                    channel?.let {
                                        messageLauncher.launch(
                                            IntentFactory.createIntent(this@ChannelActivity, MessagingActivity::class.java)
                                                .putExtra("data", message.message)
                                                .putExtra("channel", it)
                                        )
                                        dismiss()
                                    }
                                }
                                getString(R.string.copy) -> {
                                    val clipboard: ClipboardManager =
                                        getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

                                    val clip: ClipData = ClipData.newPlainText("label", message.message.text)
                                    clipboard.setPrimaryClip(clip)
                                    dismiss()
                                    showMessage("متن در حافظه کپی شد", 0, null)

                                }
                                getString(R.string.delete) -> {
                                    dismiss()
                                    // Confirmation is a second sheet; acceptance deletes only when
                                    // the message has an id, and the outcome comes back through
                                    // deleteResultFlow.
                                    ConfirmSheet(this@ChannelActivity).let { dialog ->
                                        dialog.setTexts(
                                            getString(R.string._delete_message),
                                            getString(R.string.delete_message_body),
                                            getString(R.string.delete_pm),
                                            getString(R.string.reject)
                                        )
                                        dialog.show()
                                        dialog.setListeners(
                                            acceptListener = {
                                                message.message.id?.let {
                                                    dialog.dismiss()
                                                    deleteMessage(it)
                                                }
                                            },
                                            rejectListener = { dialog.dismiss() }
                                        )
                                    }
                                }
                            }
                        }.apply {
                            addItem(getString(R.string.edit), R.drawable.outline_edit_24)
                            addItem(getString(R.string.copy), R.drawable.outline_content_copy_24)
                            addItem(getString(R.string.delete), R.drawable.outline_delete_24)
                        }.show()
                    }
                    else -> {}
                }
            }

        ui.recyclerView.adapter = mAdapter.withLoadStateHeaderAndFooter(
            header = LoadingStateAdapter(
                onRetry = {
                }
            ),
            footer = LoadingStateAdapter(
                onRetry = {
                }
            )
        )

        // While refresh is loading or has failed, the animation stays visible. The empty view is
        // updated only once pagination has reached its end; for example, a finished refresh with
        // zero items shows it.
        lifecycleScope.launchWhenCreated {
            mAdapter.loadStateFlow.collectLatest {
                when (it.refresh) {
                    is LoadState.NotLoading -> {
                        ui.animationView.setGone()
                        if (it.refresh.endOfPaginationReached) {
                            ui.emptyView.root.setVisibleIf(mAdapter.itemCount == 0)
                        }
                    }
                    else -> {
                        ui.animationView.setVisible()
                    }
                }
            }
        }

        // success and info are handled separately, so one result can both refresh the list and
        // show info.
        lifecycleScope.launchWhenCreated {
            viewModel.deleteResultFlow.collectLatest { result ->
                result?.success?.let {
                    refreshData()
                }
                result?.info?.let {
                    showInfo(it)
                }
            }
        }

        lifecycleScope.launchWhenCreated {
            // collectLatest makes a newly emitted paging flow cancel collection of the previous
            // one, so only the newest source reaches the adapter.
            viewModel.getPagingDataFlow().collectLatest { flow ->
                flow?.collectLatest {
                    mAdapter.submitData(
                        it.map {
                            MessageWithFlow(
                                message = it,
                                lifecycleScope = lifecycleScope,
                                lifecycle = lifecycle
                            )
                        }
                    )
                }
            }
        }

        // Cancels any earlier collector so that only one job handles channelDataFlow; collection
        // pauses whenever the activity is not resumed.
        playbackJob?.cancel()
        playbackJob = lifecycleScope.launchWhenResumed {
            viewModel.channelDataFlow.collectLatest { info ->
                if (!isActive) return@collectLatest
                // Each emission replaces channel, reloads its messages and resets the header,
                // using an empty title when title is null.
                info?.let {
                    channel = it
                    viewModel.loadMessages(it)
                    withContext(Dispatchers.Main) {
                        ui.setHeaderTitle(it.title ?: "")
                        ui.applyLayoutManager()
                    }
                }
                yield()
            }
        }

        ui.applyLayoutManager()
    }

    // Passes this activity, which implements v_2.e_2, to the new player so that its e0 override
    // receives state values.
    private fun initPlayer() {
        player = z_2.b_2(this).a().also { player ->
            player.c(true)
            player.i0(this)
        }
    }

    private fun deleteMessage(messageId: String) {
        viewModel.deleteChannelMessage(messageId)
    }

    // Does nothing when channel or its channelId is null. Otherwise it refreshes messages, and
    // getChannelData re-emits channelDataFlow, which calls loadMessages again.
    private fun refreshData() {
        lifecycleScope.launchWhenCreated {
            channel?.channelId?.let { channelsId ->
                viewModel.refreshMessages()

                viewModel.getChannelData(channelsId)
            }
        }
    }

    // Releases the player before super.onDestroy so it does not outlive the activity.
    override fun onDestroy() {
        releasePlayer()
        super.onDestroy()
    }

    override fun onPause() {
        player?.D()
        super.onPause()
    }

    // Each return to the started state reloads the list from the adapter's source.
    override fun onStart() {
        super.onStart()
        mAdapter.refresh()
    }

    // Setting player to null makes the next play tap fail the player != null check and build a
    // fresh player.
    private fun releasePlayer() {
        player?.y0()
        player?.s0()
        player = null
    }

    override fun e0(state: Int) {
        super.e0(state)
        when (state) {
            // ready: mark the message as playing and keep its progress updated
            v_2.STATE_READY -> {
                // Cancelling the previous job keeps a single progress loop running.
                // repeatOnLifecycle restarts the loop each time the activity is started again and
                // cancels it when the activity stops.
                progressJob?.cancel()
                progressJob = lifecycleScope.launchWhenCreated {
                    repeatOnLifecycle(Lifecycle.State.STARTED) {
                        currentMessage?.isPlayingFlow?.value = true
                        updateProgressBar()
                    }
                }
            }
            // ended
            v_2.STATE_ENDED -> {
                // Resets the row to its idle look so that a later tap on it plays from the start
                // of its display state.
                currentMessage?.playerProgressFlow?.value = 0
                currentMessage?.isPlayingFlow?.value = false
            }
        }
    }

    // Polls itself every 20 ms by recursion until l returns 1 or 4. The delay runs on Default, and
    // the flow writes happen back in the caller's context.
    private suspend fun updateProgressBar() {
        // With no player, duration falls back to 1 and position to 0, so the progress value is 0.
        val duration: Long = player?.m0() ?: 1
        val position: Long = player?.currentPosition ?: 0
        // The position/duration ratio is scaled by the constant and truncated to Int for
        // playerProgressFlow.
        val pr = (position.toDouble() / duration.toDouble() * 1000000000)
        currentMessage?.playerProgressFlow?.value = pr.toInt()

        // Minutes wrap every hour; for example, 125000 ms gives pos 125, s 5, m 2 and shows
        // "02:05", and 3725000 ms shows "02:05" as well.
        val pos = position / 1000
        val s = pos % 60
        val m = pos / 60 % 60
        currentMessage?.timeStrFlow?.value = String.format("%02d:%02d", m, s)

        val rs = (duration - position) / 1000
        val rss = rs % 60
        val rsm = rs / 60 % 60

        // Stop polling once the player is idle or has ended
        when (player?.l()) {
            1, 4 -> return
            else -> {
            }
        }
        withContext(Dispatchers.Default) {
            delay(20)
        }
        updateProgressBar()
    }
}
