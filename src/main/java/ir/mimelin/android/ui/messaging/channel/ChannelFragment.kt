/*
 * Shows a paged list of channels, opens a channel screen when one is tapped, and reloads the list
 * after a swipe, after returning from that screen, or whenever the view model emits a refresh
 * request. Each of these paths sends the same `ChannelEvent.Refresh(isReload = true)` to
 * `viewModel.events`. `setUp` wires the adapter, collectors and swipe listener, and reads `ui`, so
 * `onCreateView` must build `ui` first.
 */
package ir.mimelin.android.ui.messaging.channel

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import analytics.LoadStateItem
import channels.ChannelAdapter
import channels.ChannelBinding
import dagger.hilt.android.AndroidEntryPoint
import events.ChannelEvent
import intents.IntentFactory
import ir.mimelin.android.ui.base.view.BaseFragment
import ir.mimelin.android.ui.main.viewmodel.MainViewModel
import ir.mimelin.android.ui.messaging.channel.self.ChannelActivity
import kotlinx.coroutines.flow.collectLatest
import viewmodel.ChannelListViewModel

@AndroidEntryPoint(BaseFragment::class)
class ChannelFragment : Hilt_ChannelFragment() {

    companion object {}

    /**
     * Scoped to the activity, so this view model outlives this fragment's view and is shared with
     * other fragments of the same activity.
     */
    private val viewModel: ChannelListViewModel by activityViewModels<MainViewModel>()

    private lateinit var mAdapter: ChannelAdapter
    private lateinit var ui: ChannelBinding

    override fun setUp(view: View) {

        // The indicator starts on before the first load, and only the load-state collector below
        // turns it off.
        ui.swipeRefresh.isRefreshing = true

        // A null `isOwnedForUser` is sent as false; the result comes back to
        // `onActivityResultRefresh`.
        mAdapter = ChannelAdapter { selectedItem ->
            activityLauncher.launch(
                IntentFactory.createIntent(requireActivity(), ChannelActivity::class.java, emptyArray())
                    .putExtra("channelId", selectedItem.id)
                    .putExtra("isOwnedForUser", selectedItem.isOwnedForUser ?: false)
            )
        }

        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            viewModel.refreshRequests.collectLatest {
                viewModel.events.send(ChannelEvent.Refresh(isReload = true))
            }
        }

        ui.recyclerView.adapter = mAdapter.withLoadStateHeaderAndFooter(
            header = LoadStateItem {},
            footer = LoadStateItem {},
        )

        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            // A null inner flow is skipped, and a newer inner flow cancels collection of the
            // previous one.
            viewModel.pagingData.collectLatest { data ->
                data?.collectLatest {
                    mAdapter.submitData(it)
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            mAdapter.loadStateFlow.collectLatest {
                // Hide the refresh indicator once loading is done and items are shown or the list
                // is known to be empty, or when the load fails
                if (it.refresh is LoadState.Error) {
                    ui.swipeRefresh.isRefreshing = false
                }
                if (it.refresh is LoadState.NotLoading) {
                    // A refresh that returns zero items while more pages may still follow keeps
                    // the indicator on.
                    if (mAdapter.itemCount != 0 || it.append.endOfPaginationReached) {
                        ui.swipeRefresh.isRefreshing = false
                    }
                }
            }
        }

        ui.swipeRefresh.setOnRefreshListener { this.onRefreshRequested() }
    }

    private fun onRefreshRequested() {
        // Uses the fragment's scope rather than the view's.
        lifecycleScope.launchWhenCreated {
            viewModel.events.send(ChannelEvent.Refresh(isReload = true))
        }
    }

    /**
     * Registered during construction, before the fragment is created. The result is ignored, so
     * any return, including a cancel, reloads the list.
     */
    private val activityLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), this::onActivityResultRefresh)

    private fun onActivityResultRefresh(result: ActivityResult) {
        lifecycleScope.launchWhenCreated {
            viewModel.events.send(ChannelEvent.Refresh(isReload = true))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        ui = ChannelBinding(requireContext())

        return ui.root
    }
}
