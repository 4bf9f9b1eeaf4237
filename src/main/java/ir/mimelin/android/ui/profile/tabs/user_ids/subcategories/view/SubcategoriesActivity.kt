/*
 * Shows one of the four invitee lists handled in loadCurrentPage in a paged RecyclerView, chosen
 * by the SHOW_TYPE intent extra, with a running count and a date range above it. onCreate reads
 * the extras, attaches the injected presenter and calls initViews, which asks for the first page
 * through loadCurrentPage. The presenter answers through the matching show method, which appends
 * rows to the shared items list, keeps a trailing loading row while more pages may come and counts
 * the total up in countText from a background thread. InviteeAdapter renders items, and binding
 * the row just above the loading row asks the presenter for the next page, guarded by endReached
 * and requestedPosition. Swipe-to-refresh resets all paging state and starts again from page 0.
 */
package ir.mimelin.android.ui.profile.tabs.user_ids.subcategories.view

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.appbar.AppBarFactory
import app.appbar.TransactionListView
import databinding.ActivitySubcategoriesBinding
import dagger.hilt.android.AndroidEntryPoint
import ir.mimelin.android.R
import ir.mimelin.android.ui.base.view.BaseActivity
import ir.mimelin.android.ui.income.tabs.invitees.view.InviteActivity
import ir.mimelin.android.widget.MyInviteesPersonRow
import javax.inject.Inject
import app.inquiry.LayoutParamsBuilder
import loading.LoadingUi
import model.DeletedReferIdInvitees
import api.user.InviteLimits
import model.ReferredPersons
import model.RegisteredFriends
import mvp.SubcategoriesMvpView
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.dip
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.matchParent
import presenter.SubcategoriesMvpPresenter
import analytics.FontUtils
import utils.LatestInviteesType
import utils.ShowInvitees
import utils.formatNumber

/**
 * Hilt injects the fields below during super.onCreate, so mPresenter may be used only from
 * onCreate onward.
 */
@AndroidEntryPoint(BaseActivity::class)
class SubcategoriesActivity : Hilt_SubcategoriesActivity(), SubcategoriesMvpView {

    /**
     * Attached in onCreate before the first load and detached in onDestroy; each request made
     * through it is answered by one of the show methods below, which touch views and the adapter
     * and so must run on the main thread.
     */
    @Inject
    lateinit var mPresenter: SubcategoriesMvpPresenter<SubcategoriesMvpView>

    /**
     * Becomes true once a page after the first comes back empty; while true no loading row is
     * appended and bind no longer asks for pages. Refresh and every non-empty page clear it.
     */
    private var endReached = false

    /**
     * Position of the row that last requested a page, so binding it again does not request once more.
     */
    private var requestedPosition = -1

    companion object {}

    /**
     * Each kind of row carries its RecyclerView view type in type, which getItemViewType returns
     * and onCreateViewHolder matches; the values 1 to 6 must stay distinct, or two kinds would
     * share a layout.
     */
    sealed class InviteeItem(val type: Int) {
        class ReferredPersonItem(val referredPerson: ReferredPersons.ReferredPerson) : InviteeItem(SIZE) {
            companion object {
                val SIZE: Int = 1
            }
        }

        class InvitedFriendItem(val invitedFriends: InviteLimits.InviteLimit) : InviteeItem(SIZE) {
            companion object {
                val SIZE: Int = 2
            }
        }

        class DeletedReferIdItem(val deleteReferIdInvitees: DeletedReferIdInvitees.Invitee) : InviteeItem(SIZE) {
            companion object {
                val SIZE: Int = 3
            }
        }

        class RegisteredFriendItem(val registeredFriends: RegisteredFriends.RegisteredFriend) : InviteeItem(SIZE) {
            companion object {
                val SIZE: Int = 6
            }
        }

        /**
         * Trailing placeholder shown while another page may come; the show methods remove it
         * before appending rows and append it again after.
         */
        object LoadingItem : InviteeItem(4)
        /**
         * Its type 5 matches no branch in onCreateViewHolder, so it gets the loading layout, and
         * bind leaves it as created.
         */
        object EmptyItem : InviteeItem(5)
    }

