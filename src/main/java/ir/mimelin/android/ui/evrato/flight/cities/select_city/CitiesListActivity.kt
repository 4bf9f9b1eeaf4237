/*
 * Airport picker for the flight search: it shows a search box over a list and hands each typed
 * query to FlightSearchPresenter, which answers through showAirports and showLastSelected. The two
 * answers are kept apart and merged on every update, with recent picks on top and found airports
 * after them, each airport listed once. Tapping a row returns that airport to the caller and
 * closes the screen. The presenter must be created and attached in onCreate before it is asked for
 * data, and it is detached in onDestroy.
 */
package ir.mimelin.android.ui.evrato.flight.cities.select_city

import analytics.FontUtils
import analytics.SchedulerProvider
import analytics.dp
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.datamanager.DataManager
import dagger.hilt.android.AndroidEntryPoint
import flight.FlightSearchPresenter
import flight.FlightSearchView
import io.reactivex.disposables.CompositeDisposable
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.flight.Airport
import ir.mimelin.android.ui.base.view.BaseActivity
import saved.SelectedAirport
import javax.inject.Inject

/**
 * Airport picker of the flight search. Started for a result with "origin_click" or
 * "destination_click"; the chosen [Airport] comes back as the "origin" or "destination" extra.
 * Typing searches the airports by name; the recently picked ones are listed first.
 */
@AndroidEntryPoint(BaseActivity::class)
class CitiesListActivity : Hilt_CitiesListActivity(), FlightSearchView {

    /**
     * Filled in by Hilt during super.onCreate, so it is read only after that call.
     */
    @Inject
    lateinit var dataManager: DataManager

    @Inject
    lateinit var schedulerProvider: SchedulerProvider

    /**
     * Assigned near the end of onCreate; the text watcher and the view callbacks only reach it
     * after that.
     */
    private lateinit var presenter: FlightSearchPresenter<FlightSearchView>
    /**
     * Built with the activity so the RecyclerView can take it in onCreate; row taps go to
     * onAirportSelected.
     */
    private val adapter = AirportAdapter { onAirportSelected(it) }
    /**
     * Kept apart from found so either callback can rebuild the merged list without losing the
     * other's data.
     */
    private var recent: List<Airport> = emptyList()
    private var found: List<Airport> = emptyList()

    /**
     * Read lazily because the intent is not ready when the activity is constructed; a missing
     * extra gives false, so the screen picks a destination.
     */
    private val isOrigin: Boolean by lazy { intent.getBooleanExtra("origin_click", false) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val search = EditText(this).apply {
            setHint(if (isOrigin) R.string.flight_origin else R.string.flight_destination)
            typeface = FontUtils.getTypeface(context)
            isSingleLine = true
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
                // Fires after each edit, so every keystroke starts a new search.
                override fun afterTextChanged(s: Editable?) {
                    // An empty query asks for all airports, as the first load does.
                    presenter.searchAirports(s?.toString()?.ifBlank { " " } ?: " ")
                }
            })
        }
        val list = RecyclerView(this).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@CitiesListActivity.adapter
        }
        // The search box takes its own height, and the list, with height 0 and weight 1, fills the
        // rest of the screen.
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(16.dp, 16.dp, 16.dp, 0)
            addView(search, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            addView(list, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        })
        // Attaching comes before onViewPrepared so the presenter's first results have a view to
        // reach.
        presenter = FlightSearchPresenter(dataManager, schedulerProvider, CompositeDisposable())
        presenter.attachView(this)
        presenter.onViewPrepared()
    }

    override fun showAirports(airports: ArrayList<Airport>) {
        found = airports
        // Recent picks come first and duplicates are dropped by equality: recent [A, B] and found
        // [B, C] give [A, B, C].
        adapter.submit(recent + found.filter { it !in recent })
    }

    override fun showLastSelected(lastSelected: ArrayList<SelectedAirport>) {
        // Newest pick first, ordered by the time it was saved.
        recent = lastSelected.sortedByDescending { it.time }.map { it.airport }
        adapter.submit(recent + found.filter { it !in recent })
    }

    private fun onAirportSelected(airport: Airport) {
        // The extra key follows the mode the screen was opened in, and the airport is sent as
        // Serializable.
        setResult(Activity.RESULT_OK, Intent().putExtra(if (isOrigin) "origin" else "destination", airport as java.io.Serializable))
        finish()
    }

    override fun onDestroy() {
        // Detached before super.onDestroy so the presenter stops calling this view once it is
        // gone.
        presenter.detachView()
        super.onDestroy()
    }

    /** One row per airport: its city and code, then its name. */
    private class AirportAdapter(private val onClick: (Airport) -> Unit) : RecyclerView.Adapter<AirportAdapter.Holder>() {
        private var items: List<Airport> = emptyList()

        /**
         * Replaces the whole list and redraws every row.
         */
        fun submit(list: List<Airport>) {
            items = list
            notifyDataSetChanged()
        }

        class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(TextView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            typeface = FontUtils.getTypeface(context)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
            setPadding(0, 12.dp, 0, 12.dp)
        })

        override fun getItemCount() = items.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val airport = items[position]
            holder.text.text = "${airport.region} (${airport.iataCode})\n${airport.name}"
            // Set again on each bind because holders are reused, so a tap always reports the
            // airport now shown in that row.
            holder.text.setOnClickListener { onClick(airport) }
        }
    }
}
