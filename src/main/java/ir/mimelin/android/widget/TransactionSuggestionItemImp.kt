/*
 * Builds a fixed-size suggestion card for a past transaction and fills it from a Transaction. The
 * card has a right-to-left header with the operator icon and name, then description, subtitle and
 * value lines, plus a buy button with a small dot in the top-left corner. The whole view tree is
 * built once in init, and setTransaction rebinds it on every call. A loading Transaction empties
 * the texts and calls e(). Any other Transaction calls a(), is stored, and supplies texts from its
 * top-up or mobile package info. Clicks on the card or the button reach the supplied listener only
 * after a non-loading transaction has been stored.
 */
package ir.mimelin.android.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import analytics.FontUtils
import analytics.PriceFormatter
import analytics.ResourceUtils
import analytics.setGone
import analytics.setSolidBackground
import analytics.setVisibility
import appbar.createButton
import app.inquiry.MobileOperator
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import layouts.margins
import ir.mimelin.android.Base
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.transaction.Transaction
import colors.ColorResolver
import ids.ViewIds
import constraint.LayoutParamsFactory
import views.ViewFactory

/**
 * The only constructor takes a Context and the listener, with no AttributeSet, so the view is
 * built in code rather than inflated from XML. The listener is not kept in a field; the two click
 * lambdas capture it.
 */
