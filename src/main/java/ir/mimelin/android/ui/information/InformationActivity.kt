/*
 * Builds its screen in code as one right-to-left column of sections inside a ScrollView. Two flows
 * from MyInformationViewModel, the server information and the device's debit cards, each store
 * their latest value and call show, which redraws every section from both. Requests travel as
 * InfoAction values through getInfoItems(). NoneAction is sent on create, CloseAction on restart,
 * and InfoIdAction to delete a server item. A card is deleted through deleteItem, followed by
 * NoneAction. Rows receive open, copy and share as function references, and valueOf supplies the
 * value they copy, share or name.
 */
package ir.mimelin.android.ui.information

import analytics.FontUtils
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import app.mvp.info.InfoAction
import app.wallet.item.ListItem
import base.BackPressHandler
import dagger.hilt.android.AndroidEntryPoint
import ir.mimelin.android.R
import ir.mimelin.android.data.database.repository.debitcard.DebitCard
import ir.mimelin.android.data.model.api.information.InformationData
import ir.mimelin.android.ui.base.view.BaseActivity
import ir.mimelin.android.ui.evrato.bill.add_bill.view.AddBillActivity
import ir.mimelin.android.ui.information.viewModel.MyInformationViewModel
import ir.mimelin.android.widget.InformationImp
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * "My information" (IN1): the user's saved data (numbers, cars, bills, addresses, passengers and
 * the cards kept on the device) loaded through [MyInformationViewModel] (GET user/myInformation),
 * one section per kind with how many items it holds, each item an [InformationImp] row. A row's
 * value can be copied or shared; tapping a saved bill edits it on the add-bill screen, tapping any
 * other item asks to delete it.
 */
@AndroidEntryPoint(BaseActivity::class)
class InformationActivity : Hilt_InformationActivity(), BackPressHandler {

