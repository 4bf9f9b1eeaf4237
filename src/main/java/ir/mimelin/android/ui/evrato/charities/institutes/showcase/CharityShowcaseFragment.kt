/*
 * Builds the charity showcase screen in code: an app bar with a menu button, a rounded search box,
 * and a vertical list driven by a ShowcaseAdapter. setUp first fills the adapter with loading
 * placeholder sections and marks the shared product type as CHARITY. It then replaces the list
 * each time the activity-scoped ShopViewModel emits non-null showcaseSections. Adapter callbacks
 * start BaseCharityActivity with a "destination" extra naming a CharityDestination, or start
 * ShopActivity with product extras. An element tap either goes straight to onElementChanged or,
 * when the element has a non-empty markupKey, asks the activity presenter for markups; the tapped
 * element is kept in selectedElement so showMarkups can title its sheet and route the sheet button
 * back through onElementChanged.
 */
package ir.mimelin.android.ui.evrato.charities.institutes.showcase

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.button.MaterialButton

import dagger.hilt.android.AndroidEntryPoint

import ir.mimelin.android.R
import ir.mimelin.android.ui.base.view.BaseFragment
import ir.mimelin.android.data.model.api.element.Element
import ir.mimelin.android.data.model.api.shop.IdType
import ir.mimelin.android.data.model.api.shop.Product
import ir.mimelin.android.ui.shop.self.ShopActivity
import ir.mimelin.android.ui.shop.self.ShopViewModel
import ir.mimelin.android.ui.shop.splash.ShopBaseActivity
import ir.mimelin.android.ui.useful.MarkupBottomSheet
import ir.mimelin.android.ui.evrato.charities.baseActivity.BaseCharityActivity

import app.shop.flow.ShopAction as ProductFlowBaseAction
import app.showcase.ShowcaseAdapter
import appbar.appBarLayoutUi
import contracts.BackPressHandler
import charities.CharityDestination
import app.inquiry.LayoutParamsBuilder
import shop.dto.ProductCategory
import markup.ApiResponse
import product.ProductSectionState
import shopstate.AppStateStore
import shopstate.ProductTypeHolder
import analytics.ShopAnalytics
import utils.appTypeface
import utils.colorOf
import utils.resolveColor

import kotlinx.coroutines.flow.collectLatest

import splitties.resources.color
import splitties.views.dsl.coordinatorlayout.coordinatorLayout
import splitties.views.dsl.core.horizontalLayout
import splitties.views.dsl.core.imageView
import splitties.views.dsl.core.textView
import splitties.views.dsl.core.verticalLayout
import splitties.views.dsl.material.MaterialComponentsStyles

import java.io.Serializable

/**
 * Hilt injects this fragment through BaseFragment as the declared base, so setUp, onElementChanged
 * and showMarkups below override hooks reached through that superclass chain.
 */
@AndroidEntryPoint(BaseFragment::class)
class CharityShowcaseFragment : Hilt_CharityShowcaseFragment(), BackPressHandler {

    /**
     * Scoped to the host activity rather than the fragment, so every fragment of that activity
     * sees the same instance and its flows, and the instance outlives recreation of this fragment.
     */
    private val viewModel: ShopViewModel by activityViewModels()

    /**
     * Set by the adapter's click callback before markups are requested. It is never cleared, so it
     * holds the most recently tapped element; showMarkups falls back to string resources when it
     * is null.
     */
    private var selectedElement: Element? = null

