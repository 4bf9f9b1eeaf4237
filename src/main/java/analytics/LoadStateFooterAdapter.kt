package analytics

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.paging.LoadState
import androidx.paging.LoadStateAdapter
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import ir.mimelin.android.R
import loading.createLoadingUi

/**
 * Header / footer row of a paged list: the loading animation while a page loads, a retry button
 * when it failed. [isShopSection] picks the shop's loading animation.
 */
class LoadStateFooterAdapter(
    private val isShopSection: Boolean,
    private val retry: () -> Unit,
) : LoadStateAdapter<LoadStateFooterAdapter.Holder>() {

    /** The app's (not the shop's) loading row; [onRetry] runs on the retry button. */
    constructor(onRetry: () -> Unit) : this(false, onRetry)

    class Holder(val frame: FrameLayout, val loading: View, val retryButton: MaterialButton) :
        RecyclerView.ViewHolder(frame)

    override fun onCreateViewHolder(parent: ViewGroup, loadState: LoadState): Holder {
        val ctx = parent.context
        val frame = FrameLayout(ctx).apply {
            layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        val size = (48 * ctx.resources.displayMetrics.density).toInt()
        val loading = ctx.createLoadingUi(isShopSection, loadingSize = size).root
        val button = MaterialButton(ctx).apply { setText(R.string.retry) }
        val center = { FrameLayout.LayoutParams(-2, -2, Gravity.CENTER) }
        frame.addView(loading, center())
        frame.addView(button, center())
        return Holder(frame, loading, button)
    }

    override fun onBindViewHolder(holder: Holder, loadState: LoadState) {
        holder.loading.visibility = if (loadState is LoadState.Loading) View.VISIBLE else View.GONE
        holder.retryButton.visibility = if (loadState is LoadState.Error) View.VISIBLE else View.GONE
        holder.retryButton.setOnClickListener { retry() }
    }
}
