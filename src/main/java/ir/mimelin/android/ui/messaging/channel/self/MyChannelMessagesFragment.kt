/*
 * Lists the messages of the user's own channel, ten per page, through a ChannelViewModel that is
 * shared with the hosting activity. setUp takes the channel name from MessagingActivity and
 * requests page zero. It then collects messagesState while the fragment's lifecycle allows. Each
 * refresh gesture raises page and requests that page. Each emitted state's items are wrapped as
 * ShareItem rows, and the current page value decides which list call receives them.
 */
package ir.mimelin.android.ui.messaging.channel.self

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import ir.mimelin.android.R
import ir.mimelin.android.ui.base.view.BaseFragment
import kotlinx.coroutines.flow.collect
import layouts.CarListItem
import app.shop.ui.CarListScreen
import layouts.createListView
import app.message.ChannelMessagesArgs

class MyChannelMessagesFragment : BaseFragment() {
    private lateinit var layout: CarListScreen
    lateinit var mViewModel: ChannelViewModel
    var page = 0
    private var channelId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        layout = requireContext().createListView()
        return layout.root
    }

    override fun setUp(view: View) {
        // The host must be MessagingActivity, or the cast throws. A null channelName fails at the
        // non-null assertion when args is built.
        channelId = (requireActivity() as MessagingActivity).channelName
        // The ViewModel is scoped to the activity, so its state is shared with other fragments of
        // the same activity and survives this view being recreated.
        mViewModel = ViewModelProvider(requireActivity()).get(ChannelViewModel::class.java)

        val args = ChannelMessagesArgs(
            channelId = channelId!!,
            isForOwner = true,
            numberInPage = 10
        )
        layout.setOnRefresh {
            // The increment happens before the request, so the first refresh asks for page 1.
            // Nothing resets page back to zero.
            page++
            mViewModel.getChannelMessages(args, page)
        }

        mViewModel.getChannelMessages(args, page)
        // The branch below reads page when a state arrives, not when it was requested. A refresh
        // made before an earlier emission lands changes which list call that emission reaches.
        lifecycleScope.launchWhenCreated {
            mViewModel.messagesState.collect { state ->
                state?.data?.items?.let { list ->
                    val newItems = ArrayList<CarListItem.Content.ShareItem>()
                    newItems.addAll(list.map { CarListItem.Content.ShareItem(it) })
                    // The first page replaces the list, later pages are appended
                    if (page == 0) {
                        layout.showCarList(newItems)
                    } else {
                        layout.showMotorList(newItems)
                    }
                }
            }
        }

        layout.setOnBack { navigateToDestination() }
    }

    private fun navigateToDestination() {
        findNavController().navigate(R.id.channel_created_btn)
    }
}