    /**
     * Index of the last row before a page of referred persons is appended, -1 when the list was
     * empty; showReferredPersons notifies insertions from the next index on.
     */
    private var previousLastIndex: Int = 0
    /**
     * Zero-based page number; bind raises it before each next-page request, so a show method that
     * sees page above 0 knows the response is a later page. Refresh sets it back to 0.
     */
    private var page: Int = 0
    /**
     * Rows backing InviteeAdapter; changed only on the main thread, each change followed by the
     * matching adapter notification.
     */
    private val items = ArrayList<InviteeItem>()
    /**
     * Number the next count-up in countText starts from, so a new page continues counting instead
     * of restarting at zero; the background loop writes it once it finishes.
     */
    private var loadedCount: Int = 0
    lateinit var binding: ActivitySubcategoriesBinding
    private lateinit var toolbarUi: TransactionListView
    private var initialLoad = true
    /**
     * Created with the activity; as an inner class it reads items directly, so no data is passed
     * to it.
     */
    private val adapter = InviteeAdapter()

    /**
     * Overridden from the TYPE extra in onCreate; passed with every my-invitees request and
     * chooses the empty-state text.
     */
    private var inviteesType = LatestInviteesType.ACCOUNT

    /**
     * Must be set in onCreate before initViews runs, since loadCurrentPage and bind read it.
     */
    private lateinit var showType: ShowInvitees

