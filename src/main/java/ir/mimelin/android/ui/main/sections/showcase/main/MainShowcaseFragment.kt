package ir.mimelin.android.ui.main.sections.showcase.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.inquiry.DeepLinkRouter
import coil.load
import dagger.hilt.android.AndroidEntryPoint
import intent.MainIntent
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.element.Element
import ir.mimelin.android.ui.base.view.BaseFragment
import ir.mimelin.android.ui.main.viewmodel.MainViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import shop.dto.ProductCategory
import showcase.ShowcaseEvent
import view.ViewFactory

/**
 * Home tab: the section menu (shop, brand), the showcase banner and slider. Tapping an element
 * with a markup key first shows its guide sheet; confirming it, or tapping any other element,
 * opens the element's link.
 */
@AndroidEntryPoint(BaseFragment::class)
class MainShowcaseFragment : Hilt_MainShowcaseFragment() {

    val viewModel: MainViewModel by activityViewModels()

    val mAdapter = MainShowcaseAdapter(::onElementClick) { id ->
        handleMenuClickCoroutine(ShowcaseEvent.MenuClick(id))
    }

    /** The element whose guide (markup) was asked for; its result is shown only for this one. */
    var selectedElement: Element? = null

    private lateinit var list: RecyclerView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(requireContext()).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = mAdapter
            list = this
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mAdapter.addItem(ShowcaseEvent.Menu(1f, listOf(MENU_BRAND, MENU_SHOP)))
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.eventChannel.send(MainIntent.ShowShowcaseSlider)
            viewModel.eventChannel.send(MainIntent.GetShowCaseBanner)
        }
        collect {
            viewModel.showcaseSliderState().filterNotNull().collectLatest {
                mAdapter.addItem(ShowcaseEvent.Slider(it.order, it.items))
            }
        }
        collect {
            viewModel.getShowcaseBannerState().collectLatest {
                observeBannerCoroutine(it?.let { data -> ViewFactory.BannerState(data.elements ?: emptyList()) })
            }
        }
        collect { viewModel.getMarkUpState().collectLatest { showMarkupSheetCoroutine(it) } }
        // A section chosen from a link opens like the matching menu entry; the starting value is
        // not a choice.
        collect {
            viewModel.getCategoryState().drop(1).filterNotNull().collectLatest {
                when (it) {
                    ProductCategory.BRAND -> handleMenuClickCoroutine(ShowcaseEvent.MenuClick(MENU_BRAND))
                    ProductCategory.SHOP -> handleMenuClickCoroutine(ShowcaseEvent.MenuClick(MENU_SHOP))
                    else -> Unit
                }
            }
        }
    }

    private fun collect(block: suspend () -> Unit) {
        viewLifecycleOwner.lifecycleScope.launch { block() }
    }

    private fun onElementClick(element: Element) {
        if (element.markupKey.isEmpty()) {
            loadPage(element)
            return
        }
        selectedElement = element
        showLoading()
        lifecycleScope.launch { sendElementClickCoroutine(element) }
    }

    /** The markup request has been answered. */
    fun clearPending() = hideLoading()

    /** Opens the element's link (a service screen, a web page or another app link). */
    fun loadPage(element: Element?) {
        element?.action?.link?.takeIf { it.isNotEmpty() }?.let { DeepLinkRouter.handleDeepLink(it, requireContext()) }
    }

    /** Rows of the home list, sorted by order; scroll events move the list instead. */
    inner class MainShowcaseAdapter(
        private val onElementClick: (Element) -> Unit,
        private val onMenuClick: (Int) -> Unit,
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        private val rows = ArrayList<ShowcaseEvent>()

        fun addItem(item: ShowcaseEvent) {
            when (item) {
                is ShowcaseEvent.Scroll -> list.post { list.scrollToPosition(item.position) }
                is ShowcaseEvent.MenuClick -> onMenuClick(item.id)
                else -> {
                    rows.removeAll { it.order == item.order }
                    rows.add(item)
                    rows.sortBy { it.order }
                    notifyDataSetChanged()
                }
            }
        }

        override fun getItemCount() = rows.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(LinearLayout(parent.context).apply {
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val row = holder.itemView as LinearLayout
            row.removeAllViews()
            when (val item = rows[position]) {
                is ShowcaseEvent.Menu -> {
                    row.orientation = LinearLayout.HORIZONTAL
                    item.ids.forEach { id ->
                        row.addView(ImageView(row.context).apply {
                            setImageResource(id)
                            setOnClickListener { onMenuClick(id) }
                        }, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
                    }
                }
                is ShowcaseEvent.Preview -> row.addView(picture(row, item.image, item.meta))
                is ShowcaseEvent.Slider -> {
                    row.addView(RecyclerView(row.context).apply {
                        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                        adapter = SliderAdapter(item.items)
                    })
                }
                else -> Unit
            }
        }

        private fun picture(parent: ViewGroup, url: String?, element: Element) = ImageView(parent.context).apply {
            adjustViewBounds = true
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            load(url)
            setOnClickListener { onElementClick(element) }
        }

        private inner class SliderAdapter(private val items: List<Element>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = items.size

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
                object : RecyclerView.ViewHolder(ImageView(parent.context).apply {
                    adjustViewBounds = true
                    layoutParams = RecyclerView.LayoutParams(
                        (parent.resources.displayMetrics.widthPixels * 0.85f).toInt(),
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                    )
                }) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val element = items[position]
                (holder.itemView as ImageView).apply {
                    load(element.picture?.url)
                    setOnClickListener { onElementClick(element) }
                }
            }
        }
    }

    companion object {
        /** Menu icons, which are also the entries' ids (see handleMenuClickCoroutine). */
        val MENU_BRAND = R.drawable.dra_7f0800e8
        val MENU_SHOP = R.drawable.dra_7f0803c1
    }
}
