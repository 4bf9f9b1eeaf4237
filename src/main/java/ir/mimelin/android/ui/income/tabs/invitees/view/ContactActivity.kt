/*
 * Runs a screen where the user picks phone-book contacts to invite: each picked contact appears as
 * an animated chip above a searchable contact list, and the picks are sent through the injected
 * presenter. createLayout builds the whole view tree by hand: a toolbar, a scroll view holding
 * SpansContainer (the chips plus the search field), a RecyclerView list, and a bottom bar that
 * switches between an info text and a counter. Three collections hold the selection: allSpans,
 * selectedSpansByKey and selectedPhones. SpansContainer.addSpan and removeSpan keep all three in
 * step, and list taps, chip taps and backspace all go through those two methods. Typing drives
 * ContactListAdapter.filterContacts, which searches on a Timer thread and hands its results to
 * updateSearchResults. Presenter callbacks supply the invite quota and the send results, and the
 * send results open ContactResultActivity.
 */
package ir.mimelin.android.ui.income.tabs.invitees.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.TypedValue
import android.view.ActionMode
import android.view.Gravity
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.annotation.Keep
import androidx.core.view.children
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import analytics.AndroidUtils
import analytics.FontUtils
import analytics.colorOf
import analytics.dpToPx
import analytics.dpToPxFloat
import analytics.getActionBarHeight
import analytics.getColor
import analytics.setOnItemClickListener

import dagger.hilt.android.AndroidEntryPoint

import inquiry.LayoutHelper
import app.inquiry.PhoneContactsLoader
import app.inquiry.PhoneContactsLoader.PhoneContact

import ir.mimelin.android.R
import ir.mimelin.android.ui.base.view.BaseActivity
import ir.mimelin.android.widget.ContactSpan
import ir.mimelin.android.widget.CustomToolbar
import ir.mimelin.android.widget.EditTextBoldCursor
import ir.mimelin.android.widget.InviteUserCell

import java.util.Locale
import java.util.Timer
import java.util.TimerTask

import javax.inject.Inject

import kotlin.math.min

import api.user.ContactResultModel.ContactResultItem
import api.user.InviteLimits.InviteLimit
import api.user.InviteLimits.InviteLimitsResponse
import models.InviteSendRequest

import mvp.BasePresenter

import style.ViewStyler

@AndroidEntryPoint(BaseActivity::class)
class ContactActivity : Hilt_ContactActivity(), View.OnClickListener, InviteContactView {

    /**
     * Caps how many chips may be selected. It starts at 0, so no contact can be added until
     * onInviteLimitsReceived sets it, and onInvitesUsed lowers it.
     */
    private var remainingInvites = 0
    private lateinit var mRootLayout: View
    /**
     * Top offset of the search-field row, written by SpansContainer.onMeasure and read by the
     * scroll view to shift the rectangle it brings on screen.
     */
    private var spansHeight = 0
    private lateinit var mToolbar: CustomToolbar
    /**
     * Read from the "ID" extra in onCreate, then passed in InviteSendRequest and forwarded to the
     * result screen.
     */
    private var inviteId: String? = null
    private lateinit var scrollView: ScrollView
    private lateinit var scrollViewShadow: View
    private lateinit var listView: RecyclerView
    private lateinit var spansContainer: SpansContainer
    private lateinit var editText: EditTextBoldCursor
    private lateinit var infoTextView: TextView
    private lateinit var counterView: FrameLayout
    private lateinit var counterTextView: TextView
    private lateinit var counterLabel: TextView
    /**
     * Chip highlighted by a first tap. A second tap on it removes it, and touching the edit text
     * clears it.
     */
    private var selectedSpan: ContactSpan? = null
    /**
     * Set by removeSpan. The scroll view's next requestChildRectangleOnScreen consumes it and
     * ignores that request once, and while it is set, SpansContainer.onMeasure skips
     * bringPointIntoView.
     */
    private var skipScrollAdjust = false
    private var adapter: ContactListAdapter? = null
    /**
     * Full contact list filled by loadPhoneContacts. The adapter reads it directly outside search
     * mode, and the search task iterates it.
     */
    private var phoneBookContacts = ArrayList<PhoneContact>()
    private var successfulResults = ArrayList<ContactResultItem>()
    private var unsuccessfulResults = ArrayList<ContactResultItem>()
    private var smsBody: String? = null
    private var smsChecked: Boolean = false

    @Inject
    lateinit var mPresenter: BasePresenter<InviteContactView>
    /**
     * Always set or cleared together with textEntered. While either is true, a list tap reopens
     * the keyboard instead of toggling the cell in place.
     */
    private var searchActive = false
    private var textEntered = false
    /**
     * Selected chips keyed by contact key. Its size is the selection count compared with
     * remainingInvites and shown in the counter, and containsKey decides each cell's check mark.
     */
    private val selectedSpansByKey: HashMap<String, ContactSpan> = HashMap()
    /**
     * First phone number of each selected contact, in selection order; this is the list sent with
     * InviteSendRequest. remove(value) drops only the first equal entry.
     */
    private val selectedPhones: ArrayList<String> = ArrayList()
    /**
     * Contacts reported successful by the last send. updateCheckmarks greys any visible cell whose
     * first phone equals one of these.
     */
    private val alreadyInvited: ArrayList<ContactResultItem> = ArrayList()
    /**
     * Chips in insertion order. Backspace removes the last entry, and the hint reappears only when
     * this list is empty.
     */
    private val allSpans: ArrayList<ContactSpan> = ArrayList()
    var inviteLimits = ArrayList<InviteLimit>()

