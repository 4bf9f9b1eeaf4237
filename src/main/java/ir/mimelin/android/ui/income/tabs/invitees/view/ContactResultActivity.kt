/*
 * Shows two lists of contact results, successful and unsuccessful, which arrive as serializable
 * intent extras. onCreate builds the toolbar, reads the extras and the ID, then calls setupLists.
 * setupLists gives each non-empty list an adapter and a tappable header, and hides empty lists
 * with their headers. The inner adapters read the activity's list fields directly, so those fields
 * must be filled before setupLists runs. The secondary button opens an SMS composer addressed to
 * all successful numbers, while the primary button and toolbar back both reopen ContactActivity
 * with the stored ID.
 */
package ir.mimelin.android.ui.income.tabs.invitees.view

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.transition.TransitionManager
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.appbar.AppBarFactory
import app.binding.RecyclerPanelBinding
import app.intent.IntentFactory
import api.user.ContactResultModel.ContactResultItem
import dagger.hilt.android.AndroidEntryPoint
import ir.mimelin.android.R
import ir.mimelin.android.ui.base.view.BaseActivity
import ir.mimelin.android.widget.PreregisteredResultItem

@AndroidEntryPoint(BaseActivity::class)
class ContactResultActivity : Hilt_ContactResultActivity() {

  private lateinit var binding: RecyclerPanelBinding

  private var contactId: String? = null

