// Stand-in for the splitties views-dsl-recyclerview library (not served here): the members the app
// calls.
@file:Suppress("unused", "NOTHING_TO_INLINE")

package splitties.views.dsl.recyclerview

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import splitties.views.dsl.core.Ui
import splitties.views.dsl.core.inflate

/** A RecyclerView with vertical scrollbars, from [R.layout.recyclerview_with_scrollbars]. */
inline fun Context.recyclerView(id: Int = View.NO_ID, initView: RecyclerView.() -> Unit = {}): RecyclerView =
    inflate<RecyclerView>(R.layout.recyclerview_with_scrollbars).apply { this.id = id }.apply(initView)
inline fun View.recyclerView(id: Int = View.NO_ID, initView: RecyclerView.() -> Unit = {}) = context.recyclerView(id, initView)
inline fun Ui.recyclerView(id: Int = View.NO_ID, initView: RecyclerView.() -> Unit = {}) = ctx.recyclerView(id, initView)

/** Shows this one view as the only item of a new RecyclerView (vertical unless [horizontal]). */
fun View.wrapInRecyclerView(horizontal: Boolean = false, id: Int = View.NO_ID): RecyclerView {
    val content = this
    return context.recyclerView(id) {
        val orientation = if (horizontal) RecyclerView.HORIZONTAL else RecyclerView.VERTICAL
        layoutManager = LinearLayoutManager(context, orientation, false)
        adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = 1
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(content) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = Unit
        }
    }
}
