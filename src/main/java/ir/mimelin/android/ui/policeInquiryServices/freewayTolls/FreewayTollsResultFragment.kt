/*
 * Shows the result of one of three police inquiries on a single screen built entirely in code.
 * onCreateView assembles a heading, a weighted RecyclerView and a hidden payment section, and
 * stores these views in lateinit fields; setUp reads those fields, so it can only run after the
 * views exist. setUp turns the inquiryType argument into an InquiryType, sets the toolbar title
 * through setTitleFor, and fills the one InquiryAdapter. Toll items arrive as a stream from the
 * activity-scoped CarServicesViewModel, while license and negative-score data are read once from
 * the transaction argument. Only the toll case shows the payment section, and it fills in the
 * total through showTotalPrice.
 */
package ir.mimelin.android.ui.policeInquiryServices.freewayTolls

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import analytics.FontUtils
import analytics.PriceFormatter
import analytics.ResourceUtils
import analytics.getString2
import analytics.setGone
import analytics.setVisible
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.inquiry.InquiryAdapter
import args.FreewayTollsArgs
import base.BackPressHandler
import com.google.android.material.button.MaterialButton
import dagger.hilt.android.AndroidEntryPoint
import ir.mimelin.android.Base
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.transaction.Transaction
import ir.mimelin.android.ui.policeInquiryServices.view.CarServicesBaseFragment
import ir.mimelin.android.ui.policeInquiryServices.viewModel.CarServicesViewModel
import kotlinx.coroutines.flow.collectLatest
import splitties.dimensions.dip
import splitties.resources.color
import splitties.views.dsl.core.frameLayout
import splitties.views.dsl.core.textView
import splitties.views.dsl.core.verticalLayout
import splitties.views.dsl.material.MaterialComponentsStyles
import splitties.views.dsl.recyclerview.recyclerView

/**
 * Fragment that displays police inquiry results with support for multiple data types.
 *
 * Supports:
 * - Freeway tolls
 * - Negative score points
 * - Driver's license status
 *
 * The displayed UI depends on the `inquiryType` argument passed via [FreewayTollsArgs].
 */
@AndroidEntryPoint(CarServicesBaseFragment::class)
class FreewayTollsResultFragment : Hilt_FreewayTollsResultFragment(), BackPressHandler {


    /**
     * Enum to represent the different types of police inquiry data.
     *
     * This enum is used to distinguish between the three main inquiry types
     * handled by the `FreewayTollsResultFragment`.
     */
    enum class InquiryType(val type: String) {
        /**
         * valueOf in setUp matches these constant names, such as FreesWayTolls, and not the type
         * strings, so the inquiryType argument must carry the exact constant name.
         */
        FreesWayTolls("freeWayTolls"),
        NegativeScore("negativeScore"),
        LicenseStatus("licenseStatus")

    }

    // region Views

    lateinit var recyclerView: RecyclerView

    /**
     * Assigned in onCreateView; reading any of these lateinit views before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var btnPay: MaterialButton

    lateinit var tvTotalPrice: TextView

    /**
     * Assigned from inside the bottom verticalLayout builder through this, so it is the container
     * of both the total row and btnPay, and its visibility shows or hides them together.
     */
    lateinit var paymentBottomLayout: LinearLayout

    // endregion

    // region Adapter

    /** Lazily initialized adapter for RecyclerView */
    private val adapter by lazy {
        // Created on first access, which happens in setUp, and starts from an empty mutable list;
        // every branch of setUp passes its rows to updateItems on this same instance.
        InquiryAdapter(
            list = mutableListOf(),
            onBuyClickListener = {

            }
        )
    }

    // endregion

    // region Arguments & ViewModel

    /** Safe args for navigation arguments (inquiry type and transaction) */
    private val args: FreewayTollsArgs by navArgs()

    /** Shared ViewModel for car services */
    private val viewModel by activityViewModels<CarServicesViewModel>()

    // endregion

    // region State

    /** Current inquiry type determined by [args.inquiryType] */
    private var inquiryType: InquiryType = InquiryType.FreesWayTolls

    // endregion

    // region Lifecycle Methods

