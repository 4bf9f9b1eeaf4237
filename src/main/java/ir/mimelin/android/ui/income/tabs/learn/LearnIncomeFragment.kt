/*
 * Shows a code-built RecyclerView backed by a PagingDataAdapter that is fed by the activity's
 * MainViewModel. onViewReady requests the learn components, marks the intro as seen, and submits
 * each paging emission to the adapter. Each card's four click callbacks lead to onAction, onMore,
 * onVideo or onImage. Only the first two send ReadLearnComponent for the card. Tab switching
 * depends on the listener the host sets; other links go to DeepLinkRouter.
 */
package ir.mimelin.android.ui.income.tabs.learn

import analytics.ShopAnalytics
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.inquiry.DeepLinkRouter
import intent.MainIntent
import ir.mimelin.android.R
import ir.mimelin.android.ui.base.view.BaseFragment
import ir.mimelin.android.ui.fullscreenvideo.FullScreenVideoActivity
import ir.mimelin.android.ui.main.viewmodel.MainViewModel
import ir.mimelin.android.ui.useful.MarkupBottomSheet
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import learn.LearnComponentResponse
import markup.ApiResponse
import ui.learn.LearnComponentView

/**
 * The income tab "learn" page (N4): the income guide's learning cards, paged from the main view
 * model. Following a card's link marks the card read; a link to one of the income pages
 * (`?page=tour|income|invite|id`) switches the tab instead of leaving the screen.
 */
class LearnIncomeFragment : BaseFragment() {

    private val viewModel: MainViewModel by activityViewModels()
    /**
     * Null until the host sets it. While it is null, a link naming a tab page does nothing at all,
     * not even open the deep link.
     */
    private var pageSelectedListener: ((Int) -> Unit)? = null
    /**
     * Created with the fragment rather than the view, so the same adapter is attached again when
     * the view is recreated.
     */
    private val adapter = CardsAdapter()

    /** Receives the index of the income tab a card's link asks for. */
    fun setPageSelectedListener(listener: (Int) -> Unit) {
        pageSelectedListener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(requireContext()).apply {
            layoutManager = LinearLayoutManager(requireContext())
            // The label is needed because inside apply a bare adapter would mean the
            // RecyclerView's own property.
            adapter = this@LearnIncomeFragment.adapter
            val padding = (16 * resources.displayMetrics.density).toInt()
            setPadding(padding, 0, padding, padding)
            // Lets the cards scroll into the bottom padding instead of being clipped at its edge.
            clipToPadding = false
        }

    override fun onViewReady(view: View) {
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.eventChannel.send(MainIntent.GetLearnComponents)
            // This is the income tour: once shown, the main screen's tour badge goes.
            viewModel.eventChannel.send(MainIntent.IntroSeen)
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // submitData suspends while its PagingData is in use, so collectLatest cancels it and
            // hands over each newer PagingData.
            viewModel.learnComponentsState().collectLatest { adapter.submitData(it) }
        }
    }

    private fun onAction(url: String, componentId: String) {
        markRead(componentId)
        // getQueryParameter throws on opaque URIs such as mailto:, and runCatching turns that into
        // null.
        val page = runCatching { Uri.parse(url).getQueryParameter("page") }.getOrNull()
        // indexOf(null) or an unknown page gives -1. For example, "…?page=invite" gives 2 and
        // switches to the third tab, while "…?page=shop" gives -1 and goes to DeepLinkRouter.
        val index = TAB_PAGES.indexOf(page)
        if (index >= 0) pageSelectedListener?.invoke(index)
        else DeepLinkRouter.handleDeepLink(url, requireContext())
    }

    private fun onMore(text: String, componentId: String) {
        // Marks the card read, then shows its text as the single item of a bottom sheet.
        markRead(componentId)
        MarkupBottomSheet(requireContext())
            .setItems(listOf(ApiResponse.FineItem(description = text)))
            .show()
    }

    private fun onVideo(videoUrl: String) {
        // Playing a video is tracked but does not mark the card read.
        ShopAnalytics.trackPlayIncomeVideo()
        startActivity(Intent(requireContext(), FullScreenVideoActivity::class.java).putExtra("VIDEO_URL", videoUrl))
    }

    private fun onImage(imageUrl: String) = DeepLinkRouter.openUrl(requireContext(), imageUrl, true)

    private fun markRead(componentId: String) {
        // An empty id is never sent as a read event.
        if (componentId.isEmpty()) return
        // Uses the fragment's scope, not the view's, so the send still completes if the view is
        // torn down first.
        lifecycleScope.launch { viewModel.eventChannel.send(MainIntent.ReadLearnComponent(componentId)) }
    }

    private inner class CardsAdapter :
        PagingDataAdapter<LearnComponentResponse.Component, CardsAdapter.CardHolder>(DIFF) {

        inner class CardHolder(val card: LearnComponentView) : RecyclerView.ViewHolder(card.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardHolder {
            /**
             * One card view per holder, its listeners forwarding to the fragment's handlers with
             * the card's url, text and id.
             */
            val card = LearnComponentView(
                parent.context,
                actionClickListener = { url, id -> onAction(url, id) },
                markupClickListener = { action, id -> onMore(action.text.orEmpty(), id) },
                videoClickListener = { onVideo(it) },
                imageClickListener = { onImage(it) },
            )
            /**
             * Explicit params make each card fill the list's width; its height follows its
             * content.
             */
            card.root.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            return CardHolder(card)
        }

        override fun onBindViewHolder(holder: CardHolder, position: Int) {
            // getItem returns null for a placeholder, and the holder then keeps whatever it showed
            // before.
            getItem(position)?.let { holder.card.bind(it) }
        }
    }

    companion object {
        /** The tab's title. */
        val TITLE: Int = R.string.learn_income_tab

        /** The `page` values of the income tabs, in tab order. */
        private val TAB_PAGES = listOf("tour", "income", "invite", "id")

        private val DIFF = object : DiffUtil.ItemCallback<LearnComponentResponse.Component>() {
            // Identity is the id alone. Contents compare only id, title and description, so a
            // change elsewhere does not rebind the card.
            override fun areItemsTheSame(a: LearnComponentResponse.Component, b: LearnComponentResponse.Component) = a.id == b.id
            override fun areContentsTheSame(a: LearnComponentResponse.Component, b: LearnComponentResponse.Component) =
                a.id == b.id && a.title == b.title && a.description == b.description
        }

        fun newInstance() = LearnIncomeFragment()
    }
}