  /**
   * Both lists default to empty, so a missing extra leaves that section hidden by setupLists
   * rather than crashing the adapters.
   */
  private var successfulList = ArrayList<ContactResultItem>()
  private var unsuccessfulList = ArrayList<ContactResultItem>()

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.content_res_app_bar)
    binding = RecyclerPanelBinding.inflate(layoutInflater)

    // Back reads contactId when tapped, not when the lambda is built, so it sees the value
    // assigned further down in onCreate.
    binding.mToolbarContainer.addView(
      AppBarFactory.createAppBar(this, R.string.from_contacts,
        onBackClick = {
          startActivity(
            IntentFactory.createIntent(this, ContactActivity::class.java)
              .putExtra("ID", contactId)
          )
          finish()
        }).root,
      ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
      )
    )
    setContentView(binding.root)

    if (intent.hasExtra("successful"))
      @Suppress("UNCHECKED_CAST")
      successfulList =
        intent.getSerializableExtra("successful") as java.util.ArrayList<ContactResultItem>
    if (intent.hasExtra("unsuccessful"))
      @Suppress("UNCHECKED_CAST")
      unsuccessfulList =
        intent.getSerializableExtra("unsuccessful") as java.util.ArrayList<ContactResultItem>

    // Must follow both extra reads, since the adapters created here index into successfulList and
    // unsuccessfulList on every bind.
    setupLists()
    if (intent.hasExtra("ID"))
      contactId = intent.getStringExtra("ID")
    binding.secondaryButton.setOnClickListener(::onSendSmsClick)
    binding.primaryButton.setOnClickListener(::onContactsClick)

    // Both arrows start turned 180 degrees; each header toggle adds another 180, so the arrow
    // flips in step with its list's visibility.
    binding.leftImage.rotation += 180f
    binding.rightImage.rotation += 180f
  }

  private fun onSendSmsClick(view: View) {
    // Joins successful numbers with ';', e.g. numbers A and B give "smsto:A;B"; with no successful
    // items the URI is just "smsto:".
    val builder = StringBuilder()
    successfulList.forEach {
      if (builder.isNotEmpty())
        builder.append(';')
      builder.append(it.phoneNumber)
    }

    val smsIntent = android.content.Intent(
      android.content.Intent.ACTION_SENDTO,
      Uri.parse("smsto:$builder")
    )

    smsIntent.putExtra(
      "sms_body", intent.getStringExtra("SMS_BODY") ?: ""
    )
    // The activity finishes right after launching, so request code 500 gets no result here and the
    // caller receives RESULT_OK whatever the SMS app does.
    startActivityForResult(smsIntent, 500)
    setResult(Activity.RESULT_OK)
    finish()
  }

  private fun onContactsClick(view: View) {
    startActivity(IntentFactory.createIntent(this, ContactActivity::class.java).putExtra("ID", contactId))
    finish()
  }

  private fun toggleAcceptedList(view: View) {
    // Starting the transition before the visibility change lets the layout animate the list
    // showing or hiding.
    TransitionManager.beginDelayedTransition(binding.contentLayout)
    binding.leftImage.rotation += 180f

    binding.rvAcceptedList.apply {
      // Swaps only between VISIBLE and GONE, so a list that starts visible is hidden on the first
      // tap.
      visibility = if (visibility == View.VISIBLE) View.GONE else View.VISIBLE
    }
  }

  private fun toggleIgnoredList(view: View) {
    TransitionManager.beginDelayedTransition(binding.contentLayout)
    binding.rightImage.rotation += 180f

    binding.rvIgnoredList.apply {
      visibility = if (visibility == View.VISIBLE) View.GONE else View.VISIBLE
    }
  }

  private fun setupLists() {
    if (successfulList.size > 0) {
      binding.rvAcceptedList.adapter = SuccessfulAdapter()
      // The header listener is attached only when there are items; an empty list leaves the header
      // hidden with no handler.
      binding.topPanel.setOnClickListener { toggleAcceptedList(it) }
    } else {
      binding.rvAcceptedList.visibility = View.GONE
      binding.topPanel.visibility = View.GONE
    }
    if (unsuccessfulList.size > 0) {
      binding.rvIgnoredList.adapter = UnsuccessfulAdapter()
      binding.bottomPanel.setOnClickListener { toggleIgnoredList(it) }
    } else {
      binding.rvIgnoredList.visibility = View.GONE
      binding.bottomPanel.visibility = View.GONE
    }

  }


  private inner class SuccessfulAdapter :
    RecyclerView.Adapter<SuccessfulAdapter.SuccessfulViewHolder>() {
    override fun onBindViewHolder(holder: SuccessfulViewHolder, position: Int) {
      val item = successfulList[position]

      holder.bind(item)
      // Only the row at size - 1 calls onLastBound, e.g. with three items only position 2 gets
      // markAsLast.
      if (successfulList.size - 1 == position) {
        holder.onLastBound()
      }
    }

    override fun onCreateViewHolder(
      parent: ViewGroup,
      viewType: Int,
    ): SuccessfulAdapter.SuccessfulViewHolder {
      return SuccessfulViewHolder(PreregisteredResultItem(this@ContactResultActivity))
    }

    override fun getItemCount(): Int {
      return successfulList.size
    }


    inner class SuccessfulViewHolder(private val item: PreregisteredResultItem) :
      RecyclerView.ViewHolder(item) {

      fun bind(dataItem: ContactResultItem) {
        // Successful rows pass true and the phone number with no error text.
        item.setImage(true, dataItem.phoneNumber)
      }

      fun onLastBound() {
        item.markAsLast()
      }

    }
  }

  private inner class UnsuccessfulAdapter :
    RecyclerView.Adapter<UnsuccessfulAdapter.UnsuccessfulViewHolder>() {
    override fun onBindViewHolder(holder: UnsuccessfulViewHolder, position: Int) {
      val item = unsuccessfulList[position]

      holder.bind(item)
      // Same last-row rule as the successful adapter, applied to unsuccessfulList.
      if (unsuccessfulList.size - 1 == position) {
        holder.onLastBound()
      }
    }

    override fun onCreateViewHolder(
      parent: ViewGroup,
      viewType: Int,
    ): UnsuccessfulAdapter.UnsuccessfulViewHolder {
      return UnsuccessfulViewHolder(PreregisteredResultItem(this@ContactResultActivity))
    }

    override fun getItemCount(): Int {
      return unsuccessfulList.size
    }


    inner class UnsuccessfulViewHolder(private val item: PreregisteredResultItem) :
      RecyclerView.ViewHolder(item) {

      fun bind(dataItem: ContactResultItem) {
        // Unsuccessful rows pass false together with the item's error value so the row can show
        // why it failed.
        item.setImage(false, dataItem.phoneNumber, dataItem.error)
      }


      fun onLastBound() {
        item.markAsLast()
      }

    }
  }
}
