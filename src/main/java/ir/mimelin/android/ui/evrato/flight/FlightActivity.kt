/*
 * Hosts the flight booking flow: a city picker, results pages and a passenger form, each shown as
 * a fragment inside FlightView's container, with the toolbar title following whichever page is on
 * top. Alongside the fragment framework's own back stack, it keeps fragmentStack, a list of class
 * names pushed by onCreate and the open methods and popped by onBackPressedSupport. On back, the
 * top entry and the isOutbound and isReturn flags decide which title to show again. The mirror,
 * the flags and the shown title are written in onSaveInstanceState and read back in onCreate, so
 * each open method must push right after its start for back navigation to stay in step.
 */
package ir.mimelin.android.ui.evrato.flight

import analytics.Logger
import android.content.res.Configuration
import android.os.Bundle
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.yalantis.ucrop.R
import dagger.hilt.android.AndroidEntryPoint
import app.inquiry.FlightType
import ir.mimelin.android.helper.HorizontalAnimator
import ir.mimelin.android.ui.useful.FilterItemView
import ir.mimelin.android.ui.evrato.flight.cities.FlightCitiesFragment
import ir.mimelin.android.ui.evrato.flight.passengers.PassengersInformationFragment
import ir.mimelin.android.ui.evrato.flight.result.FlightResultFragment
import me.yokeyword.fragmentation.anim.FragmentAnimator
import app.flight.model.FlightInfo
import java.util.Stack

@AndroidEntryPoint(FragmentStackActivity::class)
class FlightActivity : Hilt_FlightActivity() {
    /**
     * Parses the page action extra to Int and back to a string, so "03" becomes "3". A missing
     * extra gives "2". A non-numeric value throws NumberFormatException, which the catch turns
     * into "2". onCreate acts only on "2" or "3".
     */
    private val pageAction: String by lazy {
        try {
            (intent?.extras?.getString("extra_page_action")?.toInt() ?: "2").toString()
        } catch (e: Exception) {
            "2"
        }
    }
    private val filterView: FilterItemView by lazy {
        createFilterView()
    }

    /**
     * The click runs refreshTopFragment, which opens the filter sheet only when a results page is
     * on top; filterView builds this on first access.
     */
    fun createFilterView(): FilterItemView {
        return FilterItemView(this).apply {
            setValues(2131952392, "", 2131231225, 2131099926)
            setOnClickListener { refreshTopFragment() }
        }
    }

    /**
     * Class names of the opened pages, with the top last. After back, the top entry rather than
     * the fragment itself decides the title.
     */
    private val fragmentStack: Stack<String> = Stack<String>()

    private lateinit var mView: FlightView
    /**
     * isOutbound marks results opened by openOneWayResult and isReturn marks those opened by
     * openReturnResult; onBackPressedSupport reads both to pick the route title.
     */
    private var isOutbound = false
    private var isReturn = false


