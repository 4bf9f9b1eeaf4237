/*
 * Runs a direct mobile top-up screen: the user enters or picks a phone number, chooses a charge
 * type and an amount, and a MobileTopUpTransactionRequest is built and passed to the presenter.
 * Typing a full 11-digit number, picking a contact or choosing an operator by hand all lead to
 * updateOperatorPlans. That method reads the cached plans and fills the charge-type chips, then
 * the price chips through buildPriceItems. Every UI method works through the nullable binding and
 * does nothing once onDestroyView has cleared it. The presenter is attached in onViewCreated and
 * onResume and detached in onDestroyView.
 */
package ir.mimelin.android.ui.evrato.phone.mobile.direct.view

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity.RESULT_OK
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.provider.ContactsContract
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import analytics.Logger
import analytics.PriceFormatter
import analytics.disable
import analytics.enable
import appbar.ButtonFactory
import binding.DirectChargeBinding
import bill.PlansResponse
import app.inquiry.MobileOperator as Operator
import inquiry.PhoneSuggestions
import app.model.RadioThumbModel
import app.shop.ui.ChipClickListener
import app.ui.sheet.OperatorSheet
import sheet.createConfirmSheet
import intents.IntentFactory
import contacts.ContactInfo
import views.DirectChargeView
import presenters.DirectChargePresenterContract
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import ir.mimelin.android.R
import ir.mimelin.android.ui.base.view.BaseFragment
import ir.mimelin.android.data.model.api.transaction.MobileTopUpTransactionRequest
import ir.mimelin.android.data.model.api.transaction.Transaction
import ir.mimelin.android.ui.profile.tabs.others.numbers.add.view.AddNumberActivity
import ir.mimelin.android.widget.CustomEditText
import ir.mimelin.android.widget.OperatorData
import ir.mimelin.android.widget.OperatorListRadioGroup

/**
 * Acts as the view for the injected presenter. It also receives phone suggestion callbacks and
 * clicks on charge-type chips; price chips get their own listener in setupAmountChip.
 */
