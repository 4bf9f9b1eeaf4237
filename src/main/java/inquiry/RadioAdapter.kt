/*
 * Shows each RadioThumbModel as a full-width radio button built in code, with the subtitle on a
 * second line when it is not empty. The adapter never changes which model is checked. A tap
 * reports the row to the listener and then redraws that row, so the listener must update the
 * model's checked flag for the change to show.
 */
package inquiry

import android.content.Context
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.model.RadioThumbModel
import com.google.android.material.radiobutton.MaterialRadioButton

/**
 * A list of radio rows, one per [RadioThumbModel] (title and subtitle, checked state, background
 * colour). A tap on a row is reported to the [OnItemClickListener]; the listener decides which row
 * is checked.
 */
class RadioAdapter(val items: ArrayList<RadioThumbModel>, private val context: Context?) :
    RecyclerView.Adapter<RadioAdapter.Holder>() {

    /**
     * Null until onItemClickListener is called; taps before then only redraw the row.
     */
    private var listener: OnItemClickListener? = null

    interface OnItemClickListener {
        /** [withHand] is true when the user tapped the row. */
        fun onItemClick(position: Int, withHand: Boolean)
    }

    fun onItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    fun addItem(item: RadioThumbModel) {
        items.add(item)
        notifyItemInserted(items.size - 1)
    }

    class Holder(val button: MaterialRadioButton) : RecyclerView.ViewHolder(button) {
        /**
         * Kept so a recycled button that showed a colour can get its original background back.
         */
        val defaultBackground = button.background
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val button = MaterialRadioButton(context ?: parent.context)
        button.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        return Holder(button)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.button.text = if (item.subTitle.isEmpty()) item.title else "${item.title}\n${item.subTitle}"
        holder.button.isChecked = item.checked
        // Zero means the model has no colour resource.
        if (item.bgColorRes != 0) {
            holder.button.setBackgroundColor(ContextCompat.getColor(holder.button.context, item.bgColorRes))
        } else {
            holder.button.background = holder.defaultBackground
        }
        holder.button.setOnClickListener {
            // The position is read at tap time because the bound position can be out of date after
            // inserts. Taps on a row with NO_POSITION are ignored.
            val current = holder.bindingAdapterPosition
            if (current != RecyclerView.NO_POSITION) {
                listener?.onItemClick(current, true)
                notifyItemChanged(current)
            }
        }
    }

    override fun getItemCount(): Int = items.size
}
