/*
 * Builds a scrollable form for a sheba payout request, with a title, the available balance, a
 * credit status line, a sheba picker field, an amount field and a submit button. The sheba field
 * has input type TYPE_NULL. A focus change on it opens an AlertDialog whose RecyclerView lists the
 * accounts plus a trailing "add" entry, and tapping an account fills the field and stores it in
 * selectedItem. Two text watchers enable submit only while both fields look complete.
 * setupPaymentList must run before setItems because it creates the adapter and dialog, and
 * showAmount must run before submit is tapped because the click handler reads income.
 */
package app.shop.ui

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ScrollView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import adapters.ShebaAdapter
import analytics.PriceFormatter
import analytics.getColorCompat
import analytics.getString2
import analytics.lightTypeface
import analytics.mediumTypeface
import analytics.regularTypeface
import analytics.toArrayList
import app.binding.RecyclerListBinding
import app.inquiry.ConfigFlags
import app.inquiry.OnItemClickListener
import app.inquiry.RecyclerTouchListener
import com.google.android.material.button.MaterialButton
import dimens.dp
import ir.mimelin.android.R
import ir.mimelin.android.data.database.repository.debitcard.DebitCard
import ir.mimelin.android.widget.CustomEditText
import listitems.CardListItem
import models.ShebaInfo
import org.jetbrains.anko.scrollView
import splitties.resources.color
import splitties.resources.dimen
import splitties.views.dsl.core.add
import splitties.views.dsl.core.lParams
import splitties.views.dsl.core.matchParent
import splitties.views.dsl.core.textView
import splitties.views.dsl.core.verticalLayout
import splitties.views.dsl.core.wrapContent
import splitties.views.dsl.material.R as MaterialR

