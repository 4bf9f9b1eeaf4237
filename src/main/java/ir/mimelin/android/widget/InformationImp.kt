/*
 * Renders one saved-information entry (phone number, bill, passenger, debit card, vehicle
 * document, address, saved bill or saved vehicle) as a right-to-left card with a logo, up to three
 * text lines and action buttons. The init block builds the whole view tree once. bind(ListItem) is
 * then called for each item: it stores the item in currentItem, calls gone() on most optional
 * views, and fills texts, icons and buttons according to the ListItem subtype. Copy and share taps
 * pass currentItem to the listeners given to the constructor, while card and details taps go to
 * onItemClickListener. Button taps do nothing until bind has stored an item.
 */
package ir.mimelin.android.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible

import analytics.ResourceUtils
import analytics.boldTypeface
import analytics.getString2
import analytics.gone
import analytics.mediumTypeface
import analytics.regularTypeface
import analytics.visible

import app.model.booking.InformationListResponse
import app.inquiry.BillCategory
import app.wallet.item.ListItem

import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView

import ir.mimelin.android.R
import ir.mimelin.android.data.database.repository.debitcard.DebitCard

import splitties.dimensions.dip
import splitties.resources.color
import splitties.views.bottomPadding
import splitties.views.dsl.constraintlayout.constraintLayout
import splitties.views.dsl.constraintlayout.lParams
import splitties.views.dsl.core.imageView
import splitties.views.dsl.core.lParams
import splitties.views.dsl.core.matchParent
import splitties.views.dsl.core.textView
import splitties.views.dsl.core.view
import splitties.views.dsl.core.wrapContent
import splitties.views.dsl.material.MaterialComponentsStyles
import splitties.views.dsl.material.materialCardView
import splitties.views.existingOrNewId
import splitties.views.topPadding

import styling.applyColor

/**
 * The three listeners may be null; a null listener turns the matching tap into a no-op instead of
 * an error.
 */