    /**
     * Lazy, so the first access creates the adapter once. That access comes from either
     * onCreateView, which attaches it to the RecyclerView, or setUp, which submits items; both
     * then use the same instance.
     */
    private val adapter: ShowcaseAdapter by lazy {
        ShowcaseAdapter(ProductCategory.CHARITY, buttonClick = { key ->
            val intent = Intent(activity, BaseCharityActivity::class.java).apply {
                // Each BaseCharityActivity launch names its screen through this "destination"
                // extra, using the enum constant's name string rather than the constant itself.
                putExtra("destination", CharityDestination.MoreCharityItems.name)
                // The key passed to buttonClick travels as "category"; onMoreClick below reaches
                // the same destination but sends "tag", "componentType" and "toolbarTitle"
                // instead.
                putExtra("category", key)
            }
            startActivity(intent)
        }, click = { element ->
            this.selectedElement = element
            element.markupKey?.takeIf { it.isNotEmpty() }?.let {
                (requireActivity() as BaseCharityActivity).presenter.loadMarkups(it)
            } ?: run {
                // Reached when markupKey is null or empty, so such elements skip the markup sheet
                // and act at once. Non-empty keys go through requireActivity() cast to
                // BaseCharityActivity, which throws ClassCastException if the fragment is hosted
                // by any other activity.
                this.onElementChanged(element)
            }
        }, onProductClick = { product ->
            val productType = ProductTypeHolder.getProductType()
            requireActivity().apply {
                // The product type is read from ProductTypeHolder at tap time, not at adapter
                // creation, so it reflects the CHARITY value setUp stores unless another screen
                // has changed it since.
                val returnData = Intent(this, ShopActivity::class.java).apply {
                    putExtra("t", IdType.Product.value)
                    putExtra("i", product.id)
                    // The cast to Serializable? picks the Serializable overload of putExtra and
                    // lets a null cart value through; a non-null value that is not Serializable
                    // throws ClassCastException here.
                    putExtra(
                        "CART_RESPONSE",
                        AppStateStore.cartResponse().value as Serializable?
                    )
                    putExtra("productType", productType)
                    // The whole product is passed alongside its id under "i", so ShopActivity
                    // receives both the identifier and the tapped object.
                    putExtra("DATA", product)
                }
                startActivity(returnData)
            }
        }, onMoreClick = { query, title, componentType, _, _ ->
            val intent = Intent(activity, BaseCharityActivity::class.java).apply {
                // The last two onMoreClick arguments are ignored; only the query, title and
                // component type reach the next screen.
                putExtra("destination", CharityDestination.MoreCharityItems.name)
                putExtra("tag", query)
                putExtra("componentType", componentType)
                putExtra("toolbarTitle", title)
            }
            startActivity(intent)
        }, onStoreClick = { store ->
            val intent = Intent(activity, BaseCharityActivity::class.java).apply {
                // Opens the store screen with the tapped store object passed as the "store" extra.
                putExtra("destination", CharityDestination.CharityStore.name)
                putExtra("store", store)
            }
            startActivity(intent)
        }, onNotificationSubscribeClick = { productId: String, _: Boolean ->
            lifecycleScope.launchWhenCreated {
            }
        }, onNotificationUnsubscribeClick = {
        })
    }