class ShebaInputView(
    override val ctx: Context
) : WalletPaymentView {

    /**
     * Dialog heading, with the arrow drawable in the right slot of the compound drawables and 8dp
     * between arrow and text.
     */
    private val titleView = textView {
        text = getString2(R.string.select_sheba)
        typeface = ctx.mediumTypeface()
        setTextColor(color(R.color.grey800))
        textSize = 16f
        setCompoundDrawablesWithIntrinsicBounds(
            null,
            null,
            ContextCompat.getDrawable(ctx, R.drawable.ic_arrow_down),
            null
        )
        compoundDrawablePadding = dp(8)
    }

    /**
     * Shows the spanned balance built by showAmount.
     */
    private val amountView = textView {
        typeface = ctx.mediumTypeface()
        setTextColor(color(R.color.grey100))
    }

    /**
     * Starts in colorPrimary; setCreditEnough changes the colour only in its enough-credit branch.
     */
    private val statusView = textView {
        typeface = ctx.regularTypeface()
        setTextColor(color(R.color.colorPrimary))
        gravity = Gravity.CENTER
        textSize = 12f
    }
    /**
     * Focusable in touch mode so that a tap can move focus here, which is what the focus listener
     * set in showSelectionDialog reacts to.
     */
    private val shebaInput = CustomEditText(ctx).apply {
        setTitle(getString2(R.string.title_sheba))
        setHint(getString2(R.string.hint_sheba))
        setTextAlignment(View.TEXT_ALIGNMENT_CENTER)
        setInputType(InputType.TYPE_NULL)
        setLeftIcon(R.drawable.ic_down_arrow)
        setLeftIconColorTint(R.color.grey800)
        isFocusableInTouchMode = true
    }

    /**
     * If the text stays plain digits, the 9-character cap keeps it at most 999999999, below
     * Int.MAX_VALUE (2147483647), for the toInt calls in the watcher and the submit handler.
     */
    private val amountInput = CustomEditText(ctx).apply {
        setTitle(getString2(R.string.amount))
        setHint(getString2(R.string.hint_toman))
        setInputType(InputType.TYPE_CLASS_NUMBER)
        setMaxLength(9)
        isFocusableInTouchMode = true
        setPriceInputFormat()
    }

    private val submitButton = MaterialButton(
        ctx,
        null,
        MaterialR.attr.Widget_MaterialComponents_Button_UnelevatedButton
    ).apply {
        id = View.NO_ID
        id = View.NO_ID
        includeFontPadding = false
        setTextColor(color(R.color.white))
        typeface = ResourcesCompat.getFont(context, R.font.iran_sans_mobile)
        textSize = 14f
        setText(R.string.send_payment_request)
        insetBottom = 0
        insetTop = 0
        setRippleColorResource(R.color.grey300)
        cornerRadius = ctx.dimen(R.dimen.layout_radius).toInt()
        val heightDimen: Int = context.resources.getDimension(R.dimen.button_height).toInt()
        setHeight(heightDimen)
        // State lists match first-to-last, so an enabled button is red and a disabled one grey500.
        backgroundTintList = ColorStateList(
            arrayOf(
                intArrayOf(android.R.attr.state_enabled),
                intArrayOf(-android.R.attr.state_enabled)
            ),
            intArrayOf(
                ContextCompat.getColor(context, R.color.red),
                ContextCompat.getColor(context, R.color.grey500)
            )
        )
        // Stays disabled until a text watcher below finds both fields filled.
        isEnabled = false
    }
    /**
     * Raw balance string kept by showAmount; the submit click reads it, so a click before
     * showAmount throws UninitializedPropertyAccessException.
     */
    private lateinit var income: String

    init {
        shebaInput.setHintTextColor(R.color.grey800, R.color.grey400)
        amountInput.setHintTextColor(R.color.grey800, R.color.grey400)

        // An empty field counts as "0". Submit needs an amount above 9999 and a non-empty sheba
        // field: "12000" enables it when a sheba is set, "9999" disables it.
        amountInput.addTextWatcher(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val input = if (amountInput.text.isEmpty()) "0" else amountInput.text

                val amount = input.trim().toInt()
                if (amount > 9999) {
                    submitButton.isEnabled = shebaInput.text.isNotEmpty()
                } else {
                    submitButton.isEnabled = false
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        // Each watcher rechecks the other field as well, since either field may be the one changed
        // last. More than 4 characters means at least 10000 for a plain digit string, the same
        // threshold the amount watcher uses.
        shebaInput.addTextWatcher(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // A complete sheba number has 26 characters
                if (s?.length!! == 26) {
                    submitButton.isEnabled = amountInput.text.length > 4
                } else {
                    submitButton.isEnabled = false
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }

    /**
     * Assigned only in setupPaymentList; setItems before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adapter: ShebaAdapter

    /**
     * Inflated once; its root becomes the content of every dialog that createDialog builds.
     */
    private val binding: RecyclerListBinding = RecyclerListBinding.inflate(
        ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    )

    /**
     * Null until a dialog entry is tapped. While it is null, submit calls no listener but still
     * clears the amount.
     */
    private var selectedItem: ShebaInfo? = null

    /** The accounts the dialog lists, in its order: the last list handed to it or to setItems. */
    private var shebaList: List<ShebaInfo> = emptyList()

    /**
     * The six views stack vertically in declaration order inside one vertical layout.
     */
    override val root: ScrollView = ctx.scrollView {
        isVerticalScrollBarEnabled = false
        add(verticalLayout {
            add(titleView, lParams(matchParent, wrapContent) {
                topMargin = dp(16)
                setMarginEnd(dp(16))
                gravity = Gravity.END or Gravity.TOP
            })

            add(amountView, lParams(wrapContent, wrapContent) {
                topMargin = dp(32)
                gravity = Gravity.CENTER
                setMarginStart(dp(16))
                setMarginEnd(dp(16))
            })
            add(statusView, lParams(wrapContent, wrapContent) {
                topMargin = dp(4)
                gravity = Gravity.CENTER
                setMarginStart(dp(16))
                setMarginEnd(dp(16))
            })

            add(shebaInput, lParams(matchParent, wrapContent) {
                rightMargin = dp(16)
                leftMargin = dp(16)
                topMargin = dp(52)
                gravity = Gravity.CENTER
            })
            add(amountInput, lParams(matchParent, wrapContent) {
                rightMargin = dp(16)
                leftMargin = dp(16)
                topMargin = dp(32)
                gravity = Gravity.CENTER
            })
            add(submitButton, lParams(matchParent, wrapContent) {
                rightMargin = dp(16)
                leftMargin = dp(16)
                topMargin = dp(32)
                gravity = Gravity.CENTER
            })

        }, lParams(matchParent, wrapContent))
    }

    /**
     * Keeps the unformatted string for the submit comparison. amount.toLong() throws
     * NumberFormatException on non-numeric input, and the toman label is spanned in with two
     * leading spaces.
     */
    override fun showAmount(amount: String) {
        income = amount
        val fixedFormat = PriceFormatter.fixedFormat(amount.toLong())
        val spannableString = PriceFormatter.run {
            fixedFormat.withSpan(
                ConfigFlags.getString(R.string.toman_number).let { "  $it" },
                ctx.getColorCompat(R.color.grey100),
                ctx.getColorCompat(R.color.grey100),
                ctx.mediumTypeface(),
                ctx.lightTypeface(),
                30f,
                14f
            )
        }

        amountView.text = spannableString
    }

    /**
     * The false branch changes only the text, so the colour stays as last set: colorPrimary at
     * first, grey100 after any true call.
     */
    override fun setCreditEnough(hasEnoughCredit: Boolean) {
        when (hasEnoughCredit) {
            false -> statusView.text = ctx.getString(R.string.item_amount_unavailable)
            else -> {
                statusView.apply {
                    setTextColor(context.color(R.color.grey100))
                    text = ctx.getString(R.string.have_enough_credit)
                }
            }
        }
    }

    /**
     * Builds one row per account and then a trailing add row (viewType 2). With 3 accounts the
     * adapter holds 4 items: positions 0–2 are accounts and position 3 starts the add flow.
     */
    override fun setupPaymentList(
        list: ArrayList<ShebaInfo>,
        onShebaClicked: () -> Unit,
        onAddShebaClicked: () -> Unit
    ) {
        // Vertical and not reversed, so adapter positions run top to bottom.
        binding.recyclerView.layoutManager = LinearLayoutManager(ctx, LinearLayoutManager.VERTICAL, false)
        adapter = ShebaAdapter(arrayListOf(), ctx)
        binding.recyclerView.adapter = adapter
        val cardItems = arrayListOf<CardListItem>()
        list.forEach {
            cardItems.add(
                CardListItem(
                    image = DebitCard.getBankLogo(it.bankCode),
                    topRightText = "${it.bankName} - ${it.ownerName}",
                    bottomLeftText = it.shebaNumber,
                    bottomLeftTextFont = R.font.iran_sans_mobile_bold,
                    itemBackColor = R.color.grey50,
                    topRightTextLines = 2,
                    bottomLeftTextLines = 1,
                    imageScale = 1,
                    imageShape = 2,
                    viewType = 1
                )
            )
        }
        // The last item opens the add-sheba flow
        cardItems.add(
            CardListItem(
                imageColor = R.color.grey100,
                image = R.drawable.ic_plus,
                topRightText = ctx.getString(R.string.add_sheba),
                topRightTextColor = ctx.getColorCompat(R.color.grey100),
                topRightTextFont = R.font.iran_sans_mobile,
                itemBackColor = R.color.grey50,
                topRightTextLines = 2,
                bottomLeftTextLines = 1,
                imageScale = 1,
                imageShape = 1,
                viewType = 2
            )
        )
        adapter.setList(cardItems)

        // The dialog's click handler reads the list shown, so positions map to its indices.
        showSelectionDialog(onAddShebaClicked, onShebaClicked, list)
    }


    /**
     * Compares the balance with the typed amount as Ints. With income "50000", typing "20000"
     * passes the listener the selected item and the raw text and then clears the field, while
     * "60000" shows the insufficient-balance error and keeps the text.
     */
    override fun setOnItemSelected(listener: (ShebaInfo, String) -> Unit) {
        submitButton.setOnClickListener {
            if (income.trim().toInt() >= amountInput.text.trim().toInt()) {
                selectedItem?.also {
                    listener(it, amountInput.text)
                }
                amountInput.clear()
            } else {
                amountInput.setError(R.string.error_balance_insufficient)
            }
        }
    }

    /**
     * Fires the listener on the amount field's editor action, and sets DONE as its IME action; the
     * action argument is ignored.
     */
    override fun setOnCloseListener(listener: () -> Unit) {
        amountInput.setEditorActionListener { _ ->
            listener()
        }
        amountInput.setImeOption(EditorInfo.IME_ACTION_DONE)
    }

    /**
     * Builds a new dialog on each call, and the transparent window background leaves only the list
     * layout visible.
     */
    fun createDialog(): androidx.appcompat.app.AlertDialog {
        val alertDialog = with(AlertDialog.Builder(ctx)) {
            setView(binding.root)
            create()
        }
        alertDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return alertDialog
    }

    /**
     * Wires the tap handling and the opening of the shared dialog created here.
     */
    fun showSelectionDialog(
        onAddShebaClicked: () -> Unit,
        onShebaClicked: () -> Unit,
        list: ArrayList<ShebaInfo>
    ) {
        val dialog = createDialog()
        dialog.setCancelable(true)
        // Stored before the touch listener is added; taps index into whatever shebaList holds at
        // tap time, so later setItems calls take effect.
        shebaList = list

        binding.recyclerView.addOnItemTouchListener(
            RecyclerTouchListener(
                ctx,
                binding.recyclerView,
                object : OnItemClickListener {
                    override fun onLongClick(view: View, position: Int) {}

                    override fun onClick(view: View, position: Int) {
                        // The add row is always the last adapter item, because both
                        // setupPaymentList and setItems append it after the accounts.
                        if (position == adapter.itemCount - 1) {
                            dialog.dismiss()
                            onAddShebaClicked()
                        } else {
                            // getOrNull skips a tapped position that has no entry in the list
                            // shown.
                            shebaList.getOrNull(position)?.let {
                                selectedItem = it
                                dialog.dismiss()
                                // Setting the text runs the sheba watcher, which enables submit
                                // when the number has 26 characters and the amount has more than
                                // 4.
                                shebaInput.setText(it.shebaNumber)
                                shebaInput.setBottomInfo("${it.bankName} - ${it.ownerName}", R.color.grey800)
                            }
                        }
                    }
                }
            )
        )

        // Each focus change calls onShebaClicked first, then shows the dialog.
        shebaInput.setOnFocusChangeListener {
            onShebaClicked()
            dialog.show()
        }

    }

    /**
     * Replaces both shebaList and the adapter rows, and re-appends the add row through addItem so
     * the last-position check in the dialog still holds.
     */
    override fun setItems(list: ArrayList<ShebaInfo>) {
        shebaList = list
        adapter.setList(
            list.map {
                CardListItem(
                    image = DebitCard.getBankLogo(it.bankCode),
                    topRightText = "${it.bankName} - ${it.ownerName}",
                    bottomLeftText = it.shebaNumber,
                    bottomLeftTextFont = R.font.iran_sans_mobile_bold,
                    itemBackColor = R.color.grey50,
                    topRightTextLines = 2,
                    bottomLeftTextLines = 1,
                    imageScale = 1,
                    imageShape = 2,
                    viewType = 1
                )
            }.toArrayList()
        )
        adapter.addItem(
            CardListItem(
                imageColor = R.color.grey100,
                image = R.drawable.ic_plus,
                topRightText = ctx.getString(R.string.add_sheba),
                topRightTextColor = ctx.getColorCompat(R.color.grey100),
                topRightTextFont = R.font.iran_sans_mobile,
                itemBackColor = R.color.grey50,
                topRightTextLines = 2,
                bottomLeftTextLines = 1,
                imageScale = 1,
                imageShape = 1,
                viewType = 2
            )
        )
    }
}