@AndroidEntryPoint(BaseFragment::class)
class DirectChargeFragment : Hilt_DirectChargeFragment(), DirectChargeView,
    PhoneSuggestions.Listener, ChipClickListener {

    /**
     * Typed to this view's contract. It is attached in onViewCreated and again in onResume,
     * because onDestroyView detaches it.
     */
    @Inject lateinit var mPresenter: DirectChargePresenterContract<DirectChargeView>
    private var phoneExtra: String? = null
    /**
     * Filled in onCreate from the "price" argument and written into the amount field in
     * onViewCreated. It stays empty when the argument is missing.
     */
    private var priceArg: String = ""
    /**
     * When this is already set before initViews runs, populateRequest prefills the screen from it.
     */
    var mobileRequest: MobileTopUpTransactionRequest? = null
    private var selectedId: Int? = null
    /**
     * Cached from onPlansLoaded. While it is null, updateOperatorPlans shows only the default
     * charge type and no price chips.
     */
    private var plans: PlansResponse? = null
    /**
     * Non-null only between onCreateView and onDestroyView, so every method checks it before
     * touching views.
     */
    private var binding: DirectChargeBinding? = null


    companion object {}

    // Request codes: 105 = contact picker result, 200 = contacts permission
    private fun pickContact() {
        // Without the permission it requests it and stops; onRequestPermissionsResult then repeats
        // the launch. If no activity can handle the pick intent, nothing happens here.
        if (hasPermission(Manifest.permission.READ_CONTACTS)) {
            val contactPickerIntent = Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI)
            if (contactPickerIntent.resolveActivity(baseActivity!!.packageManager) != null) {
                startActivityForResult(contactPickerIntent, 105)
            }
        } else {
            requestAppPermissions(arrayOf(Manifest.permission.READ_CONTACTS), 200)
        }
    }

    /**
     * With the operator switch on, the user's choice in the radio group wins; otherwise the
     * operator is inferred from the typed number. Returns null when there is no view.
     */
    fun selectedOperator(): Operator? {
        val b = binding ?: return null

        return if (b.operatorSwitch.isChecked) {
            b.operatorRadio.getSelectedOperator()
        } else {
            Operator.fromValue(b.etPhone.text)
        }
    }

    fun setupAmountChip() {
        val b = binding ?: return
        // Price chip tags hold rial values. A click refreshes the buy button and remembers the tag
        // as selectedId.
        b.priceData.setClickListener(object : ChipClickListener {
            override fun onChipClick(tag: String, withHand: Boolean) {
                updateBuyButton()


                if (tag.isNotEmpty()) {
                    selectedId = tag.toIntOrNull()

                    val previousListener = b.amountInput.mTextChangeListener

                    // Only a click made by hand writes the amount. The field's text listener is
                    // detached during setText so that it does not call setSelectedChip again, and
                    // it is restored afterwards.
                    if (withHand) {
                        b.amountInput.mTextChangeListener = null
                        // Commas are removed and the rial tag is divided by 10 to give toman, e.g.
                        // tag "50000" puts the formatted value 5000 in the field.
                        b.amountInput.setText(PriceFormatter.format(tag.replace(',', ' ').trim().toInt() / 10L))
                        b.amountInput.mTextChangeListener = previousListener
                    }

                }

            }
        })
    }

    override fun initViews(view: View) {
        // This view setup depends on the binding created in onCreateView and stops if it is
        // absent.
        binding ?: return

        phoneExtra = requireActivity().intent?.getStringExtra("number")

        binding?.etPhone?.apply {
            setInputType(InputType.TYPE_CLASS_PHONE)
            setMaxLength(11)
        }

        // Listeners are attached before the extra number is written, so any callback that setText
        // raises reaches them.
        setupListeners()

        phoneExtra?.let {
            binding?.etPhone?.setText(it)
        }

        setupAmountChip()
        binding!!.chargeTypeData.setClickListener(this)

        // Prefill only happens when a request was given to the fragment from outside.
        mobileRequest?.let {
            populateRequest()
        }

        mPresenter.refreshTransactions()


            // 15274: result of adding a new number
            binding!!.contactButton.setOnClickListener {
                startActivityForResult(
                    IntentFactory.createIntent(requireActivity(), AddNumberActivity::class.java, emptyArray()),
                    15274
                )
            }

            // The phone field's add-number action uses the same request code as the contact
            // button, so onActivityResult refreshes the list the same way for both.
            binding!!.etPhone.setMAddNumberListener(
                object : CustomEditText.AddNumberListener {
                    override fun onAddNumber() {
                        startActivityForResult(
                            IntentFactory.createIntent(requireActivity(), AddNumberActivity::class.java, emptyArray()),
                            15274
                        )
                    }
                }
            )

    }

    override fun onSuggestionsLoaded(saved: ArrayList<ContactInfo>, recently: ArrayList<ContactInfo>, userPhone: String) {
        binding ?: return

        // The user's own number is put first in the saved list under the "me" label and marked not
        // selectable.
        if (userPhone != "") {
            val phone = getString(R.string.me)
            val selectable = false
            val contactInfo = ContactInfo(userPhone, name = phone)
            contactInfo.isSelectable = selectable
            saved.add(0, contactInfo)
        }

        // Only entries whose type is "mobile" are shown in either list. The callback opens a
        // confirmation sheet before an entry is removed.
        binding!!.etPhone.setSuggestionListPhone(
            ArrayList(saved.filter { it.type == "mobile" }),

            ArrayList(recently.filter { it.type == "mobile" })
        ) { position, userPhoneNumber ->
            // Confirm removal of a saved number
            val sheet = createConfirmSheet(requireContext())
            sheet.bindTexts(
                requireContext().getString(R.string.delete_number),
                requireContext().getString(2131952113, requireContext().getString(2131952931)),
                getString(R.string.delete), getString(R.string.cancel_btn)
            )
            // On confirm, the number and its list position go to the presenter's selectPhoneNumber
            // and the sheet closes; cancel only closes it.
            sheet.setButtonListeners({
                mPresenter.selectPhoneNumber(
                    userPhoneNumber,
                    position
                )
                sheet.dismiss()
            }, { sheet.dismiss() })
            sheet.show()
        }
    }


    fun selectPhone(userPhoneNumber: ContactInfo) {
        binding?.etPhone?.selectUserPhoneNumber(userPhoneNumber)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Without a view it returns before calling super, so the result is dropped entirely.
        binding ?: return

        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            105 -> {
                if (resultCode == RESULT_OK && data != null) {
                    // The picked contact is applied only if it parses and passes the phone check.
                    // A cancelled pick or missing data does nothing.
                    val ui = parseIntentResult(data)
                    if (ui != null && PriceFormatter.isValidPhone(ui.phone)) {
                        binding!!.etPhone.setPhoneText(ui)
                    } else {
                        showErrorMessage(getString(R.string.incorrect_selected_number))
                    }
                }
            }
            // After a number has been added, transactions are reloaded so the suggestions can
            // include it.
            15274 -> if (resultCode == RESULT_OK) {
                mPresenter.refreshTransactions()
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The argument is read once here, before the view exists, and applied later in
        // onViewCreated.
        if (arguments?.containsKey("price") == true) {
            priceArg = arguments?.getString("price") ?: ""
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without attaching to the container; the root is returned for the fragment to
        // attach.
        binding = DirectChargeBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        Logger.log("DirectChargeFragment , onDestroyView")
        // The presenter is detached first so that no callback reaches views that are being torn
        // down.
        mPresenter.detachView()
        (binding?.root as? ViewGroup)?.removeAllViews()
        binding = null
        super.onDestroyView()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        if (requestCode == 200) {
            // Only the first grant result is checked, matching the single permission that was
            // requested.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                val contactPickerIntent = Intent(
                    Intent.ACTION_PICK,
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI
                )
                // Unlike pickContact, a missing picker app here shows an error message.
                if (contactPickerIntent.resolveActivity(baseActivity!!.packageManager) != null) {
                    startActivityForResult(contactPickerIntent, 105)
                }else{
                    showErrorRes(2131951865)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Re-attaches the presenter, because onDestroyView detaches it, and hands it to the host
        // activity.
        mPresenter.attachView(this)
        baseActivity?.setPresenter(mPresenter)
        // The charge-type chips are reset to the single default entry on every resume.
        showDefaultChargeType()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The presenter is attached before super.onViewCreated, so it already has a view when the
        // base class handles view creation.
        mPresenter.attachView(this)
        super.onViewCreated(view, savedInstanceState)


        if (priceArg.isNotEmpty()) {
            binding?.amountInput?.setText(priceArg)
        }

        binding?.suggestionDivider?.let {
            ButtonFactory.hide(it)
        }
        // Loads transactions when the view is created, in addition to refreshTransactions in
        // initViews.
        mPresenter.refreshTransactions2()
    }

    // Falls back to the default charge type when no plans are available for the operator
    @SuppressLint("NotifyDataSetChanged")
    private fun updateOperatorPlans(operator: Operator?) = binding?.run {
        // planItems keeps the items of the matching operator entry so that its first item's prices
        // can become the price chips.
        var planItems = emptyList<PlansResponse.PlanItem>()
        val items = ArrayList<RadioThumbModel>()

          // The when returns null for a null operator. An operator branch also returns null when
          // plans are not loaded or buildPriceItems returns null, and the fallback below then
          // runs. Unknown operators return Unit and leave the chips unchanged.
          when (operator?.value) {
              null -> null

              Operator.MCI.value -> {
                  items.clear()
                  // If several operator entries share the name, the last one decides planItems and
                  // the chip data.
                  plans?.data?.plans?.operators?.let { plan ->
                      plan.forEach { item ->
                          if (item.name == Operator.MCI.value) {
                              item.items?.let { planItems = it }

                              val thousandToman = getString(R.string.thousand_toman)
                              item.items?.forEach { m ->
                                  if (m.title != null) {
                                      // Only items with a title become chips, and the one whose
                                      // type is the NORMAL charge type starts selected.
                                      items.add(
                                          RadioThumbModel(
                                              key = m.title,
                                              type = m.type.toString(),
                                              isSelected = m.type == Operator.ChargeType.NORMAL.value,
                                              viewType = 1
                                          )
                                      )
                                  }
                              }
                              chargeTypeData.setData(items, OperatorData.OperatorDataType.ChargeType)
                          }
                      }
                      // Price chips always come from the first plan item, whatever charge-type
                      // chip is selected; onChipClick changes this later.
                      buildPriceItems(planItems, 0)
                  }

              }

              Operator.IRANCELL.value -> {
                  items.clear()
                  plans?.data?.plans?.operators?.let { plan ->
                      plan.forEach { item ->
                          if (item.name == Operator.IRANCELL.value) {
                              item.items?.let { planItems = it }

                              item.items?.forEach { m ->
                                  if (m.title != null) {
                                    items.add(
                                        RadioThumbModel(
                                            key = m.title,
                                            type = m.type.toString(),
                                            isSelected = m.type == Operator.ChargeType.NORMAL.value,
                                            viewType = 1
                                        )
                                    )}
                              }
                              chargeTypeData.setData(items, OperatorData.OperatorDataType.ChargeType)

                          }
                      }
                      buildPriceItems(planItems, 0)
                  }

              }

              Operator.RIGHTEL.value -> {
                  items.clear()
                  plans?.data?.plans?.operators?.let { plan ->
                      plan.forEach { item ->
                          if (item.name == Operator.RIGHTEL.value) {
                              item.items?.let { planItems = it }

                              item.items?.forEach { m ->
                                  if (m.title != null) {
                                    items.add(
                                        RadioThumbModel(
                                            key = m.title,
                                            type = m.type.toString(),
                                            isSelected = m.type == Operator.ChargeType.NORMAL.value,
                                            viewType = 1
                                        )
                                    )}
                              }
                              chargeTypeData.setData(items, OperatorData.OperatorDataType.ChargeType)

                          }
                      }
                      buildPriceItems(planItems, 0)
                  }

              }

              Operator.SHATEL.value -> {
                  items.clear()
                  plans?.data?.plans?.operators?.let { plan ->
                      plan.forEach { item ->
                          if (item.name == Operator.SHATEL.value) {
                              item.items?.let { planItems = it }

                              item.items?.forEach { m ->
                                  if (m.title != null) {
                                    items.add(
                                        RadioThumbModel(
                                            key = m.title,
                                            type = m.type.toString(),
                                            isSelected = m.type == Operator.ChargeType.NORMAL.value,
                                            viewType = 1
                                        )
                                    )}
                              }
                              chargeTypeData.setData(items, OperatorData.OperatorDataType.ChargeType)

                          }
                      }
                      buildPriceItems(planItems, 0)
                  }

              }
              else -> Unit
          } ?: run {
              // Fallback: one default charge-type chip and no price chips.
              showDefaultChargeType()
              priceData.clearChips()
          }
        Unit
    }

    /**
     * Builds price chips from the prices of the plan item at index. The label is the toman value
     * and the tag is the rial string, which setupAmountChip later turns back into toman.
     */
    fun buildPriceItems(types: List<PlansResponse.PlanItem>, index: Int): Unit? = binding?.run {
        val items = ArrayList<RadioThumbModel>()

        val key = getString(R.string.thousand_toman)
        val toman = getString(R.string.toman)

        // Returns null when the item has no prices, which also sends updateOperatorPlans to its
        // fallback.
        val prices = types[index].prices ?: return null
        prices.forEach {
            val price = it.toInt()
            // Prices of 10 rial or less are skipped. For example, "20000" gives a chip showing
            // 2000 with tag "20000".
            if (price > 10) {
                items.add(RadioThumbModel(toman, PriceFormatter.format(price / 10L), price.toString(), viewType = 2))
            }
        }
        priceData.setData(items, OperatorData.OperatorDataType.PriceType)

    }

    override fun onPhoneNumberSelected(userPhoneNumber: ContactInfo, position: Int) {
        selectPhone(userPhoneNumber)
    }

    /**
     * Buy is enabled only for a non-empty valid phone, a selected charge type and either a typed
     * amount or a selected price chip.
     */
    private fun updateBuyButton() = binding?.apply {
        val buyEnabled =
            etPhone.text.isNotEmpty() &&
                PriceFormatter.isValidPhone(etPhone.text) &&
                (
                    chargeTypeData.selectedChipTag?.isNotEmpty() == true &&
                        (
                            amountInput.text.isNotEmpty() ||
                                (priceData.selectedChipTag?.isNotEmpty() == true)
                            )
                    )

        if (buyEnabled) enable(btnBuy) else disable(btnBuy)

    }

    fun populateRequest() = binding?.run {
        mobileRequest?.let { request ->
            val key = getString(R.string.thousand_toman)

            val items = ArrayList<RadioThumbModel>()
            // The chip label is the toman price divided by 1000, so 50000 toman is shown as 50
            // under the thousand-toman key, and the rial price is the tag.
            val price = (request.priceToman().toInt() / 1000).toString()
            items.add(RadioThumbModel(key, price, request.priceRial, viewType = 2))
            // For requests with isFCM set, the single price chip is not shown and only the amount
            // field is filled.
            if(!request.isFCM) {
                priceData.setData(items, OperatorData.OperatorDataType.PriceType)
            }
            amountInput.setText(request.priceToman())
            amountInput.validate()

            if (request.mobile != null) {
                val value = request.mobile?.phone ?: ""
                etPhone.setText(value)
            }


            when {
                // An empty phone on a present mobile turns the switch off. Otherwise a non-empty
                // transferredTo turns it on, and any other case leaves it as it is.
                request.mobile?.phone == "" -> operatorSwitch.setSwitchCheck(false)
                request.transferredTo != "" -> operatorSwitch.setSwitchCheck(true)
                else -> {}
            }
        }
        Unit
    }

    /**
     * Only the false branch sets the switch itself. For true the caller has already toggled it,
     * and this method only shows and fills the radio group.
     */
    private fun setSwitchState(isChecked: Boolean) = binding?.run {
        when (isChecked) {
            false -> {
                operatorSwitch.setSwitchCheck(false)
                operatorSwitch.setTitle(2131953530)
                operatorRadio.clearChipSelection()
                operatorRadio.visibility = View.GONE
            }
            true -> {
                val currentOperator = etPhone.currentOperator()
                operatorSwitch.setTitle(2131953533)
                operatorRadio.visibility = View.VISIBLE
                // Chip data and selection are set through post, so they run after the group has
                // become visible. The operator is read from the phone field before posting.
                operatorRadio.post {
                    operatorRadio.setChipGroupData()
                    operatorRadio.selectOperator(currentOperator)
                }
            }
        }
    }

    /**
     * Clicking a charge-type chip clears the typed amount and rebuilds the price chips from the
     * plan item whose type equals the tag, under the currently selected operator.
     */
    override fun onChipClick(tag: String, withHand: Boolean) {
        binding?.run {
            updateBuyButton()
            amountInput.setText("")

            // Nothing changes when plans are not loaded or no operator matches.
            plans?.data?.plans?.operators?.forEach { item ->
                if (item.name == (selectedOperator()?.value)) {
                    item.items?.forEachIndexed { index, d ->
                        if (d.type == tag) {
                            buildPriceItems(item.items!!, index)
                        }
                    }
                }
            }
        }
    }

    /**
     * Plans are only cached here; chips are built when an operator is next chosen or detected.
     */
    override fun onPlansLoaded(result: PlansResponse) {
        plans = result
    }

    override fun onPositionSelected(position: Int, withHand: Boolean) {
    }

    /**
     * Shows one charge-type chip for NORMAL, selected, labelled from its chargeNameFa resource.
     */
    fun showDefaultChargeType(){
        val items = ArrayList<RadioThumbModel>()

        Operator.ChargeType.NORMAL.let { n ->
            items.add(
                RadioThumbModel(
                    key = getString(n.chargeNameFa),
                    type = n.value,
                    isSelected = true,
                    viewType = 1,
                )
            )
        }
        binding?.run {
            chargeTypeData.setData(items, OperatorData.OperatorDataType.ChargeType)
        }
    }

    fun setupListeners() = binding?.run {

        etPhone.setMListener(object : CustomEditText.TextChangeListener {
            override fun onPhoneSelected(userPhoneNumber: ContactInfo?) {
                userPhoneNumber?.let { u ->
                    val operator = Operator.fromValue(u.phone)
                    operatorRadio.selectOperator(operator)
                    etPhone.clearInputFocus()
                }
            }

            override fun onEditFocusLost(v: View) {
                // The error appears when focus leaves an empty number or one shorter than 11
                // characters.
                if (etPhone.text == "" || etPhone.text.length < 11
                ) {
                    etPhone.showError()
                }
            }

            override fun onIconClick(v: View) {
                pickContact()
            }

        })

        etPhone.setMTextChangeListener(object : CustomEditText.TextChangeListener2 {
            override fun onTextChanged(newText: String?) {
                newText?.let {
                    updateBuyButton()
                }
                // At exactly 11 characters the operator is inferred and its plans are loaded.
                // Shorter or longer text only re-shows the switch and the amount field if they are
                // hidden.
                if (etPhone.text.length == 11) {
                    val operator = Operator.fromValue(etPhone.text)
                    operator?.let { updateOperatorPlans(it) }
                } else {
                    if (operatorSwitch.visibility == View.GONE) {
                        operatorSwitch.visibility = View.VISIBLE
                    }
                    if (amountInput.visibility == View.GONE) {
                        amountInput.visibility = View.VISIBLE
                    }
                }
            }

            // Clearing the number turns the manual-operator mode off and resets the chips through
            // updateOperatorPlans(null).
            override fun onTextCleared() {
                if(operatorSwitch.isChecked){
                    setSwitchState(false)
                }
                updateOperatorPlans(null)
            }
        })

        operatorSwitch.setOnClickListener {
            val currentOperator = etPhone.currentOperator()
            // The switch can only be used once a number has been selected from suggestions or
            // contacts; otherwise it shows an error and stays unchanged.
            if (etPhone.selectedUserPhoneNumber == null) {
                showErrorRes(2131953648)
                return@setOnClickListener
            }
            // The switch is toggled by hand here, then setSwitchState applies the new state. Plans
            // load only when it turns on.
            operatorSwitch.toggle()
            setSwitchState(operatorSwitch.isChecked)

            if (operatorSwitch.isChecked) {
                updateOperatorPlans(currentOperator)
            }
        }

        // The phone field's icon and operator caption follow the radio selection, and the plans
        // are reloaded for the chosen operator.
        operatorRadio.setMCheckedChangeListener(object : OperatorListRadioGroup.OnOperatorSelectedListener {
            override fun onOperatorSelected(operator: Operator?) {
                etPhone.setRightIcon(Operator.iconFor(operator))
                etPhone.setBottomInfo(
                    operator?.persianName,
                    operator?.operatorNameTextColor,
                    R.dimen._9ssp
                )
                updateOperatorPlans(operator)
            }
        })

        btnBuy.setOnClickListener {
            if (!PriceFormatter.isValidPhone(etPhone.text)) {
                showErrorMessage(getString(R.string.incorrect_phone))
                return@setOnClickListener
            }
            // The request takes the charge type from the selected chip and the number from the
            // selected suggestion. Its operator is first inferred from that number, or left as an
            // empty string.
            val request = MobileTopUpTransactionRequest().apply {
                direct = true
                type = chargeTypeData.selectedChipTag
                mobile = etPhone.selectedUserPhoneNumber
                operator = Operator.fromValue(this.mobile?.phone)?.value ?: ""
            }
                // State 2 marks an invalid amount
                if (amountInput.state == 2 || amountInput.text == "") {
                    showErrorRes(2131953081)
                    return@setOnClickListener
                }


                // The rial value is taken only after the amount check passes. In manual mode the
                // radio choice replaces the inferred operator and also fills transferredTo.
                request.priceRial = amountInput.inputAsPriceRial
                if (operatorSwitch.isChecked) {
                    request.transferredTo = operatorRadio.getSelectedOperator()?.value ?: ""
                    request.operator = operatorRadio.getSelectedOperator()?.value ?: ""

                }

                // When no operator is known, the user picks one in a sheet, and the transaction is
                // sent only from that callback.
                if (request.operator == null || request.operator == "") {
                    OperatorSheet(requireActivity())
                        .setOnOperatorSelectedListener(object :
                            OperatorSheet.OnOperatorSelectedListener {
                            override fun onOperatorSelected(operator: Operator) {
                                request.operator = operator.value
                                // The picked operator is shown on the phone field only when manual
                                // mode is off, since the radio group shows it otherwise.
                                if (!operatorSwitch.isChecked) {
                                    etPhone.setCustomOperator(operator)
                                }
                                baseActivity?.setTransactionState(request)
                                mPresenter.topUpMobile(request)

                            }
                        }).show()
                } else {
                    // The activity's transaction state is set before topUpMobile is called, both
                    // here and in the sheet path.
                    baseActivity?.setTransactionState(request)
                    mPresenter.topUpMobile(request)
                }

        }

        amountInput.setMTextChangeListener(object : CustomEditText.TextChangeListener2 {
            override fun onTextChanged(newText: String?) {
                amountInput.clearError()
                // Typing an amount clears its error and selects the price chip that matches the
                // text, so the chips follow the typed amount.
                priceData.setSelectedChip(amountInput.text)
                newText?.let {
                    updateBuyButton()
                }
            }

            override fun onTextCleared() {
            }

        })
        // The phone field gets focus once all listeners are set.
        etPhone.requestFocus()
    }


    override fun showTransactions(list: MutableList<Transaction>, isDirect: Boolean) {
    }

}