    /**
     * Starts three coroutines with launchWhenCreated; each suspends until the lifecycle is at
     * least CREATED and pauses while it is below that state.
     */
    override fun setUp(view: View) {

        // Registers this fragment with the shared view model before any of the coroutines below
        // run.
        viewModel.bindView(this@CharityShowcaseFragment)

        lifecycleScope.launchWhenCreated {

            // Placeholder sections shown while the showcase is loading
            val itemAdapter =
                mutableListOf<ProductSectionState.ProductSectionContent.ProductSection>()
            // Eight sections in all, in this order: banner, three product rows, banner, product
            // row, banner, product row. Each banner holds one loading Element and each product row
            // holds six loading Products, so the adapter can draw its loading state before real
            // data arrives.
            itemAdapter.apply {
                add(
                    ProductSectionState.ProductSectionContent.ProductSection(
                        type = ProductSectionState.ProductSectionContent.ProductSection.ProductSectionType.BANNER.name,
                        values = listOf(Element(isLoading = true)),
                        isLoading = true,
                    )
                )
                add(
                    ProductSectionState.ProductSectionContent.ProductSection(
                        type = ProductSectionState.ProductSectionContent.ProductSection.ProductSectionType.PRODUCT.name,
                        products = listOf(
                            Product(
                                isLoading = true
                            ),
                            Product(
                                isLoading = true
                            ),
                            Product(
                                isLoading = true
                            ),
                            Product(
                                isLoading = true
                            ),
                            Product(
                                isLoading = true
                            ),
                            Product(
                                isLoading = true
                            ),
                        ),
                        isLoading = true
                    )
                )
                add(
                    ProductSectionState.ProductSectionContent.ProductSection(
                        type = ProductSectionState.ProductSectionContent.ProductSection.ProductSectionType.PRODUCT.name,
                        products = listOf(
                            Product(
                                isLoading = true,
                            ),
                            Product(
                                isLoading = true,
                            ),
                            Product(
                                isLoading = true,
                            ),
                            Product(
                                isLoading = true,
                            ),
                            Product(
                                isLoading = true,
                            ),
                            Product(
                                isLoading = true,
                            ),
                        ),
                        isLoading = true
                    )
                )
                add(
                    ProductSectionState.ProductSectionContent.ProductSection(
                        type = ProductSectionState.ProductSectionContent.ProductSection.ProductSectionType.PRODUCT.name,
                        products = listOf(
                            Product(
                                isLoading = true,
                            ),
                            Product(
                                isLoading = true,
                            ),
                            Product(
                                isLoading = true,
                            ),
                            Product(
                                isLoading = true,
                            ),
                            Product(
                                isLoading = true,
                            ),
                            Product(
                                isLoading = true,
                            ),
                        ),
                        isLoading = true
                    )
                )
                add(
                    ProductSectionState.ProductSectionContent.ProductSection(
                        type = ProductSectionState.ProductSectionContent.ProductSection.ProductSectionType.BANNER.name,
                        values = listOf(Element(isLoading = true)),
                        isLoading = true
                    )
                )
                add(
                    ProductSectionState.ProductSectionContent.ProductSection(
                        type = ProductSectionState.ProductSectionContent.ProductSection.ProductSectionType.PRODUCT.name,
                        products = listOf(
                            Product(
                                isLoading = true,
                            ),
                            Product(
                                isLoading = true,
                            ),
                            Product(
                                isLoading = true,
                            ),
                            Product(
                                isLoading = true,
                            ),
                            Product(
                                isLoading = true,
                            ),
                            Product(
                                isLoading = true,
                            ),
                        ),
                        isLoading = true
                    )
                )
                add(
                    ProductSectionState.ProductSectionContent.ProductSection(
                        type = ProductSectionState.ProductSectionContent.ProductSection.ProductSectionType.BANNER.name,
                        values = listOf(Element(isLoading = true)),
                        isLoading = true
                    )
                )
                add(
                    ProductSectionState.ProductSectionContent.ProductSection(
                        type = ProductSectionState.ProductSectionContent.ProductSection.ProductSectionType.PRODUCT.name,
                        products = listOf(
                            Product(
                                isLoading = true,
                            ),
                            Product(
                                isLoading = true,
                            ),
                            Product(
                                isLoading = true,
                            ),
                            Product(
                                isLoading = true,
                            ),
                            Product(
                                isLoading = true,
                            ),
                            Product(
                                isLoading = true,
                            ),
                        ),
                        isLoading = true
                    )
                )
            }
            // The placeholders are submitted first in code order, but the collector launched below
            // replaces them as soon as showcaseSections emits a non-null list, and it can do so
            // immediately if a value is already held.
            adapter.submitItems(itemAdapter)
            // send is a suspending call, so this coroutine waits here until the channel accepts
            // the scroll request; the request is sent only after the placeholder list has been
            // handed to the adapter.
            viewModel.actionChannel.send(ProductFlowBaseAction.ScrollTopAction)
        }
        lifecycleScope.launchWhenCreated {
            // Later tap handlers read ProductTypeHolder.getProductType(): onProductClick passes
            // the value itself, and the search box passes its .type.
            ProductTypeHolder.updateProductType(ProductCategory.CHARITY)
        }
        lifecycleScope.launchWhenCreated {
            // Null emissions are skipped, so the list keeps whatever it showed last, which is the
            // placeholders until the first real sections arrive. collectLatest cancels an
            // unfinished block when a newer value comes in.
            viewModel.showcaseSections.collectLatest {
                if (it != null) {
                    adapter.submitItems(it)
                }
            }
        }
    }