class InformationImp(
    ctx: Context,
    onItemClickListener: ((ListItem) -> Unit)?,
    copyListener: ((ListItem) -> Unit)?,
    shareListener: ((ListItem) -> Unit)?
) :
    FrameLayout(ctx) {


    /**
     * Kept as a field so that bind can format strings after construction; the onItemClickListener
     * field below is read the same way by onCardClick.
     */
    val ctx: Context = ctx
    val onItemClickListener: ((ListItem) -> Unit)? = onItemClickListener
    private val logoImage: ImageView
    private val primaryText: TextView
    private val secondaryText: TextView
    private val titleText: TextView
    private val copyButton: MaterialButton
    private val shareButton: MaterialButton
    private val detailsButton: MaterialButton
    private val divider: View
    private val textContainer: LinearLayout
    private val cardView: MaterialCardView

    /**
     * Represents the current item being displayed in this item view.
     */
    private var currentItem: ListItem? = null

    /**
     * Reads currentItem when the tap happens, not when the listener was attached, so the listener
     * receives whichever item was bound last. If no item is bound or no listener was given,
     * nothing happens.
     */
    private fun onShareClick(info: InformationImp, listener: ((ListItem) -> Unit)?, view: View) {
        val item = info.currentItem
        if (item != null && listener != null) {
            listener(item)
        }
    }

    /**
     * Same lookup as onShareClick. The item is handed over whole, so the copy listener decides
     * which field to copy.
     */
    private fun onCopyClick(info: InformationImp, listener: ((ListItem) -> Unit)?, view: View) {
        val item = info.currentItem
        if (item != null && listener != null) {
            listener(item)
        }
    }

    /**
     * Wired to detailsButton with onItemClickListener, so a details tap and a card tap reach the
     * same callback; here the item comes from currentItem.
     */
    private fun onDetailsClick(info: InformationImp, listener: ((ListItem) -> Unit)?, view: View) {
        val item = info.currentItem
        if (item != null && listener != null) {
            listener(item)
        }
    }

    /**
     * Unlike the button handlers, this receives the item captured by the closure in bind, so each
     * bind replaces the card's click listener with one bound to the new data.
     */
    @Suppress("UNUSED_PARAMETER")
    private fun onCardClick(data: ListItem, info: InformationImp, view: View) {
        info.onItemClickListener?.invoke(data)
    }

    /**
     * Builds every child view once. Views that only some item types need start hidden with gone(),
     * and bind later decides what to show, so this block must finish before bind can run.
     */
    init {
        logoImage = imageView()

        // First text line, limited to one line with an end ellipsis; bind never hides it, so every
        // item type shows it.
        primaryText = textView {
            setTextColor(color(R.color.colorOnSurface))
            textSize = 12F
            typeface = ctx.regularTypeface
            gravity = Gravity.RIGHT
            ellipsize = TextUtils.TruncateAt.END
            maxLines = 1
        }
        // Second line allows two lines; its color, typeface and size are changed in place for the
        // saved-item cases in bind.
        secondaryText = textView {
            setTextColor(color(R.color.colorOnSurface))
            textSize = 12F
            typeface = ctx.regularTypeface
            gravity = Gravity.RIGHT

            ellipsize = TextUtils.TruncateAt.END
            maxLines = 2
        }
        // Third line, drawn in the bold typeface; several item types leave it hidden.
        titleText = textView {
            setTextColor(color(R.color.titleText))
            textSize = 12F
            typeface = ctx.boldTypeface

            gravity = Gravity.RIGHT

            ellipsize = TextUtils.TruncateAt.END
            maxLines = 2
        }

        // Copy action, shown next to the share button for the non-saved item types.
        copyButton = MaterialComponentsStyles(context).button.unelevatedWithIcon {
            // Sets View.NO_ID, so the existingOrNewId calls in the constraint setup generate a
            // fresh id for this button.
            setId(-1)
            setIncludeFontPadding(false)
            // Clearing both tint and tint mode lets the copy icon draw in its own colors, whereas
            // the share button tints its icon.
            setIconTintMode(null)
            setIconTint(null)
            typeface = ResourcesCompat.getFont(context, R.font.dana_medium)
            textSize = 10F
            setText(R.string.action_copy)
            iconGravity = MaterialButton.ICON_GRAVITY_TEXT_TOP
            setTextColor(color(R.color.backgroundColor))

            iconGravity = MaterialButton.ICON_GRAVITY_TEXT_TOP
            iconSize = dip(24)

            iconPadding = dip(8)

            insetBottom = 0
            insetTop = 0
            setRippleColorResource(R.color.colorAccent)
            setIconResource(R.drawable.ic_button_copy)
            // The corner radius uses the same dimension as the height set on the next line, which
            // rounds each end by that full amount.
            val cornerRadius = resources.getDimension(R.dimen.buttonMinHeight).toInt()
            setCornerRadius(cornerRadius)
            setHeight(resources.getDimension(R.dimen.buttonMinHeight).toInt())
            // A ColorStateList uses the first state set that matches: an enabled button gets white
            // and a disabled one (the negative state_enabled entry) gets gray.
            setBackgroundTintList(
                ColorStateList(
                    arrayOf(
                        intArrayOf(android.R.attr.state_enabled),
                        intArrayOf(-android.R.attr.state_enabled)
                    ),
                    intArrayOf(
                        ContextCompat.getColor(context, R.color.white),
                        ContextCompat.getColor(context, R.color.gray)
                    )
                )
            )
            // Hidden until bind chooses an item type that needs copying.
            gone()
        }
        // Share action, styled like the copy button but with its icon tinted in backgroundColor.
        shareButton = MaterialComponentsStyles(context).button.unelevatedWithIcon {
            setId(-1)
            setIncludeFontPadding(false)
            setIconTintResource(R.color.backgroundColor)
            typeface = ResourcesCompat.getFont(context, R.font.dana_medium)
            textSize = 10F
            setText(R.string.action_share)
            iconGravity = MaterialButton.ICON_GRAVITY_TEXT_TOP
            setTextColor(color(R.color.backgroundColor))

            iconGravity = MaterialButton.ICON_GRAVITY_TEXT_TOP
            iconSize = dip(24)

            iconPadding = dip(8)

            insetBottom = 0
            insetTop = 0
            setRippleColorResource(R.color.colorAccent)
            setIconResource(R.drawable.ic_button_share)
            val cornerRadius = resources.getDimension(R.dimen.buttonMinHeight).toInt()
            setCornerRadius(cornerRadius)
            setHeight(resources.getDimension(R.dimen.buttonMinHeight).toInt())
            setBackgroundTintList(
                ColorStateList(
                    arrayOf(
                        intArrayOf(android.R.attr.state_enabled),
                        intArrayOf(-android.R.attr.state_enabled)
                    ),
                    intArrayOf(
                        ContextCompat.getColor(context, R.color.white),
                        ContextCompat.getColor(context, R.color.gray)
                    )
                )
            )
            // Sets the same tint again as a ColorStateList, after setIconResource has loaded the
            // icon.
            setIconTint(ContextCompat.getColorStateList(context, R.color.backgroundColor))
            gone()
        }
        // Details action, used only by the saved bill and saved vehicle branches of bind, where
        // copy and share stay hidden. Its icon sits at the text end, and it uses a larger text
        // size and its own background color.
        detailsButton = MaterialComponentsStyles(ctx).button.unelevatedWithIcon {
            setId(-1)
            setIncludeFontPadding(false)
            setIconTintResource(R.color.colorPrimary3)
            typeface = ResourcesCompat.getFont(context, R.font.dana_medium)
            textSize = 14F
            setText(R.string.action_details)
            iconGravity = MaterialButton.ICON_GRAVITY_END
            setTextColor(color(R.color.detailsText))

            iconGravity = MaterialButton.ICON_GRAVITY_END
            iconSize = dip(24)

            iconPadding = dip(8)

            insetBottom = 0
            insetTop = 0
            setRippleColorResource(R.color.colorAccent2)
            setIconResource(R.drawable.ic_button_detail)
            val cornerRadius = resources.getDimension(R.dimen.buttonMinHeight).toInt()
            setCornerRadius(cornerRadius)
            setHeight(resources.getDimension(R.dimen.buttonMinHeight).toInt())
            setBackgroundTintList(
                ColorStateList(
                    arrayOf(
                        intArrayOf(android.R.attr.state_enabled),
                        intArrayOf(-android.R.attr.state_enabled)
                    ),
                    intArrayOf(
                        ContextCompat.getColor(context, R.color.detailsBackground),
                        ContextCompat.getColor(context, R.color.gray)
                    )
                )
            )
            setIconTint(ContextCompat.getColorStateList(context, R.color.colorPrimary3))

            applyColor(Color.parseColor("#9651F5"))
            gone()
        }

        // A thin vertical separator between the text block and the copy button; the saved-item
        // branches of bind hide it.
        divider = view<View> {
            setBackgroundColor(Color.parseColor("#DCE5EC"))
        }

        // Stacks the three text lines vertically, each 6dp below the previous one. Hidden lines
        // take no space, so the visible ones move up.
        textContainer = view(::LinearLayout) {
            orientation = LinearLayout.VERTICAL

            addView(primaryText, lParams(width = matchParent, height = wrapContent) {
                topMargin = dip(6)
            })
            addView(secondaryText, lParams(width = matchParent, height = wrapContent) {
                topMargin = dip(6)
            })
            addView(titleText, lParams(width = matchParent, height = wrapContent) {
                topMargin = dip(6)
            })
        }
        // The card holds every other view. Its radius is 12dp converted to pixels; for example, at
        // density 2.0 it is 24px.
        cardView = materialCardView {
            radius = context.resources.displayMetrics.density * 12F
            setCardBackgroundColor(ResourceUtils.getColor(ctx, R.color.white))
            // Forced right-to-left, so in the constraints below "start" is the right edge and
            // "end" is the left edge, whatever the device locale.
            layoutDirection = LAYOUT_DIRECTION_RTL
            cardElevation = 0.toFloat()
            setRippleColorResource(R.color.gray)

            // In these constraints the value 0 is the parent id, so a view constrained to 0 is
            // pinned to the ConstraintLayout itself.
            addView(constraintLayout {
                topPadding = dip(12)
                bottomPadding = dip(12)

                // The 24dp logo sits at the start edge, vertically centered.
                addView(logoImage, lParams(width = dip(24), height = dip(24)) {
                    marginStart = dip(10)
                    startToStart = 0
                    bottomToBottom = 0
                    topToTop = 0
                })
                // Width 0 with start and end constraints makes the text block fill the space
                // between the logo and the divider.
                addView(textContainer, lParams(width = 0, height = wrapContent) {
                    marginStart = dip(10)
                    marginEnd = dip(16)
                    bottomToBottom = 0
                    topToTop = 0
                    // existingOrNewId assigns an id to a view that has none. Without it, these
                    // cross-references would have no target, because the views are added
                    // afterwards.
                    endToStart = divider.existingOrNewId
                    startToEnd = logoImage.existingOrNewId
                })
                // Width is 1dp in pixels (density 3.0 gives 3px). Height 0 lets the divider
                // stretch from the top of the text block to the bottom of the copy button.
                addView(divider, lParams(width = (1 * resources.displayMetrics.density).toInt(), height = 0) {
                    marginEnd = dip(12)
                    endToStart = copyButton.existingOrNewId
                    bottomToBottom = copyButton.existingOrNewId
                    topToTop = textContainer.existingOrNewId
                })
                // Share is the outermost button at the end edge, and copy is chained to its start
                // side, so the order from the end edge is share, copy, divider, text.
                addView(shareButton, lParams(width = dip(58), height = dip(70)) {
                    marginEnd = dip(16)
                    endToEnd = 0
                    bottomToBottom = 0
                    topToTop = 0
                })
                addView(copyButton, lParams(width = dip(58), height = dip(70)) {
                    marginEnd = dip(8)
                    endToStart = shareButton.existingOrNewId
                    bottomToBottom = 0
                    topToTop = 0
                })
                // Details is pinned to the same end edge as share, so the two share one slot; bind
                // never shows both for the same item type.
                addView(detailsButton, lParams(width = wrapContent, height = wrapContent) {
                    marginEnd = dip(16)
                    endToEnd = 0
                    bottomToBottom = 0
                    topToTop = 0
                })
            }, lParams(width = matchParent, height = wrapContent))
        }

        // Each button gets its click handler once, here; the handlers read currentItem at tap
        // time, so bind does not need to set them again.
        shareButton.setOnClickListener { view: View ->
            onShareClick(this, shareListener, view)
        }
        copyButton.setOnClickListener { view: View ->
            onCopyClick(this, copyListener, view)
        }
        detailsButton.setOnClickListener { view: View ->
            onDetailsClick(this, onItemClickListener, view)
        }

        // Adds the card to this FrameLayout as its only child, full width and as tall as its
        // content.
        addView(cardView, lParams(width = matchParent, height = wrapContent))

    }

    /**
     * Finds the bank logo whose BIN matches the first six digits of the card number.
     */
    fun findCardLogo(cardNumber: String): Int? {
        // Banks are searched in the order getBankCards returns, and the first bank with a matching
        // BIN wins. A bank whose bins is null throws at the !! below.
        for (i in DebitCard.getBankCards()) {
            for (bin in i.bins!!) {
                // Compares against the first six characters; for example, a 16-digit number is
                // matched on its leading six digits. A cardNumber shorter than six characters
                // makes substring throw.
                if (bin == cardNumber.substring(0, 6)) {
                    return i.logo
                }
            }
        }
        // With no match, the default card logo is returned, so with non-null bins the result is
        // never null.
        return R.drawable.logo_card_default
    }

    /**
     * Must be called with each new item before the view is shown, since it both fills the content
     * and sets the item used by every click handler.
     */
    fun bind(data: ListItem) {
        // Stored first so the button handlers attached in init see this item on their next tap.
        currentItem = data
        // Only these six views are reset here. Divider visibility and secondaryText's color,
        // typeface and size are not, so changes made by a saved-item branch stay on this view when
        // it is bound again. primaryText is never hidden, and its text changes only where a branch
        // sets it.
        logoImage.gone()
        secondaryText.gone()
        titleText.gone()
        copyButton.gone()
        detailsButton.gone()
        shareButton.gone()
        // Replaces any earlier card listener, so a reused view reports the current data instead of
        // the previous item.
        cardView.setOnClickListener {
            onCardClick(data, this, it)
        }

        // Each branch shows its own buttons and text lines. Item types with no branch here keep
        // everything reset above.
        when (data) {
            is ListItem.NumberItem -> {
                copyButton.visible()
                shareButton.visible()
                primaryText.text = data.data.data?.phone
                titleText.text = data.data.data?.title
                // The operator logo appears only when a provider is present; otherwise the logo
                // stays hidden.
                data.data.data?.provider?.let {
                    logoImage.setImageResource(InformationListResponse.getOperatorIconRes(it))
                    logoImage.visible()
                }
                titleText.visible()
            }

            is ListItem.BillItem -> {
                copyButton.visible()
                shareButton.visible()
                // With a null type, primaryText, secondaryText and titleText keep their previous
                // text and the logo stays hidden, although secondaryText and titleText are still
                // made visible below.
                data.data.data?.type?.let { type ->
                    primaryText.text = getString2(InformationListResponse.getBillTextRes(type))

                    // Mobile and landline bills show the phone number, gas bills show the
                    // subscription code, and every other type shows the bill id.
                    if (type == InformationListResponse.BillType.MOBILE.type || type == InformationListResponse.BillType.LANDLINE.type) {
                        secondaryText.text = data.data.data?.phoneNumber
                    } else if (type == InformationListResponse.BillType.GASSUBSCRIPTIONCODE.type) {
                        // A null subscription code is formatted as an empty string instead of the
                        // text null.
                        secondaryText.text =
                            ctx.getString(
                                R.string.item_bill_gas_number_format,
                                data.data.data?.subscriptionCode ?: ""
                            )
                    } else {
                        secondaryText.text =
                            ctx.getString(R.string.bill_number, data.data.data?.billId ?: "")
                    }

                    titleText.text = data.data.data?.title


                    logoImage.setImageResource(InformationListResponse.getBillIconRes(type))
                    logoImage.visible()
                }
                // These run for every bill item, whatever its type.
                secondaryText.visible()
                titleText.visible()
            }

            is ListItem.PassengerItem -> {
                copyButton.visible()
                shareButton.visible()
                // Persian names go on the first line and English names on the second. A null name
                // part is formatted as the literal text null, and titleText and the logo stay
                // hidden.
                primaryText.text = String.format(
                    "%s %s",
                    data.data.data?.firstNameFa, data.data.data?.lastNameFa
                )
                secondaryText.text = String.format(
                    "%s %s",
                    data.data.data?.firstNameEn, data.data.data?.lastNameEn
                )
                secondaryText.visible()
            }

            is ListItem.DebitCardItem -> {
                copyButton.visible()
                shareButton.visible()
                primaryText.text = data.data.ownerName
                // run makes the card number the receiver, which is passed to findCardLogo; the
                // logo is then always made visible.
                data.data.cardNumber.run {
                    val logo = findCardLogo(this)
                    logo?.let { logoImage.setImageResource(it) }
                    secondaryText.text = data.data.cardNumber
                    // Cleared first, so a card without both expiry parts shows no leftover text
                    // from an earlier bind.
                    titleText.text = null
                    // The expiry is formatted only when both parts are non-null and non-empty; for
                    // example, month "04" and year "05" give the date label followed by "04 / 05".
                    data.data.expYear?.let { expYear ->
                        data.data.expMonth?.let { expMonth ->
                            if (expYear.isNotEmpty() && expMonth.isNotEmpty()) {
                                titleText.text = String.format(
                                    "%s %s / %s",
                                    ctx.getString(R.string.date_string),
                                    expMonth,
                                    expYear
                                )
                            } else titleText.gone()

                        }
                    }

                    logoImage.visible()
                    secondaryText.visible()
                    // Runs after the expiry block, so it sets the final visibility: an owned card
                    // shows titleText even when the block above hid it, and a card that is not
                    // owned hides it even when an expiry was set.
                    titleText.isVisible = (data.data.isOwnsTheCard)
                }
            }

            is ListItem.VehicleItem -> {
                copyButton.visible()
                shareButton.visible()
                // The branch is chosen by the document type of the car record. A null car or an
                // unknown type shows only the buttons, and primaryText keeps its previous text.
                when (data.data.car?.type) {
                    InformationListResponse.DocumentType.VEHICLE.type -> {
                        primaryText.text = data.data.title
                        // The first %s receives the VIN number and the second the literal VIN, so
                        // the number comes first; note the trailing space in the pattern.
                        secondaryText.text = String.format(
                            "%s: %s ",
                            data.data.car?.vinNumber,
                            "VIN"
                        )
                        titleText.text = String.format(
                            "%s: %s",
                            "بارکد",
                            data.data.car?.carCardNumber
                        )
                        secondaryText.visible()
                        titleText.visible()
                    }
                    InformationListResponse.DocumentType.DRIVINGLICENCE.type -> {
                        primaryText.text = data.data.title
                        secondaryText.text = String.format(
                            "%s: %s",
                            "گواهینامه",
                            data.data.car?.licenseNumber
                        )
                        secondaryText.visible()
                    }
                    // For tickets the first line is a fixed string resource and the document title
                    // moves to the third line.
                    InformationListResponse.DocumentType.TICKET.type -> {
                        primaryText.text = ctx.getString(R.string.vehicle_ticket_item)
                        secondaryText.text = String.format(
                            "%s: %s",
                            "بارکد",
                            data.data.car?.carCardNumber
                        )
                        titleText.text = data.data.title
                        secondaryText.visible()
                        titleText.visible()
                    }
                    // Plate parts go in the order right, mid, alphabet, left. For example, right
                    // "12", mid "345", alphabet "X", left "67" give "12- 345 (X) 67", and a null
                    // part appears as null.
                    InformationListResponse.DocumentType.CARPLATENUMBER.type -> {
                        primaryText.text = data.data.title
                        data.data.car?.carPlateNumber?.run {
                            val plate = String.format(
                                "%s- %s (%s) %s",
                                this.right,
                                this.mid,
                                this.alphabet,
                                this.left
                            )
                            secondaryText.text =
                                String.format("%s: %s", "شماره پلاک", plate)
                            secondaryText.visible()

                        }
                    }

                    InformationListResponse.DocumentType.MOTORPLATENUMBER.type -> {
                        primaryText.text = data.data.title
                        data.data.car?.motorPlateNumber?.run {
                            // The right part and its dash are added only when right is non-null:
                            // right "123" with left "45678" gives "123-45678", and a null right
                            // gives "45678".
                            val plate =
                                "${if (this.right != null) "${this.right}-" else ""}${this.left}"
                            secondaryText.text =
                                String.format("%s: %s", "شماره پلاک", plate)
                            secondaryText.visible()
                        }
                    }
                }

            }
            is ListItem.AddressItem -> {
                copyButton.visible()
                shareButton.visible()
                // Province, city and street address are joined with single spaces, and null parts
                // print as null. The postal code goes on the second line.
                primaryText.text = String.format(
                    "%s %s %s",
                    data.data.data?.province?.nameFa,
                    data.data.data?.city?.nameFa,
                    data.data.data?.address
                )
                secondaryText.text =
                    ctx.getString(R.string.address_postal_code_with_variable, data.data.data?.postalCode)
                titleText.text = data.data.data?.title
                titleText.visible()
                secondaryText.visible()
            }
            is ListItem.SavedBillItem -> {
                // Saved items use only the details button and restyle secondaryText in place.
                // These changes are not undone by the reset at the top of bind.
                detailsButton.visible()
                logoImage.visible()
                secondaryText.visible()
                secondaryText.run {
                    setTextColor(color(R.color.niniOne))
                    typeface = ctx.mediumTypeface
                    textSize = 12F
                }
                divider.gone()
                val title = data.savedBill.data?.title
                // Uses the saved title when it is present and otherwise falls back to the text for
                // the bill type; with neither, primaryText keeps its old text.
                if (title != null) {
                    primaryText.text = title
                } else {
                    data.savedBill.data?.type?.let { type ->
                        primaryText.text =
                            getString2(InformationListResponse.getBillTextRes(type))
                    }
                }
                data.savedBill.data?.type?.let {
                    if (it == InformationListResponse.BillType.MOBILE.type || it == InformationListResponse.BillType.LANDLINE.type) {
                        secondaryText.text =
                            data.savedBill.data?.phoneNumber
                    } else if (it == InformationListResponse.BillType.GASSUBSCRIPTIONCODE.type || it == BillCategory.GAS.value) {
                        secondaryText.text =
                            ctx.getString(
                                R.string.item_bill_gas_number_format,
                                data.savedBill.data?.subscriptionCode ?: ""
                            )
                    } else {
                        secondaryText.text =
                            ctx.getString(
                                R.string.bill_number,
                                data.savedBill.data?.billId ?: ""
                            )
                    }

                    // The title is written to titleText, but this branch never makes titleText
                    // visible, so it stays hidden after the reset.
                    titleText.text = data.savedBill.data?.title

                    logoImage.setImageResource(
                        InformationListResponse.getBillIconRes(
                            it
                        )
                    )
                    logoImage.visible()
                }
            }

            is ListItem.SavedVehicleItem -> {
                // The logo is hidden again for saved vehicles. The first line takes the title only
                // when it is non-null, and the ticket case below overwrites it.
                detailsButton.visible()
                logoImage.gone()
                secondaryText.visible()
                secondaryText.run {
                    setTextColor(color(R.color.niniOne))
                    typeface = ctx.mediumTypeface
                    textSize = 12F
                }
                divider.gone()
                data.data.title?.let { primaryText.text = it }
                when (data.data.car?.type) {
                    InformationListResponse.DocumentType.VEHICLE.type -> {
                        secondaryText.text = String.format(
                            "%s: %s ",
                            data.data.car?.vinNumber,
                            "VIN"
                        )
                        titleText.text = String.format(
                            "%s: %s",
                            "بارکد",
                            data.data.car?.carCardNumber
                        )
                        secondaryText.visible()
                        titleText.visible()
                    }
                    InformationListResponse.DocumentType.DRIVINGLICENCE.type -> {
                        secondaryText.text = String.format(
                            "%s: %s",
                            "گواهینامه",
                            data.data.car?.licenseNumber
                        )
                        secondaryText.visible()
                    }
                    // This is the only saved-vehicle case that sets primaryText to a fixed string,
                    // replacing the title set above.
                    InformationListResponse.DocumentType.TICKET.type -> {
                        primaryText.text = ctx.getString(R.string.vehicle_ticket_item)
                        secondaryText.text = String.format(
                            "%s: %s",
                            "بارکد",
                            data.data.car?.carCardNumber
                        )
                        titleText.text = data.data.title
                        secondaryText.visible()
                        titleText.visible()
                    }
                    InformationListResponse.DocumentType.CARPLATENUMBER.type -> {
                        // The plate text is built exactly as in VehicleItem, but the visible()
                        // call is left out here, so the earlier visible() at the top of the branch
                        // is what shows the line.
                        data.data.car?.carPlateNumber?.run {
                            val plate = String.format(
                                "%s- %s (%s) %s",
                                this.right,
                                this.mid,
                                this.alphabet,
                                this.left
                            )
                            secondaryText.text =
                                String.format("%s: %s", "شماره پلاک", plate)

                        }
                    }

                    InformationListResponse.DocumentType.MOTORPLATENUMBER.type -> {
                        data.data.car?.motorPlateNumber?.run {
                            val plate =
                                "${if (this.right != null) "${this.right}-" else ""}${this.left}"
                            secondaryText.text =
                                String.format("%s: %s", "شماره پلاک", plate)
                        }
                    }
                }
            }
        }
    }
}