    /**
     * Creates the fragment's view hierarchy dynamically.
     *
     * @param inflater LayoutInflater to inflate views
     * @param container Optional parent ViewGroup
     * @param savedInstanceState Previous saved state
     * @return Root View of the fragment
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // RecyclerView to host list of inquiry results
        recyclerView = requireContext().recyclerView {
            // Children inherit this left-to-right direction, so the list alone differs from the
            // right-to-left root built below.
            layoutDirection = View.LAYOUT_DIRECTION_LTR
            layoutManager = LinearLayoutManager(null, RecyclerView.VERTICAL, false)
            // Keeps the existing left, top and right padding and adds 24dp at the bottom; with
            // clipToPadding off, items scroll through the padded strip and the last row can rest
            // 24dp above the list's edge.
            setPadding(paddingLeft, paddingTop, paddingRight, dip(24))
            clipToPadding = false
        }

        // Styled "Pay" button
        val buttonCornerRadius = requireContext().resources.getDimension(R.dimen.default_button_height).toInt()
        btnPay = MaterialComponentsStyles(requireContext()).button.unelevated {
            includeFontPadding = false
            setTextColor(color(R.color.text_white3_light))
            typeface = ResourcesCompat.getFont(context, R.font.iran_sans_regular)
            textSize = 14f
            setText(R.string.freewayTolls_button_pay)
            // MaterialButton reserves vertical insets around its background by default; setting
            // them to zero lets the tinted background fill the whole height.
            insetBottom = 0
            insetTop = 0

            setRippleColorResource(R.color.default_ripple_color_light)
            // Uses the same dimension as the height set on the next line, so the corner radius
            // equals the button's full height.
            cornerRadius = buttonCornerRadius
            setHeight(context.resources.getDimension(R.dimen.default_button_height).toInt())

            // ColorStateList uses the first state set that matches: an enabled button gets the
            // blue tint, and a button without state_enabled falls to the second entry's disabled
            // color.
            val colorStates = arrayOf(
                intArrayOf(android.R.attr.state_enabled),
                intArrayOf(-android.R.attr.state_enabled)
            )
            val colors = intArrayOf(
                ContextCompat.getColor(context, R.color.color_blue_light),
                ContextCompat.getColor(context, R.color.default_button_disable_color_light)
            )
            backgroundTintList = ColorStateList(colorStates, colors)
        }

        // Created bare here so that showTotalPrice can set its text later; its layout params are
        // supplied where it is added to the total row.
        tvTotalPrice = requireContext().textView()

        return requireContext().verticalLayout {
            // With a right-to-left root, START in the total row puts the label on the right and
            // END puts the price on the left, because the frame inherits this direction.
            layoutDirection = View.LAYOUT_DIRECTION_RTL

            // Label before recyclerView
            addView(textView {
                text = "جزئیات استعلام"
                typeface = FontUtils.getBoldTypeface(requireContext())
                textSize = 14f
                setTextColor(color(R.color.general_text_color))
            }, LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                topMargin = dip(24)
                leftMargin = dip(16)
                rightMargin = dip(16)
            })

            // Height 0 with weight 1 gives the list all vertical space left over after the heading
            // and the wrap-content payment section, which keeps that section at the bottom of the
            // screen.
            addView(recyclerView, LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                0
            ).apply {
                weight = 1f
                topMargin = dip(16)
            })

            // Bottom layout for "Total Price" display, hidden until needed
            addView(verticalLayout {
                // Starts gone, so the license and negative-score cases never show it; only the
                // toll branch of setUp calls setVisible.
                setGone()
                paymentBottomLayout = this
                addView(frameLayout {
                    addView(textView {
                        textSize = 14f
                        typeface = FontUtils.getRegularTypeface(requireContext())
                        text = getString2(R.string.freewayTolls_totalPrice)
                        setTextColor(color(R.color.general_text_color))
                    }, FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    ).apply {
                        gravity = Gravity.START or Gravity.CENTER_VERTICAL
                    })
                    addView(tvTotalPrice, FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    ).apply {
                        gravity = Gravity.END or Gravity.CENTER_VERTICAL
                    })
                }, LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    bottomMargin = dip(24)
                    topMargin = dip(16)
                    leftMargin = dip(16)
                    rightMargin = dip(16)
                })
                addView(btnPay, LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    dip(52)
                ).apply {
                    leftMargin = dip(16)
                    rightMargin = dip(16)
                    bottomMargin = dip(20)
                })
            }, LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ))
        }
    }

    /**
     * Sets up the list and UI based on the inquiry type.
     */
    override fun setUp(view: View) {
        viewModel.attach(this)
        recyclerView.adapter = adapter
        adapter.recyclerView = recyclerView
        // Throws IllegalArgumentException unless the argument is exactly one of the three constant
        // names; the result selects one of the branches below.
        inquiryType = InquiryType.valueOf(args.inquiryType)
        when (inquiryType) {
            InquiryType.FreesWayTolls -> {
                setTitleFor(InquiryType.FreesWayTolls)
                paymentBottomLayout.setVisible()
                // The block runs only while the fragment is at least resumed, so emissions that
                // arrive while it is in the background are handled after it resumes.
                lifecycleScope.launchWhenResumed {
                    // collectLatest cancels the work for an older emission when a newer one
                    // arrives; a null emission changes nothing, leaving the earlier rows and total
                    // on screen.
                    viewModel.selections.collectLatest {
                        if (it != null) {
                            // Null items keep the current rows; otherwise every item becomes a
                            // numbered row that starts checked, so three selections give three
                            // checked rows.
                            it.items?.let { items ->
                                adapter.updateItems(items.map { item ->
                                    InquiryAdapter.InquiryItem.NumberedItem(
                                        item = item,
                                        isChecked = true
                                    )
                                })
                            }
                            // totalPrice is converted to Int before display; when it is null, the
                            // previous total text stays.
                            it.totalPrice?.let { it1 -> showTotalPrice(it1.toInt()) }
                        }
                    }
                }
            }

            InquiryType.LicenseStatus -> {
                setTitleFor(InquiryType.LicenseStatus)
                // A null transaction leaves the adapter with its initial empty list; a null
                // license list sends an update with an empty list.
                args.transaction?.let { transaction ->
                    adapter.updateItems(mutableListOf<InquiryAdapter.InquiryItem>().apply {
                        // Each license becomes one PersonItem with five label-value rows; orEmpty
                        // shows a missing field as empty text.
                        transaction.info?.inquiry?.licenses?.forEach { item ->
                            add(
                                InquiryAdapter.InquiryItem.PersonItem(
                                    name = item.firstName + item.lastName,
                                    registrationDate = item.dateTime.orEmpty(),
                                    extraInfo = arrayListOf(
                                        Transaction.ExtraInfo(
                                            "کد ملی",
                                            item.nationalId.orEmpty()
                                        ),
                                        Transaction.ExtraInfo(
                                            "نوع گواهینامه",
                                            item.type.orEmpty()
                                        ),
                                        Transaction.ExtraInfo(
                                            "وضعیت",
                                            item.status.orEmpty()
                                        ),
                                        Transaction.ExtraInfo(
                                            "میزان اعتبار",
                                            item.validityPeriodInYears.orEmpty()
                                        ),
                                        Transaction.ExtraInfo(
                                            "بارکد پستی",
                                            item.number.orEmpty()
                                        )
                                    )
                                )
                            )

                        }
                    })
                }

            }

            InquiryType.NegativeScore -> {
                setTitleFor(InquiryType.NegativeScore)
                // Unlike the license case, this reads one inquiry object and builds exactly one
                // LicenseItem with an empty label; nothing is shown when the transaction, its info
                // or its inquiry is null.
                args.transaction?.info?.inquiry?.let {
                    adapter.updateItems(
                        listOf(
                            InquiryAdapter.InquiryItem.LicenseItem(
                                title = requireContext().getString(R.string.negative_score_),
                                label = "",
                                licenseNumber = it.licenseNumber.orEmpty(),
                                infoItems = arrayListOf(
                                    Transaction.ExtraInfo(
                                        "مقدار نمره منفی",
                                        it.point.orEmpty()
                                    ),
                                    Transaction.ExtraInfo(
                                        "وضعیت",
                                        when (it.allowedToDrive) {
                                            // Only a true allowedToDrive gives the first status;
                                            // false and null both fall through to else.
                                            true -> "مجاز"
                                            else -> "غیر مجاز"
                                        }
                                    )
                                )
                            )
                        )
                    )
                }
            }
        }
    }

