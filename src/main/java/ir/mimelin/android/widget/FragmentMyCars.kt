/*
 * Places a full-size RecyclerView with a floating add button over its bottom-start corner. setData
 * replaces the items and refreshes the whole adapter. The adapter builds each row from code as a
 * weighted TextView plus an edit ImageButton, and binding finds those two children by index. Row
 * taps and edit taps hand the row's ListItem to the listeners, which are read at tap time, so
 * listeners set after setData still work.
 */
package ir.mimelin.android.widget

import analytics.FontUtils
import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.wallet.item.ListItem
import com.google.android.material.floatingactionbutton.FloatingActionButton
import ir.mimelin.android.R
import recycler.CarListItem

/**
 * The my-cars screen: the saved plates, vehicle cards and driving licences, each row with its
 * title and number and an edit button, and a button to add a new one.
 */
class FragmentMyCars(context: Context) : FrameLayout(context) {

    private var onItemClick: ((ListItem) -> Unit)? = null
    private var onEditClick: ((ListItem) -> Unit)? = null
    /**
     * The backing list is owned by this view. setData copies the elements into it, so later
     * changes to the passed list don't show.
     */
    private val items = ArrayList<CarListItem>()
    private val addButton = FloatingActionButton(context).apply { setImageResource(R.drawable.ic_plus) }

    private val adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val pad = (16 * resources.displayMetrics.density).toInt()
            val row = LinearLayout(parent.context).apply {
                layoutParams = RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                gravity = Gravity.CENTER_VERTICAL
                setPadding(pad, pad / 2, pad, pad / 2)
                addView(TextView(parent.context).apply {
                    typeface = FontUtils.getTypeface(context)
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                }, LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
                addView(ImageButton(parent.context).apply {
                    setImageResource(R.drawable.ic_edit_fill)
                    setBackgroundResource(0)
                })
            }
            return object : RecyclerView.ViewHolder(row) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Every item must be a CarListItem.SavedCar; any other kind fails this cast.
            val item = (items[position] as CarListItem.SavedCar).item
            val row = holder.itemView as LinearLayout
            (row.getChildAt(0) as TextView).text = describe(item)
            row.setOnClickListener { onItemClick?.invoke(item) }
            row.getChildAt(1).setOnClickListener { onEditClick?.invoke(item) }
        }
    }

    init {
        addView(RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@FragmentMyCars.adapter
        }, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        val margin = (16 * resources.displayMetrics.density).toInt()
        // With BOTTOM and START gravity, the button sits at the bottom-left in LTR and the
        // bottom-right in RTL, 16dp from the edges.
        addView(addButton, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.START).apply {
            setMargins(margin, margin, margin, margin)
        })
    }

    /** The row text: the title over the plate, card or licence number. */
    private fun describe(item: ListItem): String {
        // Only SavedVehicleItem rows get text; any other item shows an empty row.
        val data = (item as? ListItem.SavedVehicleItem)?.data ?: return ""
        val car = data.car
        val plate = (car?.carPlateNumber ?: car?.motorPlateNumber)?.let {
            // Missing plate parts are dropped. For example, left 12, alphabet B, mid 345 and right
            // 67 give 12 B 345 67.
            listOfNotNull(it.left, it.alphabet, it.mid, it.right).joinToString(" ")
        }
        // Falls through the car plate, motor plate, licence, card and VIN numbers, ending in an
        // empty string, so number is never null.
        val number = plate ?: car?.licenseNumber ?: car?.carCardNumber ?: car?.vinNumber ?: ""
        // A null title leaves only the number. With a title and a blank number, the text is the
        // title followed by an empty second line.
        return listOfNotNull(data.title, number).joinToString("\n")
    }

    fun setData(data: ArrayList<CarListItem>) {
        items.clear()
        items.addAll(data)
        adapter.notifyDataSetChanged()
    }

    fun setItemClickListener(listener: (ListItem) -> Unit) {
        onItemClick = listener
    }

    fun setEditClickListener(listener: (ListItem) -> Unit) {
        onEditClick = listener
    }

    fun setOnAddBtnClickListener(listener: () -> Unit) = addButton.setOnClickListener { listener() }
}