    /**
     * Handles a page from getMyInvitees: an empty first page shows the empty layout, a later empty
     * page ends paging, and otherwise rows are appended, the counter animated and the date range
     * rebuilt from the newest row.
     */
    override fun showReferredPersons(referredPersons: List<ReferredPersons.ReferredPerson>) {
        // Stops the spinner on every response, whether or not it has rows.
        binding.swipeRefresh.isRefreshing = false

        // Only an empty first page means there is nothing at all; for ACCOUNT the title is set and
        // the description hidden, and other types keep the layout as it is.
        if (page == 0 && referredPersons.isEmpty()) {
            binding.contentLayout.visibility = View.GONE
            binding.emptyLayout.visibility = View.VISIBLE

            when (inviteesType) {
                LatestInviteesType.ACCOUNT -> {
                    binding.emptyTitle.text = getString(R.string.we_have_not_any_invitees)
                    binding.emptyDescription.visibility = View.GONE
                }
                else -> {

                }
            }
        } else {
            // A later empty page: the last row is the loading row appended with the previous page,
            // so it is dropped and reported at its old index. Example: 20 rows plus loading at 20;
            // after removeAt, lastIndex is 19, so position 20 is reported removed.
            if (referredPersons.isEmpty()) {
                items.removeAt(items.lastIndex)
                adapter.notifyItemRemoved(items.lastIndex + 1)
                endReached = true
                return
            }

            // The loading row is taken off first so the new rows go above it rather than below.
            if (items.isNotEmpty()) {
                val lastValue = items.last()
                if (lastValue is InviteeItem.LoadingItem) {
                    items.removeAt(items.lastIndex)
                    adapter.notifyItemRemoved(items.lastIndex + 1)
                }
            }
            // This is read after the loading row is removed, so it does not count that row.
            previousLastIndex = items.lastIndex

            if (referredPersons.isNotEmpty()) {
                endReached = false

                // from is the row count before the new rows and to the count after; 20 rows plus
                // 20 new gives 20 and 40.
                val from: Int = items.size
                items.addAll(referredPersons.map { InviteeItem.ReferredPersonItem(it) })
                var to: Int = items.size

                // Check if the last visible item is a LoadingItem
                val isLastItemLoading = items.last() is InviteeItem.LoadingItem
                if (isLastItemLoading)
                    to--

                // Counts up the invitees text step by step
                doAsync {
                    // The range is inclusive, so 21 values, 20 to 40, are shown one every 100 ms
                    // on a background thread, each posted to the main thread because only it may
                    // touch views.
                    for (i in from..to) {
                        runOnUiThread {
                            binding.countText.text =
                                this@SubcategoriesActivity.getString(R
                                    .string.person_invited_to_myaccount,
                                    i.toLong().formatNumber())
                        }
                        Thread.sleep(100)
                    }
                }
            }

            // endReached was just cleared above for a non-empty page, so a loading row follows
            // every non-empty page.
            if (!endReached)
                items.add(InviteeItem.LoadingItem)

            // Notifies each new position, the loading row included: previousLastIndex 19 with 20
            // new rows plus loading gives lastIndex 40, so positions 20 to 40; on the first page
            // previousLastIndex is -1 and the range starts at 0.
            if (referredPersons.isNotEmpty()) {
                val from: Int = previousLastIndex + 1
                val to: Int = items.lastIndex
                for (i in from..to)
                    adapter.notifyItemInserted(i)
            }

            // The newest referred person sets the start of the range; its date is cut at the first
            // space, keeping only the text before it.
            val lastPerson =
                items.filterIsInstance<InviteeItem.ReferredPersonItem>().last() as InviteeItem.ReferredPersonItem
            val name =
                lastPerson.referredPerson.date.substring(0, lastPerson
                    .referredPerson.date.indexOf(' '))

            val fromDate = getString(R.string.invitees_count_form_date)
            val toText = getString(R.string.to)
            val today = getString(R.string.today)
            // Parts are joined with two spaces each, and the span offsets below add 2 per part to
            // skip them, so changing the separator means changing those offsets too.
            val text = fromDate + "  " +
                    name + "  " +
                    toText + "  " +
                    today

            val spant: Spannable = Spannable.Factory.getInstance().newSpannable(text)
            // Colors the date and the two spaces after it. With fromDate of length 5 and a
            // 10-character date, the span runs from 7 to 19.
            spant.setSpan(object : CharacterStyle() {
                override fun updateDrawState(p0: TextPaint?) {
                    p0?.isUnderlineText = false
                    p0?.color = ContextCompat.getColor(this@SubcategoriesActivity, R.color
                        .Tapsi)
                    p0?.typeface = FontUtils.getTypeface(this@SubcategoriesActivity)
                }
            },
                fromDate.length + 2, fromDate.length + 2 + (name.length + 2), Spannable
                    .SPAN_EXCLUSIVE_EXCLUSIVE)

            // Starts after the date, toText and their spaces, i.e. at today; in the example above
            // with a 2-character toText it covers 23 to the end, in the main color.
            spant.setSpan(object : CharacterStyle() {
                override fun updateDrawState(p0: TextPaint?) {
                    p0?.isUnderlineText = false
                    p0?.color = ContextCompat.getColor(this@SubcategoriesActivity,R.color.main_color)
                    p0?.typeface = FontUtils.getTypeface(this@SubcategoriesActivity)
                }
            },
                fromDate.length + 2 + (name.length + 2) + (toText.length + 2),
                spant.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            binding.dateRangeText.text = spant

            initialLoad = false
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun showDeletedInvitees(response: ArrayList<DeletedReferIdInvitees.Invitee>) {
        binding.swipeRefresh.isRefreshing = false

        if (page == 0 && response.isEmpty()) {
            binding.contentLayout.visibility = View.GONE
            binding.emptyLayout.visibility = View.VISIBLE

            binding.emptyTitle.text = getString(R.string.we_have_not_any_deleted_invitees)
            // With no refer id on inviteesType, the description is filled from a string resource
            // formatted with a fixed argument.
            if (inviteesType.myReferId?.id == null) {
                binding.emptyDescription.setMainText(getString(2131952230, "\u0634\u0645\u0627"))
            }
        } else {
            items.addAll(response.map { InviteeItem.DeletedReferIdItem(it) })
            // Redraws the whole list instead of notifying only the added range.
            adapter.notifyDataSetChanged()

            val to: Int = items.size
            // Counts from loadedCount up to the list size inclusive, e.g. 0 to 15 for 15 rows,
            // then stores that size as the next start.
            doAsync {
                for (i in loadedCount..to) {
                    runOnUiThread {
                        binding.countText.text =
                            this@SubcategoriesActivity.getString(R
                                .string.person_invited_to_myaccount,
                                i.toLong().formatNumber())
                    }
                    Thread.sleep(100)
                }
                loadedCount = to
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun showRegisteredFriends(response: ArrayList<RegisteredFriends.RegisteredFriend>) {
        binding.swipeRefresh.isRefreshing = false

        when {
            // This branch has no return, unlike the same case in showInvitedFriends, so the steps
            // below still run with the empty response.
            page == 0 && response.isEmpty() -> {
                binding.contentLayout.visibility = View.GONE
                binding.emptyLayout.visibility = View.VISIBLE

                binding.emptyTitle.text = "\u06a9\u0633\u06cc \u0627\u0632 \u062f\u0648\u0633\u062a\u0627\u0646 \u0634\u0645\u0627 \u062b\u0628\u062a \u0646\u0627\u0645 \u0646\u06a9\u0631\u062f\u0647 \u0627\u0633\u062a."
            }
            // Later empty page: marks the end and drops the trailing loading row at its old index,
            // as in showReferredPersons.
            response.isEmpty() -> {
                endReached = true
                items.removeAt(items.lastIndex)
                adapter.notifyItemRemoved(items.lastIndex + 1)
                return
            }
        }

        endReached = false

        if (items.isNotEmpty()) {
            val lastValue = items.last()
            if (lastValue is InviteeItem.LoadingItem) {
                items.removeAt(items.lastIndex)
                adapter.notifyItemRemoved(items.lastIndex + 1)
            }
        }

        items.addAll(response.map { InviteeItem.RegisteredFriendItem(it) })

        // Read after the new rows but before the loading row, so it is the row count: 20 earlier
        // plus 20 new gives 40, the count-up shows loadedCount through 40, and 40 becomes the next
        // start.
        val from: Int = items.size
        // Appended after every non-empty page; binding the row above it asks for the next page.
        items.add(InviteeItem.LoadingItem)
        adapter.notifyDataSetChanged()
        doAsync {
            for (i in loadedCount..from) {
                runOnUiThread {
                    binding.countText.text =
                        this@SubcategoriesActivity.getString(R
                            .string.person_invited_to_myaccount,
                            i.toLong().formatNumber())
                }
                Thread.sleep(100)
            }
            loadedCount = from
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun showInvitedFriends(response: ArrayList<InviteLimits.InviteLimit>) {
        binding.swipeRefresh.isRefreshing = false

        when {
            response.isEmpty() && page == 0 -> {
                binding.contentLayout.visibility = View.GONE
                binding.emptyLayout.visibility = View.VISIBLE

                binding.emptyTitle.text = "\u062f\u0639\u0648\u062a\u0646\u0627\u0645\u0647\u200c\u0627\u06cc \u0628\u0631\u0627\u06cc \u062f\u0648\u0633\u062a\u0627\u0646\u062a\u0627\u0646 \u0627\u0631\u0633\u0627\u0644 \u0646\u0634\u062f\u0647 \u0627\u0633\u062a"
                return
            }
            response.isEmpty() -> {
                endReached = true
                items.removeAt(items.lastIndex)
                adapter.notifyItemRemoved(items.lastIndex + 1)
                return
            }
        }

        endReached = false

        if (items.isNotEmpty()) {
            val lastValue = items.last()
            if (lastValue is InviteeItem.LoadingItem) {
                items.removeAt(items.lastIndex)
                adapter.notifyItemRemoved(items.lastIndex + 1)
            }
        }

        items.addAll(response.map { InviteeItem.InvitedFriendItem(it) })

        val from: Int = items.size
        items.add(InviteeItem.LoadingItem)
        adapter.notifyDataSetChanged()
        doAsync {
            for (i in loadedCount..from) {
                runOnUiThread {
                    binding.countText.text =
                        this@SubcategoriesActivity.getString(R
                            .string.person_invited_to_myaccount,
                            i.toLong().formatNumber())
                }
                Thread.sleep(100)
            }
            // Unlike showRegisteredFriends, the next start is read from items.size when the loop
            // ends, so it includes the loading row appended above: 40 rows give 41.
            loadedCount = items.size
        }
    }

    /**
     * Asks for the current page of the list chosen by showType; used for the first load and after
     * refresh, while later pages are requested straight from bind. The deleted list is requested
     * without a page.
     */
    fun loadCurrentPage() {
        when (showType) {
            ShowInvitees.SHOW_MY_INVITEES -> {
                mPresenter.getMyInvitees(page, inviteesType)
            }
            ShowInvitees.SHOW_REGISTERED_FRIENDS -> {
                mPresenter.getRegisteredFriends(page)
            }
            ShowInvitees.SHOW_PREREGISTERED_FRIENDS -> {
                mPresenter.getInvitedFriends(page)
            }
            ShowInvitees.SHOW_DELETEDREFERID_INVITEES -> {
                mPresenter.getDeletedReferIdInvitees()
            }
        }
    }

    /**
     * Loads the first page while the spinner set in onCreate is showing, then wires
     * pull-to-refresh.
     */
    override fun initViews() {
        with(binding) {
            loadCurrentPage()

            swipeRefresh?.setColorSchemeResources(2131099838, 2131099880, R.color.Axis_Grid)
            // Refresh clears all paging state before loading page 0: requestedPosition goes back
            // to -1 so positions reused by the new rows can request again, endReached is cleared
            // so paging resumes, and items are cleared and notified first so no stale row is
            // bound.
            swipeRefresh?.setOnRefreshListener {
                page = 0
                initialLoad = true
                endReached = false
                loadedCount = 0
                requestedPosition = -1
                items.clear()
                adapter.notifyDataSetChanged()
                loadCurrentPage()
            }
        }
    }

    inner class InviteeAdapter : RecyclerView.Adapter<InviteeAdapter.InviteeViewHolder>() {

        override fun onBindViewHolder(holder: InviteeViewHolder, position: Int) {
            // isLastItem hides the divider on the final row, and position drives the next-page
            // check in bind.
            holder.bind(items[position], position == items.lastIndex, position)
        }

        /**
         * Every person kind uses MyInviteesPersonRow with the same size and background, and
         * deleted-id rows also hide the date or id line; loading and any other type get an 80 dp
         * loading view.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InviteeViewHolder =
            if (viewType == InviteeItem.ReferredPersonItem.SIZE) {
                InviteeViewHolder(MyInviteesPersonRow(this@SubcategoriesActivity).apply {
                    layoutParams = LayoutParamsBuilder.create(LayoutParamsBuilder.defaultWidth(),
                        LayoutParamsBuilder.defaultHeight())
                    backgroundColor = ContextCompat.getColor(this@SubcategoriesActivity,
                        R.color.BG_Line_Color)
                })
            } else if (viewType == InviteeItem.LoadingItem.type) {
                InviteeViewHolder(LoadingUi.Inflate(parent.context, title = null, elevation = 4f).root.apply {
                    layoutParams = FrameLayout.LayoutParams(matchParent, dip(80))
                })
            } else if (viewType == InviteeItem.InvitedFriendItem.SIZE) {
                InviteeViewHolder(MyInviteesPersonRow(this@SubcategoriesActivity).apply {
                    layoutParams = LayoutParamsBuilder.create(LayoutParamsBuilder.defaultWidth(),
                        LayoutParamsBuilder.defaultHeight())
                    backgroundColor = ContextCompat.getColor(this@SubcategoriesActivity,
                        R.color.BG_Line_Color)
                })
            } else if (viewType == InviteeItem.RegisteredFriendItem.SIZE) {
                InviteeViewHolder(MyInviteesPersonRow(this@SubcategoriesActivity).apply {
                    layoutParams = LayoutParamsBuilder.create(LayoutParamsBuilder.defaultWidth(),
                        LayoutParamsBuilder.defaultHeight())
                    backgroundColor = ContextCompat.getColor(this@SubcategoriesActivity,
                        R.color.BG_Line_Color)
                })
            } else if (viewType == InviteeItem.DeletedReferIdItem.SIZE) {
                InviteeViewHolder(MyInviteesPersonRow(this@SubcategoriesActivity).apply {
                    layoutParams = LayoutParamsBuilder.create(LayoutParamsBuilder.defaultWidth(),
                        LayoutParamsBuilder.defaultHeight())
                    backgroundColor = ContextCompat.getColor(this@SubcategoriesActivity,
                        R.color.BG_Line_Color)
                    setDateOrIdVisiblity(View.GONE)
                })
            } else {
                InviteeViewHolder(LoadingUi.Inflate(parent.context, title = null, elevation = 4f).root.apply {
                    layoutParams = FrameLayout.LayoutParams(matchParent, dip(80))
                })
            }

        override fun getItemCount(): Int = items.size

        override fun getItemViewType(position: Int): Int =
            items[position].type


        inner class InviteeViewHolder(val item: View) : RecyclerView.ViewHolder(item) {

            /**
             * Fills person rows and, for the three paged kinds, asks for the next page when the
             * row just above the trailing loading row is bound; loading and empty rows are left as
             * created.
             */
            fun bind(
                typeItem: InviteeItem,
                isLastItem: Boolean,
                position: Int,
            ) {
                if (typeItem != InviteeItem.EmptyItem &&
                    typeItem != InviteeItem.LoadingItem
                ) {
                    if (typeItem is InviteeItem.ReferredPersonItem) {
                        // Referred persons are filled only in my-invitees mode.
                        if (showType == ShowInvitees.SHOW_MY_INVITEES) {
                            // The second line is a fixed label and the id joined as "label: id".
                            val invitedBy: String =
                                String.format("%s: %s", "\u0634\u0646\u0627\u0633\u0647", typeItem.referredPerson.id)

                            (item as MyInviteesPersonRow).setData(typeItem.referredPerson
                                .name ?: "",
                                invitedBy,
                                !isLastItem,
                                typeItem.referredPerson.date ?: "")

                            // The row before the loading item requests the next page
                            if (position == items.lastIndex - 1 && !endReached && position != requestedPosition) {
                                // Marked before the request so binding position 19 again, e.g.
                                // after scrolling away and back, does not ask twice; page is
                                // raised first so the presenter gets the next number: with 20 rows
                                // and loading at 20, binding 19 requests page 1.
                                requestedPosition = position
                                page++
                                mPresenter.getMyInvitees(page, inviteesType)
                            }
                        }
                    } else if (typeItem is InviteeItem.InvitedFriendItem) {
                        val invitedBy: String =
                            String.format("%s: %s", "\u0634\u0646\u0627\u0633\u0647", typeItem.invitedFriends.id)

                        (item as MyInviteesPersonRow).setData(typeItem.invitedFriends.name ?: "",
                            invitedBy,
                            !isLastItem)

                        // Same next-page check as above, here for invited friends.
                        if (position == items.lastIndex - 1 && !endReached && position != requestedPosition) {
                            requestedPosition = position
                            page++
                            mPresenter.getInvitedFriends(page)
                        }
                    } else if (typeItem is InviteeItem.RegisteredFriendItem) {
                        val invitedBy: String =
                            String.format("%s: %s", "\u0634\u0646\u0627\u0633\u0647", typeItem.registeredFriends.id)

                        (item as MyInviteesPersonRow).setData(typeItem.registeredFriends.name ?: "",
                            invitedBy,
                            !isLastItem)

                        // Same next-page check, here for registered friends.
                        if (position == items.lastIndex - 1 && !endReached && position != requestedPosition) {
                            requestedPosition = position
                            page++
                            mPresenter.getRegisteredFriends(page)
                        }
                    } else if (typeItem is InviteeItem.DeletedReferIdItem) {
                        (item as MyInviteesPersonRow).setData(typeItem.deleteReferIdInvitees.name
                            ?: "",
                            showDivider = !isLastItem)
                    }
                }
            }
        }
    }

    /**
     * Order matters: the binding and toolbar exist before setContentView and addView, and the
     * presenter is attached, the adapter set and showType read before initViews calls
     * loadCurrentPage.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySubcategoriesBinding.inflate(layoutInflater)
        toolbarUi = AppBarFactory.create(this, R.string.user_invitees)
        setContentView(binding.root)
        // -1 leaves the gravity unspecified
        binding.toolbarContainer.addView(toolbarUi.root, FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT,
            -1))

        // The spinner stays on until the first show callback turns it off.
        binding.swipeRefresh.isRefreshing = true
        mPresenter.onAttach(this)
        binding.recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        binding.recyclerView.adapter = adapter

        // خواندن نوع نمایش از Intent
        if (intent.hasExtra("TYPE"))
            // A TYPE extra of any other type makes this cast throw ClassCastException.
            inviteesType = intent.getSerializableExtra("TYPE") as LatestInviteesType
        else
            inviteesType = LatestInviteesType.ACCOUNT

        // خواندن نوع عملیات نمایشی
        if (intent.hasExtra("SHOW_TYPE"))
            showType = intent.getSerializableExtra("SHOW_TYPE") as ShowInvitees
        else
            showType = ShowInvitees.SHOW_MY_INVITEES

        // تنظیم عنوان اپلیکیشن بر اساس نوع عملکرد
        when (inviteesType) {
            // Any title set here is replaced by the showType branch below, each of which sets a
            // title.
            LatestInviteesType.ACCOUNT -> toolbarUi.setTitle(getString(R.string.user_invitees))
            LatestInviteesType.DELETED -> toolbarUi.setTitle(getString(R.string.invitees_of_deleted_ids))
            LatestInviteesType.REFER_ID -> inviteesType.myReferId?.id
        }

        when (showType) {
            ShowInvitees.SHOW_MY_INVITEES -> {
                toolbarUi.setTitle(getString(R.string.user_invitees))
            }
            ShowInvitees.SHOW_REGISTERED_FRIENDS -> {
                toolbarUi.setTitle(getString(R.string.registered_frinds))
                // Sets the empty text early; the show methods set the same text again when the
                // first page is empty.
                binding.emptyTitle.text = "\u06a9\u0633\u06cc \u0627\u0632 \u062f\u0648\u0633\u062a\u0627\u0646 \u0634\u0645\u0627 \u062b\u0628\u062a \u0646\u0627\u0645 \u0646\u06a9\u0631\u062f\u0647 \u0627\u0633\u062a."
            }
            ShowInvitees.SHOW_PREREGISTERED_FRIENDS -> {
                toolbarUi.setTitle(getString(R.string.invited_frinds))
                binding.emptyTitle.text = "\u062f\u0639\u0648\u062a\u0646\u0627\u0645\u0647\u200c\u0627\u06cc \u0628\u0631\u0627\u06cc \u062f\u0648\u0633\u062a\u0627\u0646\u062a\u0627\u0646 \u0627\u0631\u0633\u0627\u0644 \u0646\u0634\u062f\u0647 \u0627\u0633\u062a"
            }
            ShowInvitees.SHOW_DELETEDREFERID_INVITEES -> {
                toolbarUi.setTitle(getString(2131952616))
            }
        }

        binding.inviteButton.setOnClickListener {
            val intent = Intent(this@SubcategoriesActivity, InviteActivity::class.java)
            // The flag is put as a String, not a Boolean.
            intent.putExtra("sendSmsChecked", "false")
            startActivity(intent)
        }

        initViews()
    }

    override fun onDestroy() {
        // The presenter is detached first, pairing with onAttach in onCreate.
        mPresenter.onDetach()
        super.onDestroy()
    }
}