    // endregion

    // region UI Helpers

    /**
     * Sets the toolbar title based on the inquiry type.
     * @param type The current inquiry type
     */
    fun setTitleFor(type: InquiryType) {
        // Exhaustive over the enum, so adding an InquiryType constant needs a new branch here;
        // each branch sets the toolbar title of carServicesActivity from a string resource.
        when (type) {
            InquiryType.FreesWayTolls -> {
                carServicesActivity.setToolbarTitle(
                    requireContext().getString(R.string.freeway_inquiry)
                )
            }

            InquiryType.LicenseStatus -> {
                carServicesActivity.setToolbarTitle(
                    requireContext().getString(R.string.license_status_inquiry)
                )
            }

            InquiryType.NegativeScore -> {
                carServicesActivity.setToolbarTitle(
                    requireContext().getString(R.string.inquire_negative_score_license)
                )
            }


        }
    }

    /**
     * Formats and sets total price text, converting to Toman (Rial / 10).
     * Uses custom typeface and colors.
     */
    private fun showTotalPrice(price: Int) {
        // Integer division drops the last digit before formatting, so 125000 becomes 12500 and 15
        // becomes 1. The formatted text is then wrapped in a span that pairs the price at 18sp
        // with the toman string at 11sp, preceded by two spaces, and all colors and fonts come
        // from Base.appContext rather than the fragment's context.
        tvTotalPrice.text = PriceFormatter.format(price.div(10).toLong()).run convert@{
            PriceFormatter.buildSpannable(
                price = this@convert,
                priceColor = ResourceUtils.getColor(Base.appContext, R.color.general_primary_text_color),
                priceTypeface = FontUtils.getRegularTypeface(Base.appContext),
                currency = "  " + Base.appContext.getString(R.string.toman),
                currencyColor = ResourceUtils.getColor(Base.appContext, R.color.general_hint_text_color),
                currencyTypeface = FontUtils.getRegularTypeface(Base.appContext),
                textSize = 18f,
                currencySize = 11f
            )
        }
    }

    // endregion

}