    private val flightInfo: FlightInfo = FlightInfo()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setLanguage("fa")
        mView = FlightView(this).apply {
            onBackClickListener = { onBackPressedSupport() }
        }
        setContentView(mView)
        setFragmentAnimator(HorizontalAnimator())
        // After recreation the restored fragments get back their mirror, their title and its flags.
        savedInstanceState?.let { saved ->
            saved.getStringArrayList("fragmentStack")?.let { fragmentStack.addAll(it) }
            saved.getString("title")?.let { mView.setTitle(it) }
            isOutbound = saved.getBoolean("isOutbound")
            isReturn = saved.getBoolean("isReturn")
        }
        when (pageAction) {
            "2" -> { // open city fragment
                // A restored fragment already sits in the container, so the early return avoids
                // loading a second root and pushing a duplicate onto the stack just restored from
                // the bundle.
                if (findFragment(FlightCitiesFragment::class.java) != null) return
                loadRootFragment(R.id.container, FlightCitiesFragment.newInstance(flightInfo))
                setTitleRes(2131952416, 2131230993, isChanging = true, isReverse = false)
                fragmentStack.push(FlightCitiesFragment::class.java.toString())
            }
            "3" -> { // open result fragment
                if (findFragment(FlightResultFragment::class.java) != null) return
                loadRootFragment(R.id.container, FlightResultFragment.newInstance(flightInfo))
                setTitleRes(2131952417, 2131230993, isChanging = true, isReverse = false)
                fragmentStack.push(FlightResultFragment::class.java.toString())
            }
        }

    }


    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // These keys must match the ones read in onCreate. The stack is copied into an ArrayList
        // because the bundle stores string lists that way, not as a Stack.
        outState.putStringArrayList("fragmentStack", ArrayList(fragmentStack))
        outState.putString("title", mView.shownTitle)
        outState.putBoolean("isOutbound", isOutbound)
        outState.putBoolean("isReturn", isReturn)
    }

    /** fragment animator */
    override fun getFragmentAnimator(): FragmentAnimator {
        return HorizontalAnimator()
    }

    override fun onCreateFragmentAnimator(): FragmentAnimator {
        return HorizontalAnimator()
    }

    override fun onBackPressedSupport() {
        // The framework pops its own fragment first and the mirror is popped to match. An already
        // empty mirror means nothing is left to go back to, so the activity closes.
        super.onBackPressedSupport()
        if (fragmentStack.empty()) return finish()
        fragmentStack.pop()
        // The return results are on top only while both result pages are on the stack; back from
        // them leaves the outbound results.
        if (fragmentStack.count { it == FlightResultFragment::class.java.toString() } < 2) isReturn = false
        val lastFragment = if (fragmentStack.isEmpty()) "" else fragmentStack.peek()
        var titleText = ""
        if (lastFragment == FlightCitiesFragment::class.java.toString()) {
            setTitleRes(2131952416, 2131230993, isChanging = true, isReverse = true)
            mView.showContent()
        } else if (lastFragment == FlightResultFragment::class.java.toString()) {
            // isOutbound is checked before isReturn, so it wins if both are set.
            titleText = when {
                isOutbound -> {
                    getString(
                        2131952420,
                        flightInfo.origin?.region ?: "",
                        flightInfo.destination?.region ?: ""
                    )
                }
                isReturn -> {
                    // The return leg runs from the destination, as openReturnResult titles it.
                    getString(
                        2131952421,
                        flightInfo.destination?.region ?: "",
                        flightInfo.origin?.region ?: ""
                    )
                }
                !isReturn && !isOutbound -> {
                    getString(
                        2131952418,
                        flightInfo.origin?.region ?: "",
                        flightInfo.destination?.region ?: ""
                    )
                }
                else -> {
                    ""
                }
            }
            isReturn = false
            mView.hideContent()
            setTitleText(titleText, 2131230993, true, true)
        } else if (lastFragment == "") {
            finish()
            return
        }
    }


    /**
     * A one-way trip gets one route title and any other trip type gets another, both from origin
     * to destination. The action icon is added so the filter sheet can be opened from the toolbar.
     */
    fun openOneWayResult() {
        start(FlightResultFragment.newInstance(flightInfo))
        isOutbound = true
        isReturn = false
        setTitleText(
            when (flightInfo.tripType) {
                FlightType.ONE_WAY -> {
                    getString(
                        2131952420,
                        flightInfo.origin?.region ?: "",
                        flightInfo.destination?.region ?: ""
                    )
                }
                else -> {
                    getString(
                        2131952418,
                        flightInfo.origin?.region ?: "",
                        flightInfo.destination?.region ?: ""
                    )
                }
            }, 2131230993, true, false
        )
        setupActionIcon()
        fragmentStack.push(FlightResultFragment::class.java.toString())
    }


    /**
     * Opens the return-leg results on top of the outbound ones, which puts two result entries on
     * the mirror; onBackPressedSupport counts them to tell that the return page is still present.
     */
    fun openReturnResult() {
        Logger.log("FlightActivity , open result fragment for return ticket : $flightInfo")
        start(FlightResultFragment.newInstance(flightInfo, false, true))
        isOutbound = false
        isReturn = true

        setTitleText(
            getString(2131952421,
                flightInfo.destination?.region ?: "",
                flightInfo.origin?.region ?: ""), 2131230993, true, false
        )
        mView.hideContent()
        fragmentStack.push(FlightResultFragment::class.java.toString())
    }

    /**
     * Leaves isOutbound and isReturn unchanged, so going back to the results restores the title
     * those flags select.
     */
    fun openReturnPassengers() {
        Logger.log("FlightActivity , open passenger information fragment for return ticket : $flightInfo")
        start(PassengersInformationFragment.newInstance(flightInfo))
        setTitleRes(2131952983,
            2131230993, true, false)
        fragmentStack.push(PassengersInformationFragment::class.java.toString())
        mView.showContent()
    }

    /** action icon stuff */
    fun setupActionIcon() {
        mView.setActionIcon(2131231225, 2131099822) {
            refreshTopFragment()
        }
    }

    /**
     * Only a results page has a filter sheet; for any other top fragment the click is just logged.
     */
    private fun refreshTopFragment() {
        when (val top = topFragment) {
            is FlightResultFragment -> {
                Logger.log("FlightActivity ,top fragment is a FlightResultFragment")
                top.showFilterSheet()
            }
            else -> Logger.log("FlightActivity ,top fragment is not a FlightResultFragment")
        }
    }

    /**
     * Both branches pass the resolved string to FlightView.setTitle, which also keeps it in
     * shownTitle for onSaveInstanceState.
     */
    fun setTitleRes(@StringRes title: Int, @DrawableRes icon: Int, isChanging: Boolean, isReverse: Boolean) {
        if (isChanging) {
            mView.setTitle(getString(title))
        } else {
            mView.setTitle(getString(title))
        }
    }

    private fun setTitleText(title: String, @DrawableRes icon: Int, isChanging: Boolean, isReverse: Boolean) {
        if (isChanging) {
            mView.setTitle(title)
        } else {
            mView.setTitle(title)
        }
    }

    /**
     * setLanguage runs again on each configuration change, as in onCreate.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setLanguage("fa")
    }

    companion object
}