    // Animated by name through ObjectAnimator, so the accessors must stay.
    @Keep
    var containerHeight = 0
        set(value) {
            // requestLayout only schedules a pass, so the field is already updated when
            // SpansContainer.onMeasure reads it as its measured height; each animated frame
            // therefore re-measures the chip area.
            spansContainer.requestLayout()
            field = value
        }

    /**
     * Builds and returns the root view, and must run before anything touches the lateinit views.
     * It first clears the selection and search state, so a fresh layout starts with no chips and
     * the info bar showing.
     */
    fun createLayout(): View {
        searchActive = false
        textEntered = false
        allSpans.clear()
        selectedSpansByKey.clear()
        selectedSpan = null

        // Custom root that stacks its children vertically by hand instead of using a stock layout.
        val rootGroup = object : ViewGroup(this) {
            override fun drawChild(canvas: Canvas, child: View, drawingTime: Long): Boolean {
                return super.drawChild(canvas, child, drawingTime)
            }

            // Places the toolbar at the top with the scroll view below it. The 1 dp shadow strip
            // and the list both start at the scroll view's bottom, and the info text and counter
            // share the bottom strip, with updateCounter keeping only one of them visible.
            override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
                mToolbar.layout(0, 0, mToolbar.measuredWidth, mToolbar.measuredHeight)
                scrollView.layout(
                    0,
                    mToolbar.measuredHeight,
                    scrollView.measuredWidth,
                    mToolbar.measuredHeight + scrollView.measuredHeight
                )
                scrollViewShadow.layout(
                    0,
                    mToolbar.measuredHeight + scrollView.measuredHeight,
                    scrollView.measuredWidth,
                    mToolbar.measuredHeight + scrollView.measuredHeight + 1.dpToPx()
                )
                listView.layout(
                    0,
                    mToolbar.measuredHeight + scrollView.measuredHeight,
                    listView.measuredWidth,
                    scrollView.measuredHeight + listView.measuredHeight
                )
                // The added and subtracted measured heights cancel, so the bottom edge is the
                // parent's height and the view fills the last measuredHeight pixels.
                infoTextView.layout(
                    0,
                    bottom - top - infoTextView.measuredHeight,
                    infoTextView.measuredWidth,
                    bottom - top + infoTextView.measuredHeight - infoTextView.measuredHeight
                )
                counterView.layout(
                    0,
                    bottom - top - counterView.measuredHeight,
                    counterView.measuredWidth,
                    bottom - top + counterView.measuredHeight - counterView.measuredHeight
                )
            }

            // Takes the full offered size and fixes both bottom bars at 52 dp. It caps the chip
            // area at 56 dp with AT_MOST and gives the list whatever remains. Example with 1 dp =
            // 3 px and 1920 px available: 1920 − 168 − 156 leaves 1596 px for the list when the
            // scroll view uses its full cap.
            override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
                val widthSize = View.MeasureSpec.getSize(widthMeasureSpec)
                val heightSize = View.MeasureSpec.getSize(heightMeasureSpec)
                setMeasuredDimension(widthSize, heightSize)
                val noSpansHeightTmp = AndroidUtils.dp(48 + 8)
                infoTextView.measure(
                    View.MeasureSpec.makeMeasureSpec(widthSize, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(AndroidUtils.dp(48 + 4), View.MeasureSpec.EXACTLY)
                )
                counterView.measure(
                    View.MeasureSpec.makeMeasureSpec(widthSize, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(AndroidUtils.dp(48 + 4), View.MeasureSpec.EXACTLY)
                )
                // Both bars are measured to the same 52 dp, so either branch yields the same
                // height; the choice only follows whichever bar is visible.
                val contactsHeight: Int = if (infoTextView.visibility == View.VISIBLE) {
                    infoTextView.measuredHeight
                } else {
                    counterView.measuredHeight
                }
                // AT_MOST lets the chip area shrink to its content, but once the chips grow past
                // 56 dp they scroll instead of pushing the list down.
                scrollView.measure(
                    View.MeasureSpec.makeMeasureSpec(widthSize, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(noSpansHeightTmp, View.MeasureSpec.AT_MOST)
                )
                scrollViewShadow.measure(
                    View.MeasureSpec.makeMeasureSpec(widthSize, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1.dpToPx(), View.MeasureSpec.EXACTLY)
                )
                listView.measure(
                    View.MeasureSpec.makeMeasureSpec(widthSize, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(
                        heightSize - scrollView.measuredHeight - contactsHeight,
                        View.MeasureSpec.EXACTLY
                    )
                )
                // Measured last, but onLayout only runs after every child has a measured size, so
                // the toolbar's height is available there.
                mToolbar.measure(
                    View.MeasureSpec.makeMeasureSpec(widthSize, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(
                        getActionBarHeight(this@ContactActivity),
                        View.MeasureSpec.EXACTLY
                    )
                )
            }
        }
        mRootLayout = rootGroup

        mToolbar = CustomToolbar(this)
        mToolbar.setTitle(R.string.invite_5000)
        rootGroup.addView(mToolbar)

        // Added before the scroll view and list; the bringToFront call near the end moves it to
        // draw above the list, which shares its top edge.
        scrollViewShadow = View(this)
        scrollViewShadow.setBackgroundResource(R.drawable.header_shadow_reverse)
        rootGroup.addView(scrollViewShadow)

        // When the search field asks to be shown, the rectangle is moved into content coordinates
        // and pushed down by spansHeight plus 20/50 dp. The field is drawn at translationY rather
        // than at its laid-out position, so the extra offset points the scroll at where it
        // actually appears.
        scrollView = object : ScrollView(this) {
            override fun requestChildRectangleOnScreen(
                child: View,
                rectangle: Rect,
                immediate: Boolean
            ): Boolean {
                // Consumes the flag set by removeSpan, so the removal's own layout pass does not
                // scroll the chip area.
                if (skipScrollAdjust) {
                    skipScrollAdjust = false
                    return false
                }
                rectangle.offset(child.left - child.scrollX, child.top - child.scrollY)
                rectangle.top += spansHeight + AndroidUtils.dp(20)
                rectangle.bottom += spansHeight + AndroidUtils.dp(50)
                return super.requestChildRectangleOnScreen(child, rectangle, immediate)
            }
        }
        scrollView.isVerticalScrollBarEnabled = false
        rootGroup.addView(scrollView)

        spansContainer = SpansContainer(this)
        scrollView.addView(
            spansContainer,
            LayoutHelper.frameParams(
                LayoutHelper.getMatchParent(),
                LayoutHelper.getWrapContent()
            )
        )

        // Touching the field deselects any highlighted chip, so the next tap on that chip
        // highlights it again instead of removing it.
        editText = object : EditTextBoldCursor(this) {
            override fun onTouchEvent(event: MotionEvent): Boolean {
                if (selectedSpan != null) {
                    selectedSpan?.deselect()
                    selectedSpan = null
                }
                return super.onTouchEvent(event)
            }
        }

        editText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
        editText.setHintColor(Color.GRAY)
        editText.setTextColor(editText.getColor(R.color.black_54))
        editText.setCursorColor(editText.getColor(R.color.green_light))
        ViewStyler.applyStyle(editText, null)
        editText.typeface = FontUtils.getEditTypeface(this)
        editText.inputType = InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS or InputType.TYPE_TEXT_FLAG_MULTI_LINE or
                InputType.TYPE_TEXT_VARIATION_FILTER
        editText.isSingleLine = true
        editText.isVerticalScrollBarEnabled = false
        editText.isHorizontalScrollBarEnabled = false
        editText.setTextIsSelectable(false)
        editText.setPadding(0, 0, 0, 0)
        editText.imeOptions = EditorInfo.IME_ACTION_DONE or EditorInfo.IME_FLAG_NO_EXTRACT_UI
        editText.gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
        editText.setHintText(applicationContext.getString(R.string.contact_search_hint))
        editText.setSupportRtlHint(true)
        editText.textAlignment = View.TEXT_ALIGNMENT_TEXT_START

        val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val marginParams = ViewGroup.MarginLayoutParams(params)
        marginParams.setMargins(12, 120.dpToPx(), 12, 12)
        // The edit text becomes a child of SpansContainer. Its onMeasure skips it in the chip loop
        // and sizes and positions it separately after the chips.
        spansContainer.addView(editText, marginParams)

        // Returning false from onCreateActionMode stops the selection toolbar from opening, which
        // goes with setTextIsSelectable(false) above.
        editText.customSelectionActionModeCallback = object : ActionMode.Callback {
            override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
                return false
            }

            override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
                return false
            }

            override fun onDestroyActionMode(mode: ActionMode) {
            }

            override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
                return false
            }
        }

        // Backspace on an empty field removes the last span.
        editText.setOnKeyListener(object : View.OnKeyListener {
            // Emptiness is sampled on key-down, before the key reaches the text, because by key-up
            // a DEL would already have removed the last character. Sampling at key-up would also
            // delete a chip when the user only erased the final letter.
            var wasEmpty: Boolean = false
            override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
                if (event.action == KeyEvent.ACTION_DOWN) {
                    wasEmpty = editText.length() == 0
                } else if (event.action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_DEL && wasEmpty && allSpans.isNotEmpty()) {
                    // Removes the most recently added chip. Returning true consumes the key-up,
                    // and updateCounter/updateCheckmarks bring the bar and visible cells in line
                    // with the shrunken selection.
                    val span = allSpans[allSpans.size - 1]
                    spansContainer.removeSpan(span)
                    updateCounter()
                    updateCheckmarks()
                    return true
                }
                return false
            }
        })

