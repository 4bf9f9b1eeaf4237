/*
 * Builds its views in code: a back button above a SwipeRefreshLayout wrapping a RecyclerView that
 * fills the remaining height. Rows sit in two lists, cars and motors, which the adapter reads as
 * one sequence. showCarList replaces the cars and showMotorList adds to the motors. Both end by
 * stopping the refresh spinner and redrawing every row. The owner supplies the refresh and back
 * actions through the two setters.
 */
package app.shop.ui

import analytics.FontUtils
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import ir.mimelin.android.R
import splitties.views.dsl.core.Ui

/**
 * The saved vehicles screen: a back button and a pull-to-refresh list with the cars first and
 * the motorcycles after them.
 */
class CarListView(override val ctx: Context) : CarListScreen {

    sealed class ListItem {
        /** One vehicle: its name and its plate as text. */
        open class CarRow(val title: String, val plate: String) : ListItem()
    }

    interface CarItemScreen : Ui {
        fun bind(row: ListItem.CarRow)
    }

    class CarItemView(override val ctx: Context) : CarItemScreen {
        private val titleView = TextView(ctx).apply { typeface = FontUtils.medium(ctx) }
        private val plateView = TextView(ctx).apply { typeface = FontUtils.getTypeface(ctx) }

        override val root = LinearLayout(ctx).apply {
            orientation = LinearLayout.VERTICAL
            layoutDirection = View.LAYOUT_DIRECTION_RTL
            // Padding is 16dp on the sides and half that above and below; at density 2.0 that is
            // 32 px and 16 px.
            val padding = (16 * resources.displayMetrics.density).toInt()
            setPadding(padding, padding / 2, padding, padding / 2)
            addView(titleView)
            addView(plateView)
        }

        override fun bind(row: ListItem.CarRow) {
            titleView.text = row.title
            plateView.text = row.plate
        }
    }

    private val cars = ArrayList<ListItem.CarRow>()
    private val motors = ArrayList<ListItem.CarRow>()

    private inner class RowAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val item = CarItemView(parent.context)
            item.root.layoutParams = RecyclerView.LayoutParams(-1, -2)
            // The row view is stored in the tag so that onBindViewHolder can reach bind; the cast
            // there relies on it.
            return object : RecyclerView.ViewHolder(item.root) {}.also { it.itemView.tag = item }
        }

        // Positions run through the cars, then the motors: with 3 cars and 2 motors, position 3 is
        // the first motor. The joined list is rebuilt on every bind.
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder.itemView.tag as CarItemView).bind((cars + motors)[position])
        }

        override fun getItemCount() = cars.size + motors.size
    }

    private val adapter = RowAdapter()
    private val backButton = ImageButton(ctx).apply {
        setImageResource(R.drawable.arrow_back)
        setBackgroundResource(0)
    }
    private val refresh = SwipeRefreshLayout(ctx).apply {
        addView(RecyclerView(ctx).apply {
            layoutManager = LinearLayoutManager(ctx)
            adapter = this@CarListView.adapter
        })
    }

    override val root = LinearLayout(ctx).apply {
        orientation = LinearLayout.VERTICAL
        addView(backButton)
        // Height 0 with weight 1 makes the list take all the space below the back button.
        addView(refresh, LinearLayout.LayoutParams(-1, 0, 1f))
    }

    override fun showCarList(list: List<ListItem.CarRow>) = replace(cars, list)

    /** Appends [list] after the rows shown (a later page of the list). */
    override fun showMotorList(list: List<ListItem.CarRow>) = replace(motors, motors + list)

    /**
     * showMotorList passes motors + list, a new list built before the clear, so the existing motor
     * rows are kept.
     */
    private fun replace(target: ArrayList<ListItem.CarRow>, list: List<ListItem.CarRow>) {
        target.clear()
        target.addAll(list)
        refresh.isRefreshing = false
        @Suppress("NotifyDataSetChanged")
        adapter.notifyDataSetChanged()
    }

    override fun setOnRefresh(onRefresh: () -> Unit) = refresh.setOnRefreshListener(onRefresh)

    override fun setOnBack(onBack: () -> Unit) = backButton.setOnClickListener { onBack() }
}