    /**
     * The view tree is built in code with the Splitties DSL; inflater and container are not used.
     * The root is a CoordinatorLayout holding the app bar first and the content second.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = requireContext().coordinatorLayout {

        // The app bar's navigation click records an analytics event and finishes the host activity
        // rather than popping a back stack entry.
        addView(
            context.appBarLayoutUi(
                title = R.string.navigate_charity_showcase_title,
                navClick = {
                    ShopAnalytics.trackSearch()
                    // The showcase is the shop's charity tab and BaseCharityActivity's first screen.
                    requireActivity().finish()
                },
                actions = {
                    val actionsGroup = actionsContainer
                    val cornerRadiusPx =
                        this@coordinatorLayout.context.resources.getDimension(R.dimen.appbar).toInt()
                    actionsGroup.addView(
                        MaterialComponentsStyles(this@coordinatorLayout.context).button.unelevatedWithIcon {
                            // -1 equals View.NO_ID, so the button carries no view id.
                            id = -1
                            setIncludeFontPadding(false)
                            // Clearing both the tint mode and the tint leaves the chevron drawable
                            // in its own colors instead of the button's text color.
                            iconTintMode = null
                            iconTint = null
                            typeface = ResourcesCompat.getFont(context, R.font.peyda_regular)
                            textSize = 10f
                            setText(R.string.menu)
                            iconGravity = MaterialButton.ICON_GRAVITY_START
                            setTextColor(color(R.color.colorPrimary))
                            iconGravity = MaterialButton.ICON_GRAVITY_START
                            // Converts dp to pixels by screen density: at density 2.0 the icon is
                            // 48 px and its padding is 16 px.
                            iconSize = (24 * context.resources.displayMetrics.density).toInt()
                            iconPadding = (8 * context.resources.displayMetrics.density).toInt()
                            // With both insets at zero, the visible background fills the whole
                            // height set below rather than being shrunk by the default vertical
                            // insets.
                            insetBottom = 0
                            insetTop = 0
                            setRippleColorResource(R.color.ripple_material_dark)
                            setIconResource(R.drawable.ic_chevron_down)
                            // Corner radius and height both come from R.dimen.appbar, so the
                            // button's rounding scales with the app bar height.
                            cornerRadius = cornerRadiusPx
                            setHeight(context.resources.getDimension(R.dimen.appbar).toInt())
                            // The first state spec that matches wins: an enabled button gets
                            // grey_blue_50, and the negated attribute matches a disabled one,
                            // which gets light_gray_8.
                            backgroundTintList =
                                ColorStateList(
                                    arrayOf(
                                        intArrayOf(android.R.attr.state_enabled),
                                        intArrayOf(-android.R.attr.state_enabled)
                                    ),
                                    intArrayOf(
                                        ContextCompat.getColor(context, R.color.grey_blue_50),
                                        ContextCompat.getColor(context, R.color.light_gray_8),
                                    )
                                )

                            // The menu button opens the MyCharity destination with no other
                            // extras.
                            setOnClickListener {
                                val intent = Intent(activity, BaseCharityActivity::class.java).apply {
                                    putExtra("destination", CharityDestination.MyCharity.name)
                                }
                                startActivity(intent)
                            }
                        },
                        CoordinatorLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        ).apply {
                            gravity = Gravity.NO_GRAVITY
                        }
                    )
                },
            ).root,
            CoordinatorLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.NO_GRAVITY
            }
        )

        addView(
            verticalLayout {
                // Right-to-left layout places the search icon at the right edge with the hint text
                // to its left, and it makes the text's marginStart below fall on its right side.
                layoutDirection = View.LAYOUT_DIRECTION_RTL
                layoutParams =
                    LayoutParamsBuilder.create(LayoutParamsBuilder.matchParent, LayoutParamsBuilder.matchParent)

                val recyclerView = RecyclerView(requireContext()).apply {
                    layoutManager = LinearLayoutManager(null, RecyclerView.VERTICAL, false)
                    // The qualified this is required here: inside apply, a bare adapter would name
                    // the RecyclerView's own property, which is the one being assigned.
                    adapter = this@CharityShowcaseFragment.adapter
                }

                addView(
                    horizontalLayout {
                        // 12 dp of padding on all four sides; at density 3.0 that is 36 px each.
                        val padding = (12 * context.resources.displayMetrics.density).toInt()
                        setPadding(padding, padding, padding, padding)
                        // A GradientDrawable is a rectangle by default; the 10 dp radius rounds
                        // it, and the tint paints it white.
                        background = GradientDrawable().apply {
                            setCornerRadius(10 * context.resources.displayMetrics.density)
                            setTint(resolveColor(requireContext(), R.color.white))
                        }
                        addView(
                            imageView {
                                setImageResource(R.drawable.ic_search)
                                // Tints the search icon grey_thick, while the hint text below uses
                                // grey_baby.
                                setColorFilter(colorOf(R.color.grey_thick))
                            },
                            LinearLayout.LayoutParams(
                                (24 * context.resources.displayMetrics.density).toInt(),
                                (24 * context.resources.displayMetrics.density).toInt()
                            )
                        )

                        addView(
                            textView {
                                text = getString(R.string.search)
                                setTextColor(color(R.color.grey_baby))
                                textSize = 12F
                                typeface = appTypeface(requireContext())
                            },
                            LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                            ).apply {
                                // In this right-to-left row, the start margin is the gap between
                                // the icon and the hint text, 10 dp.
                                marginStart = (10 * context.resources.displayMetrics.density).toInt()
                            }
                        )

                        // The box only looks like a search field; tapping anywhere on it records
                        // an analytics event and opens ShopActivity in search mode for the current
                        // product type.
                        setOnClickListener {
                            ShopAnalytics.trackSearch()
                            Intent(activity, ShopActivity::class.java).apply {
                                putExtra("search", true)
                                putExtra("productType", ProductTypeHolder.getProductType().type)
                                putExtra("primaryColor", "#F24C27")
                                startActivity(this)
                            }
                        }
                    },
                    LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    ).apply {
                        // Left and right margins are 16 dp, top and bottom 12 dp; each pair copies
                        // one value, so changing the first line of a pair also changes its mirror.
                        rightMargin = (16 * context.resources.displayMetrics.density).toInt()
                        leftMargin = rightMargin
                        bottomMargin = (12 * context.resources.displayMetrics.density).toInt()
                        topMargin = bottomMargin
                    }
                )

                addView(
                    recyclerView,
                    LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0).apply {
                        // A zero height with weight 1 lets the RecyclerView take all the height
                        // left in the vertical layout after the search box.
                        weight = 1F
                    }
                )
            },
            CoordinatorLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.NO_GRAVITY
                // ScrollingViewBehavior takes the AppBarLayout sibling as its dependency, so the
                // content is laid out below the app bar and their scrolling is linked.
                behavior = AppBarLayout.ScrollingViewBehavior()
            }
        )
        // Makes the CoordinatorLayout root fill whatever container the fragment is placed in.
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onElementChanged(element: Element?) {
        // Posting defers the work to the view's message queue on the main thread. requireView
        // throws if the fragment has no view at that moment, for example when the sheet button is
        // tapped after the view is destroyed.
        requireView().post {
            // A null element or action falls to the else branch, so only a non-null element whose
            // action type is "charity" is handled here.
            when (element?.action?.type) {
                "charity" -> {
                    // Takes the first "id" param. With params id=42 and idType=product,
                    // ShopActivity opens with "i" set to "42"; with idType=store, or with a
                    // missing or empty id, the branch does nothing and does not call super.
                    val item = element?.action?.params?.firstOrNull { item -> item.key == "id" }?.value
                    if (!item.isNullOrEmpty() &&
                        element?.action?.params?.firstOrNull { item -> item.key == "idType" }?.value == "product") {
                        Intent(activity, ShopActivity::class.java).apply {
                            putExtra("i", item)
                            putExtra("t", IdType.Product.value)
                            putExtra("productType", ProductCategory.CHARITY)
                            startActivity(this)
                        }
                    }
                }
                else -> {
                    // Every action type other than "charity" is handled by the superclass
                    // implementation.
                    super.onElementChanged(element)
                }
            }
        }
    }

    /**
     * A null markups list shows nothing; an empty one still builds and shows the sheet.
     */
    override fun showMarkups(markups: ArrayList<ApiResponse.FineItem>?) {
        markups?.let {
            // Title and button text come from selectedElement when it has them, falling back to
            // string resources one at a time, so a title can come from the element while the
            // button text comes from R.string.ok.
            MarkupBottomSheet(requireContext())
                .withTitle(
                    selectedElement?.title
                        ?: getString(R.string.haftadsi_business_guide))
                .withButtonText((selectedElement?.buttonText ?: getString(R.string.ok)))
                .onButtonClick {
                    // selectedElement is read when the button is tapped, not when the sheet is
                    // built, so a newer tap in the list before then changes which element is acted
                    // on.
                    onElementChanged(selectedElement)
                }
                .withMarkups(it)
                .showSheet()

        }
    }

    companion object
}
