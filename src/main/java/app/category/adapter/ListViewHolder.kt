package app.category.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A row of [CategoryAdapter] whose root is [view], bound to one [DATA] item. */
abstract class ListViewHolder<DATA, V : View>(val view: V) : RecyclerView.ViewHolder(view) {
    abstract fun bind(data: DATA)
}