        editText.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(
                charSequence: CharSequence,
                i: Int,
                i2: Int,
                i3: Int
            ) {
            }

            override fun beforeTextChanged(
                charSequence: CharSequence,
                i: Int,
                i2: Int,
                i3: Int
            ) {
            }

            // Runs on every edit. An empty field leaves search mode; any other text switches the
            // adapter to search mode and restarts its delayed filter with the full current text.
            override fun afterTextChanged(editable: Editable) {
                if (editText.length() == 0) {
                    resetSearchState()
                } else {
                    textEntered = true
                    searchActive = true
                    adapter?.setSearchMode(true)
                    adapter?.filterContacts(editText.text.toString())
                    listView.isVerticalScrollBarEnabled = true
                }
            }
        })

        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        listView = RecyclerView(this)
        adapter = ContactListAdapter(this)
        listView.adapter = adapter
        listView.layoutManager = layoutManager
        listView.isVerticalScrollBarEnabled = true
        listView.overScrollMode = View.OVER_SCROLL_NEVER
        rootGroup.addView(listView)

        // Toggles a contact's selection. Taps on rows that are not InviteUserCell, or that have no
        // contact, are ignored. An already-selected key is removed; otherwise a new chip is added
        // only while under the quota, and the activity listens for taps on it.
        setOnItemClickListener(listView) { view: View, position: Int ->
            if (view !is InviteUserCell) return@setOnItemClickListener
            val contact = view.contact ?: return@setOnItemClickListener
            val key = contact.key

            if (selectedSpansByKey.containsKey(key)) {
                val span = selectedSpansByKey[key]
                span?.let { spansContainer.removeSpan(it) }
            } else if (selectedSpansByKey.size < remainingInvites) {
                val context = editText.context
                val span = ContactSpan(context, contact)
                spansContainer.addSpan(span)
                span.setOnClickListener(this@ContactActivity)
            } else {
                showMessage(
                    "\u0628\u06cc\u0634\u062a\u0631 \u0627\u0632 \u062d\u062f \u0645\u062c\u0627\u0632 \u0646\u0645\u06cc \u062a\u0648\u0627\u0646\u06cc\u062f \u0627\u0632 \u0645\u062e\u0627\u0637\u0628\u06cc\u0646 \u062e\u0648\u062f \u062f\u0639\u0648\u062a \u06a9\u0646\u06cc\u062f",
                    0,
                    null
                )
            }
            updateCounter()
            // Outside search the tapped cell's check mark animates in place. During search the
            // keyboard is re-shown, because the field is cleared below and the list returns to the
            // full contact list.
            if (!textEntered && !searchActive) {
                view.setChecked(selectedSpansByKey.containsKey(key), true)
            } else {
                showKeyboard(editText)
            }
            // Clearing the text fires afterTextChanged with length 0, which calls resetSearchState
            // and rebinds the list with fresh check states.
            if (editText.length() > 0) {
                editText.setText(null)
            }
        }

        // Hides the keyboard as soon as the user starts dragging the list.
        listView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    AndroidUtils.hideKeyboard(editText)
                }
            }
        })

        // Shown when nothing is selected, in the same bottom strip as counterView.
        infoTextView = TextView(this)
        infoTextView.setBackgroundColor(infoTextView.getColor(R.color.white_smoke_3))
        infoTextView.setTextColor(infoTextView.getColor(R.color.white))
        infoTextView.gravity = Gravity.CENTER
        infoTextView.text = applicationContext.getString(R.string.invite_friend_description)
        infoTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
        infoTextView.typeface = FontUtils.getTypeface(this)
        infoTextView.gravity = Gravity.CENTER
        rootGroup.addView(
            infoTextView,
            LayoutHelper.frameParamsGravity(
                LayoutHelper.getMatchParent(),
                48 + 4,
                Gravity.BOTTOM
            )
        )

        // Starts INVISIBLE, and updateCounter shows it once a chip exists. Tapping it runs
        // clearForm and then sends selectedPhones with inviteId through the presenter; any
        // exception from either call is swallowed.
        counterView = FrameLayout(this)
        counterView.setBackgroundColor(colorOf(R.color.green_material))
        counterView.visibility = View.INVISIBLE
        rootGroup.addView(
            counterView,
            LayoutHelper.frameParamsGravity(
                LayoutHelper.getMatchParent(),
                48 + 4,
                Gravity.BOTTOM or Gravity.LEFT
            )
        )
        counterView.setOnClickListener {
            try {
                clearForm()
                mPresenter.sendInvites(InviteSendRequest(true, selectedPhones, inviteId))
            } catch (e: Exception) {
            }
        }

        val layoutCounter = LinearLayout(this)
        layoutCounter.orientation = LinearLayout.HORIZONTAL
        counterView.addView(
            layoutCounter,
            LayoutHelper.frameParamsGravity(
                LayoutHelper.getWrapContent(),
                48 + 4,
                Gravity.CENTER
            )
        )

        counterTextView = TextView(this)
        counterTextView.typeface = FontUtils.getTypeface(this)
        counterTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
        counterTextView.setTextColor(counterTextView.getColor(R.color.white))
        counterTextView.gravity = Gravity.CENTER
        counterTextView.setPadding(AndroidUtils.dp(6), 0, AndroidUtils.dp(6), AndroidUtils.dp(1))
        layoutCounter.addView(
            counterTextView,
            LayoutHelper.linearParamsGravity(
                LayoutHelper.getWrapContent(),
                LayoutHelper.getWrapContent(),
                Gravity.CENTER_VERTICAL
            )
        )

        counterLabel = TextView(this)
        counterLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
        counterLabel.setTextColor(counterLabel.getColor(R.color.white))
        counterLabel.gravity = Gravity.CENTER
        counterLabel.compoundDrawablePadding = AndroidUtils.dp(8)
        counterLabel.text = baseContext.getString(R.string.invite_friend_description)
        counterLabel.typeface = FontUtils.getTypeface(this)
        layoutCounter.addView(
            counterLabel,
            LayoutHelper.linearParamsGravity(
                LayoutHelper.getWrapContent(),
                LayoutHelper.getWrapContent(),
                Gravity.CENTER_VERTICAL
            )
        )

        // Moves the shadow to the end of rootGroup's child order, so it draws over the top edge of
        // the list.
        scrollViewShadow.bringToFront()
        // The selection was cleared at the top, so this shows the info bar and hides the counter.
        updateCounter()
        adapter?.notifyDataSetChanged()

        return mRootLayout
    }

    /**
     * Removes chips at once, without animation. It iterates a snapshot of the children, because
     * removing views while walking the live children would skip entries. All four selection
     * collections are cleared with the views.
     */
    fun clearSpans() {
        for (view in spansContainer.children.toList()) {
            if (view is ContactSpan) {
                spansContainer.removeView(view)
                spansContainer.requestLayout()
            }
        }
        selectedSpansByKey.clear()
        selectedPhones.clear()
        alreadyInvited.clear()
        allSpans.clear()
    }

    /**
     * Appends whatever the loader returns, so each call adds its contacts to those already held.
     * The list is sorted by firstName with compareValues only when it has two or more entries, and
     * the adapter is notified both before and after the load.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun loadPhoneContacts() {
        adapter?.notifyDataSetChanged()
        PhoneContactsLoader.getInstance().load { contacts ->
            phoneBookContacts.addAll(contacts)
            if (phoneBookContacts.size > 1) {
                phoneBookContacts.sortWith { c1, c2 -> compareValues(c1.firstName, c2.firstName) }
            }
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Switches the bottom bar between info text (no selection) and counter. The counter shows
     * "selected / remaining", e.g. 2 chips with 5 remaining gives "2 / 5".
     */
    private fun updateCounter() {
        if (selectedSpansByKey.isEmpty()) {
            infoTextView.visibility = View.VISIBLE
            counterView.visibility = View.INVISIBLE
        } else {
            infoTextView.visibility = View.INVISIBLE
            counterView.visibility = View.VISIBLE
            counterTextView.text = "%d / %d".format(selectedSpansByKey.size, remainingInvites)
        }
    }

    /**
     * Stores the quota and limits but does not refresh the counter; the new quota appears at the
     * next updateCounter or onInvitesUsed call.
     */
    override fun onInviteLimitsReceived(response: InviteLimitsResponse) {
        remainingInvites = response.remainingInvites
        inviteLimits = response.limits
    }

    /**
     * Packs both result lists, the launching intent's SMS_BODY (if any) and inviteId into an
     * intent for ContactResultActivity. It navigates and finishes only if at least one list is
     * non-empty. The successes are kept in alreadyInvited in either case.
     */
    override fun onInvitesSent(
        responseSuccessful: ArrayList<ContactResultItem>,
        responseUnsuccessful: ArrayList<ContactResultItem>
    ) {
        val intent = Intent(this, ContactResultActivity::class.java)
        successfulResults = responseSuccessful
        unsuccessfulResults = responseUnsuccessful
        intent.putExtra("successful", responseSuccessful)
        intent.putExtra("unsuccessful", unsuccessfulResults)
        val string = this.intent.getStringExtra("SMS_BODY")
        if (string != null) {
            intent.putExtra("SMS_BODY", string)
        }
        intent.putExtra("ID", inviteId)
        if (successfulResults.size > 0 || unsuccessfulResults.size > 0) {
            startActivity(intent)
            finish()
        }

        alreadyInvited.clear()
        alreadyInvited.addAll(responseSuccessful)
    }

    override fun onBackPressed() {
        finish()
    }

    /**
     * Only chips register this listener, via the list click handler. A first tap highlights the
     * chip and deselects the previous one; a tap on the already highlighted chip removes it and
     * refreshes the bar and check marks.
     */
    override fun onClick(v: View?) {
        val span = v as ContactSpan
        if (span.isSpanSelected()) {
            selectedSpan = null
            spansContainer.removeSpan(span)
            updateCounter()
            updateCheckmarks()
        } else {
            selectedSpan?.deselect()
            selectedSpan = span
            span.select()
        }
    }

    /**
     * createLayout runs before attach/start, so the views that presenter callbacks such as
     * onInvitesUsed update already exist. The extras are read after start, and contacts load last.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(createLayout())
        mPresenter.attach(this)
        mPresenter.start()
        if (intent.hasExtra("SMS_BODY")) {
            smsBody = intent.getStringExtra("SMS_BODY")
        }
        if (intent.hasExtra("ID")) {
            inviteId = intent.getStringExtra("ID")
        }
        if (intent.hasExtra("SMS_CHECKED")) {
            smsChecked = intent.getBooleanExtra("SMS_CHECKED", false)
        }
        loadPhoneContacts()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detach()
    }

    /**
     * Each resume, including the first, drops every chip and selection, then resyncs the bottom
     * bar and the visible cells' check marks.
     */
    override fun onResume() {
        super.onResume()
        editText.requestFocus()
        clearSpans()
        updateCounter()
        updateCheckmarks()
    }

    /**
     * Updates only the counter text, without toggling bar visibility. Example: 10 remaining and
     * number = 3 leaves 7, shown as "n / 7".
     */
    override fun onInvitesUsed(number: Int) {
        remainingInvites -= number
        counterTextView.text = "%d / %d".format(selectedSpansByKey.size, remainingInvites)
    }

    /**
     * Touches only the cells currently attached to the list, because childCount counts attached
     * views; rows bound later take their check state from onBindViewHolder. A cell is greyed when
     * its first phone equals any invited phone, then checked according to the current selection.
     */
    private fun updateCheckmarks() {
        val count = listView.childCount
        for (a in 0 until count) {
            val child = listView.getChildAt(a)
            if (child is InviteUserCell) {
                for (invited in alreadyInvited) {
                    val contact = child.contact
                    val phone = contact?.phones?.get(0)
                    if (phone == invited.phone) {
                        child.setBackgroundColor(colorOf(R.color.grey))
                    }
                }
                val contact = child.contact
                if (contact != null) {
                    child.setChecked(selectedSpansByKey.containsKey(contact.key), true)
                }
            }
        }
    }

    /**
     * Leaves search mode. filterContacts(null) cancels any pending search timer and empties the
     * search lists at once.
     */
    private fun resetSearchState() {
        textEntered = false
        searchActive = false
        adapter?.setSearchMode(false)
        adapter?.filterContacts(null)
        listView.isVerticalScrollBarEnabled = false
    }

    companion object {}

    /**
     * Serves either the full phone book or the latest search results, depending on searchMode.
     * getItemViewType is not overridden, so every holder has type 0 and the bind branch runs for
     * each row.
     */
    inner class ContactListAdapter(private val context: Context) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Holds the pending search; each filterContacts call cancels the previous one before
         * scheduling anew.
         */
        private var searchTimer: Timer? = null
        private var searchMode = false
        /**
         * Parallel to searchNames: index i of searchNames is the highlighted label for
         * searchResult[i]. Both are replaced together in updateSearchResults.
         */
        private var searchResult = ArrayList<PhoneContact>()
        private var searchNames = ArrayList<CharSequence>()

        inner class ContactViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

        /**
         * A null query clears the results immediately. Any other query schedules a task 200 ms
         * out; because a new call cancels the pending timer first, quick typing searches only the
         * last text. The task cancels its own timer when it starts, so the 300 ms period does not
         * repeat it.
         */
        @SuppressLint("NotifyDataSetChanged")
        fun filterContacts(query: String?) {
            try {
                searchTimer?.cancel()
            } catch (ignored: Exception) {
            }

            if (query == null) {
                searchResult.clear()
                searchNames.clear()
                notifyDataSetChanged()
            } else {
                searchTimer = Timer()
                searchTimer?.schedule(object : TimerTask() {
                    override fun run() {
                        try {
                            searchTimer?.cancel()
                            searchTimer = null
                        } catch (e: Exception) {
                        }

                        // Trims characters up to and including space and lowercases with the
                        // default locale; an all-blank query produces empty results.
                        val searchText = query.trim { it <= ' ' }.lowercase(Locale.getDefault())
                        if (searchText.isEmpty()) {
                            updateSearchResults(ArrayList(), ArrayList())
                            return
                        }
                        // Holds exactly one term. The loops below handle several terms, but with
                        // this array each runs once.
                        val searchTerms = arrayOf<String?>(searchText)

                        val users = ArrayList<PhoneContact>()
                        val userNames = ArrayList<CharSequence>()

                        for (index in 0 until phoneBookContacts.size) {
                            val contact = phoneBookContacts[index]
                            val fullName: String =
                                PhoneContactsLoader.formatName(contact.firstName, contact.lastName)
                                    .lowercase(Locale.getDefault())
                            var found = false
                            for (a in searchTerms.indices) {
                                val term = searchTerms[a] ?: continue
                                // Matches when the full name starts with the term or a later word
                                // starts with it. For example, "ann" matches "ann lee" and "lee
                                // ann" but not "joann".
                                if (fullName.startsWith(term) || fullName.contains(" $term")) {
                                    found = true
                                }
                                if (found) {
                                    userNames.add(
                                        AndroidUtils.highlightMatch(
                                            contact.firstName, contact.lastName, term
                                        )
                                    )
                                    users.add(contact)
                                    break
                                }
                            }
                            if (found) {
                                continue
                            }
                            // Fall back to matching the phone numbers.
                            for (a in searchTerms.indices) {
                                // Reached only when no name matched. contains covers startsWith,
                                // so any substring of a number matches. Lowercasing does not
                                // change digits, and the label still comes from highlightMatch
                                // over the names.
                                val term = searchTerms[a] ?: continue
                                for (phone in contact.phones) {
                                    if (phone.startsWith(term) || phone.contains(term)) {
                                        found = true
                                    }
                                    if (found) {
                                        userNames.add(
                                            AndroidUtils.highlightMatch(
                                                contact.firstName,
                                                contact.lastName,
                                                term
                                            )
                                        )
                                        users.add(contact)
                                        // Stops at the first matching phone, so each contact is
                                        // added at most once.
                                        break
                                    }
                                }
                            }
                        }
                        // Runs on the Timer's thread; updateSearchResults defers the actual swap
                        // through AndroidUtils.postDelayed.
                        updateSearchResults(users, userNames)
                    }
                }, 200, 300)
            }
        }

        /**
         * No-op when the mode is unchanged, so typing more characters does not rebind the whole
         * list each time.
         */
        @SuppressLint("NotifyDataSetChanged")
        fun setSearchMode(value: Boolean) {
            if (searchMode == value) {
                return
            }
            searchMode = value
            notifyDataSetChanged()
        }

        @SuppressLint("NotifyDataSetChanged")
        private fun updateSearchResults(
            users: ArrayList<PhoneContact>,
            names: ArrayList<CharSequence>
        ) {
            // Both lists are replaced and the adapter notified in one posted block, so
            // getItemCount and onBindViewHolder see a matching pair.
            AndroidUtils.postDelayed({
                searchResult = users
                searchNames = names
                notifyDataSetChanged()
            })
        }

        /**
         * In search mode the count comes from the current searchResult, which may still be empty
         * until the delayed search posts.
         */
        override fun getItemCount(): Int {
            return if (searchMode) searchResult.size else phoneBookContacts.size
        }

        /**
         * Outside search the name passed is null; in search mode it is the highlighted label. The
         * check state is applied without animation, unlike the animated update in
         * updateCheckmarks.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val type = holder.itemViewType
            if (type == 0) {
                val cell = holder.itemView as InviteUserCell
                val contact: PhoneContact
                val name: CharSequence?
                if (searchMode) {
                    contact = searchResult[position]
                    name = searchNames[position]
                } else {
                    contact = phoneBookContacts[position]
                    name = null
                }

                cell.setUser(contact, name, true)
                cell.setChecked(selectedSpansByKey.containsKey(contact.key), false)
            }
        }

        /**
         * Every row is a new InviteUserCell, and viewType is not consulted.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return ContactViewHolder(InviteUserCell(context, true))
        }

        override fun onViewRecycled(holder: RecyclerView.ViewHolder) {

        }

    }

    /**
     * Holds the chips and the search field. addSpan and removeSpan update the shared selection
     * collections, replace the AnimatorSet and seed pendingAnimators. The next onMeasure computes
     * positions, adds movement and height animators, and starts the set.
     */
    inner class SpansContainer(context: Context) : ViewGroup(context) {
        /**
         * Non-null from an add or remove until that set ends.
         */
        private var animatorSet: AnimatorSet? = null
        /**
         * Cleared by each add/remove and at animation end. onMeasure positions children only while
         * it is false, then sets it after starting the set, so a change is laid out once.
         */
        private var layoutSettled = false
        private var addingSpan: View? = null
        /**
         * Chip still attached while it shrinks. onMeasure leaves it out of the row the other chips
         * flow in, but keeps it at its old spot.
         */
        private var removingSpan: View? = null
        /**
         * Filled by add/remove with the chip's scale/alpha animators, extended by onMeasure, then
         * played together.
         */
        private val pendingAnimators: ArrayList<Animator> = ArrayList()

        @SuppressLint("ObjectAnimatorBinding")
        fun addSpan(span: ContactSpan) {
            allSpans.add(span)
            selectedSpansByKey[span.key] = span
            selectedPhones.add(span.contact.phones[0])
            editText.setHintVisible(false)
            animatorSet?.let {
                it.setupEndValues()
                it.cancel()
            }
            layoutSettled = false
            animatorSet = AnimatorSet()
            animatorSet?.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animator: Animator) {
                    addingSpan = null
                    animatorSet = null
                    layoutSettled = false
                    editText.setAllowDrawCursor(true)
                }
            })
            animatorSet?.duration = 150
            addingSpan = span
            pendingAnimators.clear()
            // The chip grows from 1% scale and fades in. addView triggers the layout pass that
            // positions it and starts these animators.
            pendingAnimators.add(ObjectAnimator.ofFloat(span, "scaleX", 0.01f, 1.0f))
            pendingAnimators.add(ObjectAnimator.ofFloat(span, "scaleY", 0.01f, 1.0f))
            pendingAnimators.add(ObjectAnimator.ofFloat(span, "alpha", 0.0f, 1.0f))
            addView(span)
        }

        @SuppressLint("ObjectAnimatorBinding")
        fun removeSpan(span: ContactSpan) {
            skipScrollAdjust = true
            selectedSpansByKey.remove(span.key)
            selectedPhones.remove(span.contact.phones[0])
            allSpans.remove(span)
            span.setOnClickListener(null)
            animatorSet?.let {
                it.setupEndValues()
                it.cancel()
            }
            layoutSettled = false
            animatorSet = AnimatorSet()
            animatorSet?.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animator: Animator) {
                    removeView(span)
                    removingSpan = null
                    animatorSet = null
                    layoutSettled = false
                    editText.setAllowDrawCursor(true)
                    // The hint returns only when the last chip is gone.
                    if (allSpans.isEmpty()) {
                        editText.setHintVisible(true)
                    }
                }
            })
            animatorSet?.duration = 150
            removingSpan = span
            pendingAnimators.clear()
            pendingAnimators.add(ObjectAnimator.ofFloat(span, "scaleX", 1.0f, 0.01f))
            pendingAnimators.add(ObjectAnimator.ofFloat(span, "scaleY", 1.0f, 0.01f))
            pendingAnimators.add(ObjectAnimator.ofFloat(span, "alpha", 1.0f, 0.0f))
            requestLayout()
        }

        /**
         * Places every child at the origin with its measured size. Visible positions come only
         * from the translationX/Y values set in onMeasure.
         */
        override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
            for (a in 0 until childCount) {
                val child = getChildAt(a)
                child.layout(0, 0, child.measuredWidth, child.measuredHeight)
            }
        }

        // Lays spans out in wrapping rows; x/allCurrentLineWidth also count the span being removed.
        @Keep
        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            // Example with 1 dp = 3 px, maxWidth 900 and chips 400, 300, 350 wide (gap 27): the
            // first chip gets layoutX 48 and the line width becomes 427. The second gets 475 and
            // the line width 754. For the third, 754 + 350 exceeds 900, so it wraps: y goes from
            // 36 to 36 + 96 + 36 = 168.
            val count = childCount
            val width = View.MeasureSpec.getSize(widthMeasureSpec)
            val maxWidth = width - AndroidUtils.dp(32)
            // x tracks row tops for the layout that still counts the removing chip, while y does
            // so without it; with no removal the two advance identically.
            var x = AndroidUtils.dp(12)
            var y = AndroidUtils.dp(12)
            var currentLineWidth = 0
            var allCurrentLineWidth = 0
            for (a in 0 until count) {
                val child = getChildAt(a)
                if (child !is ContactSpan) {
                    continue
                }
                child.measure(
                    View.MeasureSpec.makeMeasureSpec(
                        width,
                        View.MeasureSpec.AT_MOST
                    ),
                    View.MeasureSpec.makeMeasureSpec(AndroidUtils.dp(32), View.MeasureSpec.EXACTLY)
                )
                val viewWidth = child.measuredWidth
                // The removing chip never forces the other chips onto a new row.
                if (child !== removingSpan && currentLineWidth + viewWidth > maxWidth) {
                    currentLineWidth = 0
                    y += child.measuredHeight + AndroidUtils.dp(12)
                }
                if (allCurrentLineWidth + viewWidth > maxWidth) {
                    allCurrentLineWidth = 0
                    x += child.measuredHeight + AndroidUtils.dp(12)
                }

                var layoutX = currentLineWidth + AndroidUtils.dp(16)
                if (!layoutSettled) {
                    // The removing chip stays where it sat before removal, computed with itself
                    // still counted, while it shrinks away.
                    if (child === removingSpan) {
                        child.translationX = 16.dpToPxFloat() + allCurrentLineWidth
                        child.translationY = x.toFloat()
                    } else if (removingSpan != null) {
                        if (child.translationX != layoutX.toFloat()) {
                            pendingAnimators.add(
                                ObjectAnimator.ofFloat(
                                    child,
                                    "translationX",
                                    layoutX.toFloat()
                                )
                            )
                        }
                        if (child.translationY != y.toFloat()) {
                            pendingAnimators.add(
                                ObjectAnimator.ofFloat(
                                    child,
                                    "translationY",
                                    y.toFloat()
                                )
                            )
                        }
                    } else {
                        // On an add or a first layout, chips jump straight to their positions, and
                        // the new chip then scales in at its place.
                        child.translationX = layoutX.toFloat()
                        child.translationY = y.toFloat()
                    }
                }
                if (child !== removingSpan) {
                    currentLineWidth += viewWidth + AndroidUtils.dp(9)
                }
                allCurrentLineWidth += viewWidth + AndroidUtils.dp(9)
            }
            // If less than this width is left on the last row, the search field moves 44 dp down
            // to a row of its own. Example: a 1080 px smaller side with 1 dp = 3 px gives (1080 −
            // 492) / 3 = 196. A leftover of 150 px is below that, so y grows by 132 and the field
            // gets the full maxWidth.
            val minWidth = (min(AndroidUtils.screenSize().x, AndroidUtils.screenSize().y) - AndroidUtils.dp(82 * 2)) / 3
            if (maxWidth - currentLineWidth < minWidth) {
                y += AndroidUtils.dp(44)
                currentLineWidth = 0
            }
            if (maxWidth - allCurrentLineWidth < minWidth) {
                x += AndroidUtils.dp(44)
            }
            // The field takes exactly the width left on its row and a fixed 32 dp height.
            editText.measure(
                View.MeasureSpec.makeMeasureSpec(
                    maxWidth - currentLineWidth,
                    View.MeasureSpec.EXACTLY
                ),
                View.MeasureSpec.makeMeasureSpec(AndroidUtils.dp(32), View.MeasureSpec.EXACTLY)
            )
            // spansHeight is published for the scroll view. While a change animates, the container
            // height and field position animate to their targets and the cursor is hidden until
            // the set ends. Without a set, the values are applied directly, with the height taken
            // from x, which equals y when nothing is being removed.
            if (!layoutSettled) {
                val layoutWidth = currentLineWidth + AndroidUtils.dp(16)
                val layoutHeight = x + AndroidUtils.dp(44)
                spansHeight = y
                if (animatorSet != null) {
                    val currentHeight = y + AndroidUtils.dp(44)
                    if (containerHeight != currentHeight) {
                        pendingAnimators.add(
                            ObjectAnimator.ofInt(
                                this@ContactActivity,
                                "containerHeight",
                                currentHeight
                            )
                        )
                    }
                    if (editText.translationX != layoutWidth.toFloat()) {
                        pendingAnimators.add(
                            ObjectAnimator.ofFloat(
                                editText,
                                "translationX",
                                layoutWidth.toFloat()
                            )
                        )
                    }
                    if (editText.translationY != y.toFloat()) {
                        pendingAnimators.add(
                            ObjectAnimator.ofFloat(
                                editText,
                                "translationY",
                                y.toFloat()
                            )
                        )
                    }
                    editText.setAllowDrawCursor(false)
                    animatorSet?.playTogether(pendingAnimators)
                    animatorSet?.start()
                    layoutSettled = true
                } else {
                    containerHeight = layoutHeight
                    editText.translationX = layoutWidth.toFloat()
                    editText.translationY = y.toFloat()
                }
            } else if (animatorSet != null && !skipScrollAdjust && removingSpan == null) {
                editText.bringPointIntoView(editText.selectionStart)
            }
            // Height comes from containerHeight, so an animator changing that property resizes the
            // chip area frame by frame.
            setMeasuredDimension(width, containerHeight)
        }
    }
}
