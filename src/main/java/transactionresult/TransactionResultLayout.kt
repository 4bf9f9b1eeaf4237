/*
 * Builds the transaction result screen in code as a right-to-left CoordinatorLayout. The layout
 * holds a scrolling column and a share panel pinned over its bottom edge. The column holds a
 * header with close and support buttons, the purchase status, a dashed divider, the cash-back view
 * and the detail rows. Constructor callbacks are wired into the buttons and child views once,
 * during construction. After that, callers fill the screen only through setTransaction and
 * setRows. Properties initialize top to bottom, so every child view must be declared above root,
 * which adds them.
 */
package transactionresult

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RectShape
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import app.appbar.createIconButton
import app.appbar.dpToPx
import com.google.android.material.button.MaterialButton
import ir.mimelin.android.data.model.api.transaction.Transaction
import ir.mimelin.android.ui.transactions.transactionResult.CacheBack
import ir.mimelin.android.ui.transactions.transactionResult.PurchaseStatus
import ir.mimelin.android.ui.transactions.transactionResult.ShareTransaction
import ir.mimelin.android.ui.transactions.transactionResult.TransactionData
import ir.mimelin.android.ui.useful.models.BottomSheetRowDataModel
import splitties.views.dsl.material.R

class TransactionResultLayout(
    override val ctx: Context,
    supportListener: () -> Unit,
    closeListener: () -> Unit,
    shareReceiptListener: (Transaction) -> Unit,
    downloadListener: (Transaction) -> Unit,
    repeatTransactionListener: (Transaction) -> Unit,
    showInquiryResult: (Transaction) -> Unit,
    private val copyListener: (String) -> Unit
) : TransactionResultView {

    /**
     * The close button is a fixed 32dp icon button whose tap only invokes closeListener.
     */
    private val closeButton: MaterialButton = ctx.createIconButton(
        2131231168,
        2131099781,
        dpToPx(32),
        2131099778
    ).apply {
        setOnClickListener { closeListener() }
    }

    private val supportButton: MaterialButton = run {
        // This dimension is read once and used for the corner radius, and the same resource also
        // sets the button height below.
        val radius = ctx.resources.getDimension(2131165281).toInt()
        val styledContext = sq.b_2.a(qq.b_2(ctx).a())
        MaterialButton(
            oq.b_2.b(styledContext, 0),
            null,
            R.attr.Widget_MaterialComponents_Button_UnelevatedButton_Icon
        ).apply {
            id = -1
            id = -1
            includeFontPadding = false
            setIconTintResource(2131099781)
            typeface = ResourcesCompat.getFont(context, 2131296263)
            textSize = 14f
            setText(2131952022)
            iconGravity = MaterialButton.ICON_GRAVITY_END
            setTextColor(jq.a_2.a(context, 2131099781))
            iconGravity = MaterialButton.ICON_GRAVITY_END
            // Dp values become pixels by multiplying by density and truncating, so at density 2.75
            // the 24dp icon is 66px and the 8dp padding is 22px.
            iconSize = (context.resources.displayMetrics.density * 24).toInt()
            iconPadding = (8 * context.resources.displayMetrics.density).toInt()
            // Zeroing MaterialButton's default top and bottom insets lets the background fill the
            // full height set below.
            insetBottom = 0
            insetTop = 0
            setRippleColorResource(2131099896)
            setIconResource(2131231400)
            cornerRadius = radius
            setHeight(context.resources.getDimension(2131165281).toInt())
            // Enabled and disabled background colors
            backgroundTintList = ColorStateList(
                arrayOf(
                    intArrayOf(android.R.attr.state_enabled),
                    intArrayOf(-android.R.attr.state_enabled)
                ),
                intArrayOf(
                    ContextCompat.getColor(context, 2131099778),
                    ContextCompat.getColor(context, 2131099823)
                )
            )
            // The tint is the same color resource as setIconTintResource above, and the later
            // assignment is the one that stays.
            iconTint = ContextCompat.getColorStateList(context, 2131099781)
            setOnClickListener { supportListener() }
        }
    }

    // Dashed stroke used as the separator line
    private val dividerDrawable: ShapeDrawable = ShapeDrawable(RectShape()).apply {
        paint.color = Color.parseColor("#D9D9D9")
        // With STROKE style only the rectangle's outline is painted, so no fill covers the dashes.
        paint.style = Paint.Style.STROKE
        // The dash pattern is 4dp on and 5dp off with no phase offset, so at density 3 that is
        // 12px dashes with 15px gaps.
        paint.pathEffect = DashPathEffect(
            floatArrayOf(
                ctx.resources.displayMetrics.density * 4f,
                ctx.resources.displayMetrics.density * 5f
            ),
            0f
        )
    }

    /**
     * The divider has no content of its own and is just the dashed drawable as background, with
     * its 1dp height coming from dividerParams in root.
     */
    private val divider: View = oq.b_2.a(ctx).a(View::class.java, oq.b_2.b(ctx, 0)).apply {
        id = -1
        background = dividerDrawable
    }

    /**
     * These child views must be built before root, because root adds them and any property
     * declared after root would still be null there.
     */
    private val purchaseStatus: PurchaseStatus = PurchaseStatus(ctx)

    private val cacheBack: CacheBack = CacheBack(ctx)

    /**
     * copyListener is handed only to transactionData, and this class never calls it directly.
     */
    private val transactionData: TransactionData = TransactionData(ctx, copyListener)

    /**
     * The four transaction callbacks go to the share panel, which receives the transaction itself
     * later through setTransaction.
     */
    private val shareTransaction: ShareTransaction = ShareTransaction(
        ctx,
        shareReceiptListener,
        downloadListener,
        repeatTransactionListener,
        showInquiryResult
    )

    override val root: CoordinatorLayout = CoordinatorLayout(oq.b_2.b(ctx, 0)).apply {
        id = -1
        // RTL is forced whatever the locale, so in the header START means the right edge (close
        // button) and END means the left edge (support button).
        layoutDirection = View.LAYOUT_DIRECTION_RTL

        val scrollView = ScrollView(context)
        // The 96dp bottom padding adds scroll room at the end of the column, space that the share
        // panel pinned to the bottom overlays.
        scrollView.setPadding(
            scrollView.paddingLeft,
            scrollView.paddingTop,
            scrollView.paddingRight,
            (96 * scrollView.context.resources.displayMetrics.density).toInt()
        )

        val content = LinearLayout(oq.b_2.b(scrollView.context, 0))
        content.id = -1
        content.orientation = LinearLayout.VERTICAL

        // Header row: close button at the start, support button at the end
        val header = FrameLayout(oq.b_2.b(content.context, 0))
        header.id = -1
        // The close button's layout size is a fixed 32dp square, matching the size passed to
        // createIconButton.
        val closeParams = FrameLayout.LayoutParams(
            (header.context.resources.displayMetrics.density * 32).toInt(),
            (32 * header.context.resources.displayMetrics.density).toInt()
        )
        closeParams.gravity = Gravity.START or Gravity.CENTER_VERTICAL
        header.addView(closeButton, closeParams)
        val supportParams = FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
        supportParams.gravity = Gravity.END or Gravity.CENTER_VERTICAL
        header.addView(supportButton, supportParams)

        val headerParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        headerParams.topMargin = (content.context.resources.displayMetrics.density * 16).toInt()
        headerParams.leftMargin = (18 * content.context.resources.displayMetrics.density).toInt()
        // The right margin copies the left one, so the header is inset 18dp on both sides.
        headerParams.rightMargin = headerParams.leftMargin
        content.addView(header, headerParams)

        val statusParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        statusParams.topMargin = (20 * content.context.resources.displayMetrics.density).toInt()
        content.addView(purchaseStatus, statusParams)

        // The height truncates, so on a 0.75-density screen 1dp becomes 0px and the divider is not
        // drawn.
        val dividerParams = LinearLayout.LayoutParams(
            MATCH_PARENT,
            (1 * content.context.resources.displayMetrics.density).toInt()
        )
        dividerParams.topMargin = (content.context.resources.displayMetrics.density * 16).toInt()
        dividerParams.leftMargin = (content.context.resources.displayMetrics.density * 24).toInt()
        dividerParams.rightMargin = dividerParams.leftMargin
        content.addView(divider, dividerParams)

        // The cash-back view gets no margins and sits directly under the divider.
        content.addView(cacheBack, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))

        val dataParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        dataParams.topMargin = (content.context.resources.displayMetrics.density * 24).toInt()
        content.addView(transactionData, dataParams)

        val contentParams = FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
        contentParams.gravity = -1
        scrollView.addView(content, contentParams)

        val scrollParams = CoordinatorLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        scrollParams.gravity = Gravity.NO_GRAVITY
        addView(scrollView, scrollParams)

        // Share actions stay pinned to the bottom
        val shareParams = CoordinatorLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        shareParams.gravity = Gravity.NO_GRAVITY
        shareParams.bottomMargin = (15 * context.resources.displayMetrics.density).toInt()
        shareParams.leftMargin = (16 * context.resources.displayMetrics.density).toInt()
        shareParams.rightMargin = shareParams.leftMargin
        // This second gravity assignment replaces the NO_GRAVITY set above, and BOTTOM is what
        // pins the panel.
        shareParams.gravity = Gravity.BOTTOM
        // The share panel is added after the scroll view, directly to the coordinator, so it stays
        // in place while the column scrolls.
        addView(shareTransaction, shareParams)
    }

    override fun setRows(data: List<BottomSheetRowDataModel>) {
        // Rows go only to the detail view, independently of setTransaction, so either call may
        // come first.
        transactionData.bindRows(data)
    }

    /**
     * The same transaction is forwarded to status, share panel and cash-back, while the detail
     * view's content comes only from setRows.
     */
    override fun setTransaction(transaction: Transaction) {
        purchaseStatus.setTransaction(transaction)
        shareTransaction.setTransaction(transaction)
        cacheBack.setTransaction(transaction)
    }
}