@SuppressLint("ViewConstructor")
class TransactionSuggestionItemImp(val ctx: Context, clickListener: (View, Transaction) -> Unit) :
    ShimmerFrameLayout(ctx) {
    private val iconView: ImageView
    private val titleView: TextView
    private val descriptionView: TextView
    private val subtitleView: TextView
    private val valueView: TextView
    private val actionButton: MaterialButton
    private val dotView: View
    private val iconContainer: FrameLayout
    private val cardView: MaterialCardView
    private val rowLayout: LinearLayout
    /**
     * Written only by the non-loading branch of setTransaction and read by handleClick. It stays
     * null, and clicks do nothing, until such a call. A later loading call leaves the earlier
     * value in place.
     */
    private var transaction: Transaction? = null

    init {

        // Every child starts with NO_ID. The ids that the constraints need come later from
        // ViewIds.getOrCreateId.
        iconView = ViewFactory.of(context).create(ImageView::class.java, ViewFactory.wrap(context, 0)).apply {
            id = View.NO_ID
        }

        titleView = ViewFactory.of(context).create(TextView::class.java, ViewFactory.wrap(context, 0)).apply {
            id = View.NO_ID
            typeface = FontUtils.getBoldTypeface(ctx)
            setTextColor(ColorResolver.resolve(context, R.color.dark))
            textSize = 10f
        }

        // Filled only from top-up data, and hidden for mobile packages. It wraps to at most two
        // lines and then ends with an ellipsis.
        descriptionView = ViewFactory.of(context).create(TextView::class.java, ViewFactory.wrap(context, 0)).apply {
            id = View.NO_ID
            typeface = FontUtils.getRegularTypeface(ctx)
            setTextColor(ColorResolver.resolve(context, R.color.dark))
            textSize = 10f
            ellipsize = TextUtils.TruncateAt.END
            maxLines = 2
            gravity = Gravity.CENTER_HORIZONTAL
        }

        subtitleView = ViewFactory.of(context).create(TextView::class.java, ViewFactory.wrap(context, 0)).apply {
            id = View.NO_ID
            typeface = FontUtils.getRegularTypeface(ctx)
            setTextColor(ColorResolver.resolve(context, R.color.dark))
            textSize = 10f
            gravity = Gravity.CENTER
            ellipsize = TextUtils.TruncateAt.END
            maxLines = 2
        }

        valueView = ViewFactory.of(context).create(TextView::class.java, ViewFactory.wrap(context, 0)).apply {
            id = View.NO_ID
            typeface = FontUtils.getRegularTypeface(ctx)
            setTextColor(ColorResolver.resolve(context, R.color.dark))
            textSize = 10f
            gravity = Gravity.CENTER
            ellipsize = TextUtils.TruncateAt.END
            maxLines = 2
        }

        // Icon padding is passed in pixels, computed from 8dp times density; at density 2.5 that
        // is 20 px.
        actionButton =
            ctx.createButton(
                text = R.string.buy,
                backgroundColor = R.color.accent,
                font = R.font.iran_yekan,
                textSize = 12f,
                iconPadding = (8f * resources.displayMetrics.density).toInt(),
                iconTint = R.color.lightBlue,
                rippleColor = R.color.lightBlue,
                textColor = ContextCompat.getColorStateList(ctx, R.color.white)
            ).apply {
                id = R.id.buyBtn
                textAlignment = View.TEXT_ALIGNMENT_CENTER
                gravity = Gravity.CENTER_VERTICAL
                // The button is passed to the listener as the view, as the card is.
                setOnClickListener { handleClick(this@TransactionSuggestionItemImp, clickListener, it) }
            }

        // A rounded red shape with 8dp corners. Only the non-loading branch of setTransaction
        // touches it, by calling setGone.
        dotView = ViewFactory.of(context).create(View::class.java, ViewFactory.wrap(context, 0)).apply {
            id = View.NO_ID
            val drawable = GradientDrawable()
            drawable.cornerRadius = resources.displayMetrics.density * 8f
            drawable.setTint(ResourceUtils.getColor(ctx, R.color.red))
            background = drawable
        }

        // The button and the dot are both added with unspecified gravity, so both start at the
        // container's top-left corner. The dot is added later, so it is drawn over the button
        // where the two overlap.
        iconContainer = FrameLayout(ViewFactory.wrap(context, 0)).apply {
            id = View.NO_ID
            val drawable = GradientDrawable()
            drawable.cornerRadius = resources.displayMetrics.density * 8f
            drawable.setTint(ResourceUtils.getColor(ctx, R.color.backgroundColor))
            background = drawable

            // Button height is fixed at 24dp, for example 72 px at density 3, while its width
            // follows its text and icon.
            addView(actionButton, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                (24f * resources.displayMetrics.density).toInt()
            ).apply {
                gravity = FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY
                val horizontalMargin = (4f * resources.displayMetrics.density).toInt()
                leftMargin = horizontalMargin
                rightMargin = horizontalMargin
                topMargin = (3 * resources.displayMetrics.density).toInt()
            })

            addView(dotView, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                (24f * resources.displayMetrics.density).toInt()
            ).apply {
                gravity = FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY
                margins((4f * resources.displayMetrics.density).toInt())
            })
        }

        /* card */
        cardView = ViewFactory.of(context).create(MaterialCardView::class.java, ViewFactory.wrap(context, 0)).apply {
            // The second assignment wins, so the card ends up with R.id.card_view.
            id = View.NO_ID
            id = R.id.card_view
            // The card's clicks take the same path as the button's, so the listener can tell them
            // apart only by the view it receives.
            setOnClickListener { handleClick(this@TransactionSuggestionItemImp, clickListener, it) }
            radius = resources.displayMetrics.density * 10f
            setRippleColorResource(R.color.red)
            setCardBackgroundColor(Color.parseColor("#F3F8FD"))
            setStrokeColor(Color.parseColor("#E9F4FF"))
            strokeWidth = (1 * resources.displayMetrics.density).toInt()
            elevation = 0f
            minimumHeight = (150f * resources.displayMetrics.density).toInt()
        }

        val constraintLayout = ConstraintLayout(ViewFactory.wrap(cardView.context, 0)).apply {
            id = View.NO_ID
            minimumHeight = (150f * resources.displayMetrics.density).toInt()
            // Under RTL, start is the right edge, so the header row starting at parent start lays
            // out from the right.
            layoutDirection = View.LAYOUT_DIRECTION_RTL
            // Each setPadding call changes one pair of sides and keeps the rest. The result is
            // 12dp top, 4dp bottom and 6dp on each side; at density 2 that is 24, 8 and 12 px.
            setPadding(paddingLeft, (12 * resources.displayMetrics.density).toInt(), paddingRight, paddingBottom)
            setPadding(paddingLeft, paddingTop, paddingRight, (4f * resources.displayMetrics.density).toInt())
            val horizontalPadding = (6 * resources.displayMetrics.density).toInt()
            setPadding(horizontalPadding, paddingTop, horizontalPadding, paddingBottom)
        }

        /* header */
        rowLayout = LinearLayout(ViewFactory.wrap(constraintLayout.context, 0)).apply {
            id = View.NO_ID
            gravity = Gravity.CENTER_VERTICAL
            addView(
                iconView,
                LinearLayout.LayoutParams(
                    (24f * resources.displayMetrics.density).toInt(),
                    (24f * resources.displayMetrics.density).toInt()
                )
            )
            addView(titleView,
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT).apply {
                    marginStart = (8f * resources.displayMetrics.density).toInt()
                }
            )
        }

        // Start and end margins are set again after each constraint so they count as relative margins
        constraintLayout.addView(rowLayout, LayoutParamsFactory.create(
            constraintLayout,
            ConstraintLayout.LayoutParams.WRAP_CONTENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            val start = marginStart
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            marginStart = start
            val end = marginEnd
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            marginEnd = end
            // validate() recomputes the params' internal state from the constraint fields that
            // were just set by hand, before the params are used.
            validate()
        })

        constraintLayout.addView(descriptionView, LayoutParamsFactory.create(
            constraintLayout,
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            // The description sits 8dp under the header row. The chain continues top to bottom as
            // row, description, subtitle and value, and each link relies on the id returned for
            // the view above it.
            topToBottom = ViewIds.getOrCreateId(rowLayout)
            topMargin = (8f * constraintLayout.resources.displayMetrics.density).toInt()
            val start = marginStart
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            marginStart = start
            val end = marginEnd
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            marginEnd = end
            validate()
        })

        constraintLayout.addView(subtitleView, LayoutParamsFactory.create(
            constraintLayout,
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            topToBottom = ViewIds.getOrCreateId(descriptionView)
            topMargin = (8f * constraintLayout.resources.displayMetrics.density).toInt()
            val start = marginStart
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            marginStart = start
            val end = marginEnd
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            marginEnd = end
            validate()
        })

        constraintLayout.addView(valueView, LayoutParamsFactory.create(
            constraintLayout,
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            topMargin = (8f * constraintLayout.resources.displayMetrics.density).toInt()
            // Bias 1 between the subtitle and the parent bottom pushes the value to the bottom of
            // the free space, 10dp above the bottom, instead of directly under the subtitle.
            verticalBias = 1F
            topToBottom = ViewIds.getOrCreateId(subtitleView)
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            bottomMargin = (10 * constraintLayout.resources.displayMetrics.density).toInt()
            val start = marginStart
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            marginStart = start
            val end = marginEnd
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            marginEnd = end
            validate()
        })

        // The constraint layout fills the card, and the card's own corner radius and stroke frame
        // it.
        cardView.addView(
            constraintLayout,
            FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT).apply {
                gravity = FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY
            }
        )
        // The action button (with its dot) sits in the card's top left corner, across from the
        // operator icon of the right-to-left header.
        cardView.addView(
            iconContainer,
            FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.LEFT)
        )

        // Fixed item size of 126x132dp, which is 378x396 px at density 3. The card gets exactly
        // this size through its layout params.
        val width = (126 * resources.displayMetrics.density).toInt()
        val height = (132 * resources.displayMetrics.density).toInt()

        addView(cardView, FrameLayout.LayoutParams(width, height).apply {
            gravity = FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY
        })
    }

    /**
     * The item is passed in explicitly from both lambdas. The listener gets the clicked view, card
     * or button, with the stored transaction. A click arriving while transaction is null is
     * dropped.
     */
    private fun handleClick(
        item: TransactionSuggestionItemImp,
        listener: (View, Transaction) -> Unit,
        view: View
    ) {
        item.transaction?.let {
            listener.invoke(view, it)
        }
    }


    /**
     * Either branch may follow the other on the same view. The loading branch empties title,
     * subtitle and value but leaves descriptionView's text and the stored transaction untouched.
     */
    fun setTransaction(data: Transaction) {

        if (data.isLoading) {
            titleView.text = ""
            subtitleView.text = ""
            valueView.text = ""

            iconView.setVisibility()
            titleView.setVisibility()

            subtitleView.setVisibility()
            valueView.setVisibility()

            e()
        } else {

            // The non-loading branch gives the four main views a solid background through
            // setSolidBackground and then calls a().
            dotView.setGone()

            iconView.setSolidBackground()
            titleView.setSolidBackground()

            subtitleView.setSolidBackground()
            valueView.setSolidBackground()
            a()

            // The transaction is stored before the info blocks, so clicks report it even when
            // neither topUp nor mobilePackage is present.
            transaction = data
            // When both blocks exist, the mobilePackage block runs afterwards. It overwrites the
            // title, icon, subtitle and value and hides the description.
            data.info?.topUp?.let { topUp ->
                titleView.text = MobileOperator.getName(topUp.operator)
                iconView.setImageResource(
                    MobileOperator.getIcon(
                        MobileOperator.fromValue(topUp.operator)
                    )
                )

                subtitleView.text = topUp.simcardNumber
                // The description is set visible here because the mobilePackage block calls
                // setGone on it, so a view that earlier showed a package shows it again.
                descriptionView.visibility = View.VISIBLE
                // When fromType returns null, the description keeps whatever text it had before.
                val op = MobileOperator.TopUpPlan.fromType(topUp.type)
                op?.let {
                    try {
                        // substringBefore keeps the text up to the first space, or the whole
                        // string when there is none: "A B C" gives "A". If any lookup or
                        // formatting step throws, the full charge name is used instead.
                        val str =
                            ctx.getString(it.chargeNameFa).substringBefore(' ')
                        descriptionView.text = ctx.getString(R.string.topupTxt, str)
                    } catch (e: Exception) {
                        descriptionView.text = ctx.getString(it.chargeNameFa)
                    }
                }


                // priceRial is a numeric string. Integer division by 10 drops the last digit, so
                // "125009" becomes 12500 before formatting. A non-numeric value, or one beyond Int
                // range, makes toInt throw. An empty string leaves valueView's earlier text in
                // place.
                if (data.priceRial.isNotEmpty()) {
                    val priceToman =
                        PriceFormatter.formatPrice((data.priceRial.toInt() / 10).toLong())

                    // The formatted amount and the toman label are combined into one text with
                    // equal colors and typefaces but sizes 10f and 8f.
                    valueView.text = PriceFormatter.buildPriceText(
                        priceToman,
                        Base.appContext.getString(R.string.toman),
                        ResourceUtils.getColor(Base.appContext, R.color.dark),
                        ResourceUtils.getColor(Base.appContext, R.color.dark),
                        FontUtils.getRegularTypeface(Base.appContext),
                        FontUtils.getRegularTypeface(Base.appContext),
                        10f,
                        8f
                    )
                }
            }


            // Here the value line shows the phone number and the subtitle the package name. Top-up
            // data uses the same slots for the price and the SIM number.
            data.info?.mobilePackage?.let { mobilePackage ->
                titleView.text = MobileOperator.getName(mobilePackage.operator)
                iconView.setImageResource(
                    MobileOperator.getIcon(
                        MobileOperator.fromValue(mobilePackage.operator)
                    )
                )

                valueView.text = mobilePackage.phone
                subtitleView.text = mobilePackage.name
                descriptionView.setGone()
            }

        }
    }
}