    /**
     * Scoped to this activity and obtained through Hilt's generated base class.
     */
    private val viewModel: MyInformationViewModel by viewModels()
    private lateinit var sections: LinearLayout
    /**
     * The latest value of each flow is cached, so an emission from either one can trigger a full
     * redraw.
     */
    private var information: InformationData? = null
    private var cards: List<DebitCard> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val padding = (16 * resources.displayMetrics.density).toInt()
        sections = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            layoutDirection = View.LAYOUT_DIRECTION_RTL
            setPadding(padding, padding, padding, padding)
        }
        setContentView(ScrollView(this).apply { addView(sections) })
        viewModel.onAttach(this)
        // Each emission replaces the cached value and redraws everything; collectLatest drops an
        // unfinished redraw.
        lifecycleScope.launch { viewModel.observeInformation().collectLatest { information = it; show() } }
        lifecycleScope.launch { viewModel.observeDebitCards().collectLatest { cards = it.orEmpty(); show() } }
        // Launched after both collectors, so an answer to this first request finds them already
        // started.
        lifecycleScope.launch { viewModel.getInfoItems().send(InfoAction.NoneAction) }
    }

    /** Back from editing a bill: the list is loaded again. */
    override fun onRestart() {
        super.onRestart()
        // Does not run on the first start, only when returning from a stopped state, e.g. back
        // from AddBillActivity.
        lifecycleScope.launch { viewModel.getInfoItems().send(InfoAction.CloseAction) }
    }

    private fun show() {
        sections.removeAllViews()
        // The views are cleared first, so until the information arrives the screen stays empty
        // even if cards have loaded.
        val data = information ?: return
        section(R.string.my_info_numbers, data.numbers.orEmpty().map { ListItem.NumberItem(it) })
        section(R.string.my_info_cars, data.cars.orEmpty().map { ListItem.VehicleItem(it) })
        section(R.string.my_info_bills, data.bills.orEmpty().map { ListItem.BillItem(it) })
        section(R.string.my_info_addresses, data.addresses.orEmpty().map { ListItem.AddressItem(it) })
        section(R.string.my_info_passengers, data.passengers.orEmpty().map { ListItem.PassengerItem(it) })
        section(R.string.my_info_cards, cards.map { ListItem.DebitCardItem(it) })
    }

    private fun section(title: Int, items: List<ListItem>) {
        sections.addView(TextView(this).apply {
            typeface = FontUtils.regular(context)
            textSize = 15f
            // Every section gets a header even when it is empty. For example, three cars give the
            // car title with a count of 3, and no passengers gives a count of 0.
            text = getString(R.string.my_info_section, getString(title), items.size)
        })
        // Each redraw builds new rows; the callbacks receive the row's ListItem.
        items.forEach { item ->
            sections.addView(InformationImp(this, ::open, ::copy, ::share).apply { bind(item) })
        }
    }

    /** The value a row stands for: the number, bill id, plate, address or card number. */
    private fun valueOf(item: ListItem): String = when (item) {
        is ListItem.NumberItem -> item.data.data?.phone
        is ListItem.BillItem -> item.data.data?.let { it.billId ?: it.phoneNumber ?: it.subscriptionCode }
        is ListItem.VehicleItem -> item.data.car?.let { car ->
            car.carPlateNumber?.let { "${it.right}-${it.mid} ${it.alphabet} ${it.left}" } ?: car.vinNumber ?: car.licenseNumber ?: car.carCardNumber
        }
        is ListItem.AddressItem -> item.data.data?.address
        is ListItem.PassengerItem -> item.data.data?.let { "${it.firstNameFa} ${it.lastNameFa} ${it.nationalId.orEmpty()}".trim() }
        is ListItem.DebitCardItem -> item.data.cardNumber
        else -> null
    }.orEmpty()

    /**
     * Copies valueOf's text. For example, a plate with right 12, mid 345, alphabet B and left 67
     * gives "12-345 B 67"; with no plate, the VIN, licence or car card number is used instead.
     */
    private fun copy(item: ListItem) {
        (getSystemService(CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText("information", valueOf(item)))
        showMessage(getString(R.string.copied))
    }

    private fun share(item: ListItem) {
        // Shares the same text through the system chooser.
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, valueOf(item))
        startActivity(Intent.createChooser(send, getString(R.string.share)))
    }

    private fun open(item: ListItem) {
        // Bills open for editing, not deletion. billId comes from valueOf, so it falls back to the
        // phone number or subscription code, or to "" when the bill has none of them.
        if (item is ListItem.BillItem) {
            val bill = item.data.data
            startActivity(
                Intent(this, AddBillActivity::class.java)
                    .putExtra("status", "edit")
                    .putExtra("type", bill?.type)
                    .putExtra("billId", valueOf(item))
                    .putExtra("billTitle", bill?.title)
                    .putExtra("id", item.data.id),
            )
            return
        }
        // A null id, or a kind not listed here, returns without showing a dialog.
        val id = when (item) {
            is ListItem.NumberItem -> item.data.id
            is ListItem.VehicleItem -> item.data.id
            is ListItem.AddressItem -> item.data.id
            is ListItem.PassengerItem -> item.data.id
            is ListItem.DebitCardItem -> item.data.id.toString()
            else -> null
        } ?: return
        // The question names the item by its valueOf text.
        AlertDialog.Builder(this)
            .setMessage(getString(R.string.delete_information_question, valueOf(item)))
            .setPositiveButton(R.string.delete) { _, _ ->
                if (item is ListItem.DebitCardItem) {
                    // Cards go through deleteItem and then NoneAction to reload the list. Every
                    // other kind is deleted by sending its id as InfoIdAction.
                    viewModel.deleteItem(id)
                    lifecycleScope.launch { viewModel.getInfoItems().send(InfoAction.NoneAction) }
                } else {
                    lifecycleScope.launch { viewModel.getInfoItems().send(InfoAction.InfoIdAction(id)) }
                }
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }
}
