/*
 * Shows a list of items inside a rounded card, with a close button above the list and a confirm
 * button below it. The adapter, the list and both buttons are built in the constructor, so
 * setItems and setOnAcceptListener can be called before show(). onCreate then places those same
 * view instances into the card. Close and confirm both dismiss the dialog, and confirm then passes
 * the dialog to the caller's listener. The dialog is cancelable, so a back press also closes it.
 */
package app.ui.dialog

import android.app.AlertDialog
import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.appbar.ButtonFactory
import app.terms.ItemAdapter
import app.terms.ListItem
import colors.ColorResolver
import ir.mimelin.android.R
import splitties.dimensions.dip
import splitties.dimensions.dp
import splitties.views.dsl.core.frameLayout
import splitties.views.dsl.core.linearLayout
import splitties.views.dsl.material.MaterialComponentsStyles
import splitties.views.dsl.material.materialCardView
import splitties.views.dsl.recyclerview.recyclerView

class ItemListDialog(ctx: Context) : AlertDialog(ctx) {

    /**
     * Pixel size of the shared button radius dimension, truncated to Int because
     * MaterialButton.cornerRadius takes whole pixels.
     */
    private val baseRadius = ctx.resources.getDimension(R.dimen.base_button_radius).toInt()
    /**
     * One adapter serves every setItems call; it is attached to the RecyclerView there, not here.
     */
    private var adapter: ItemAdapter = ItemAdapter()

    /**
     * Vertical, non-reversed list; fading edges are off so the first and last rows are drawn at
     * full strength against the card.
     */
    private val recyclerView: RecyclerView = ctx.recyclerView {
        layoutManager = LinearLayoutManager(null, LinearLayoutManager.VERTICAL, false)
        isVerticalFadingEdgeEnabled = false
    }

    private val closeButton = ButtonFactory.IconMaterialButton(
        ctx,
        R.drawable.ic_bulleted_list,
        R.color.colorHighContrastBackground,
        iconTint = R.color.colorBackground
    ).apply {
        // Only dismisses; the accept listener is not invoked on this path.
        setOnClickListener { onCloseClick(it) }
    }

    /**
     * Until setOnAcceptListener is called this button has no click listener, so tapping it neither
     * dismisses the dialog nor reports anything.
     */
    private val acceptButton = MaterialComponentsStyles(ctx).button.unelevated {

        setIncludeFontPadding(false)
        setTextColor(ColorResolver.getColor(context, R.color.colorBackground))
        typeface = ResourcesCompat.getFont(context, R.font.font_medium)
        textSize = 14F
        setText(R.string.transaction_button_ok)
        insetBottom = 0
        insetTop = 0
        setRippleColorResource(R.color.colorMainLightDarkRipple)
        cornerRadius = baseRadius
        height = context.resources.getDimension(R.dimen.base_button_radius).toInt()

        // Enabled draws colorPositive and disabled draws colorMain; the negated state_enabled
        // entry matches the disabled state, and the first matching entry wins.
        backgroundTintList = ColorStateList(
            arrayOf(
                intArrayOf(android.R.attr.state_enabled),
                intArrayOf(-android.R.attr.state_enabled)
            ),
            intArrayOf(
                ContextCompat.getColor(context, R.color.colorPositive),
                ContextCompat.getColor(context, R.color.colorMain)
            )
        )

    }


    /**
     * Dismisses first and only then invokes the listener with this dialog, so the listener runs
     * with the dialog already closed.
     */
    private fun onAcceptClick(acceptListener: (dialog: ItemListDialog) -> Unit, view: View) {
        dismiss()
        acceptListener.invoke(this)
    }


    private fun onCloseClick(view: View) {
        dismiss()
    }


    /**
     * A view holds one click listener, so a later call replaces the earlier accept listener;
     * returns this dialog for chaining.
     */
    fun setOnAcceptListener(acceptListener: (d: ItemListDialog) -> Unit): AlertDialog = apply {
        acceptButton.setOnClickListener { onAcceptClick(acceptListener, it) }
    }

    /**
     * Until the first call the list has no adapter and shows nothing; later calls reattach the
     * same adapter and submit the new list to it.
     */
    fun setItems(list: ArrayList<ListItem>) {
        recyclerView.adapter = adapter
        adapter.submitList(list)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Clearing the window background leaves only the card's rounded shape visible instead of
        // the default dialog frame.
        window?.setBackgroundDrawable(null)
        setCancelable(true)

        this@ItemListDialog.apply {
            setContentView(context.frameLayout(id = View.NO_ID) {
                // Keeps the existing vertical padding and insets the card 36dip from each side of
                // the window.
                setPadding(dip(36), paddingTop, dip(36), paddingBottom)
                addView(materialCardView(id = View.NO_ID) {
                    radius = dp(20)
                    elevation = 0F
                    // Right-to-left direction is inherited by the card's children, so END gravity
                    // and start/end margins inside it resolve mirrored.
                    layoutDirection = View.LAYOUT_DIRECTION_RTL
                    addView(linearLayout {
                        orientation = LinearLayout.VERTICAL

                        addView(frameLayout {
                            addView(closeButton, FrameLayout.LayoutParams(
                                dip(32), dip(32)
                            ).apply {
                                gravity = Gravity.END or Gravity.CENTER
                                leftMargin = dip(12)
                                rightMargin = dip(12)
                            })
                        }, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))

                        addView(recyclerView, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))

                        addView(acceptButton, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                            // The 42dip top margin separates the confirm button from the last list
                            // row.
                            topMargin = dip(42)
                            leftMargin = dip(16)
                            rightMargin = dip(16)
                        })
                    }, FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                        gravity = FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY
                        topMargin = dip(10)
                        bottomMargin = dip(28)
                    })

                }, FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                    gravity = FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY
                })
            })
        }

    }
}
