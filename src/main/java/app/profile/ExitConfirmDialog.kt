/*
 * Shows a bottom sheet asking whether to exit, built in code with Splitties rather than XML: a
 * right-to-left column holding the question and a row of two equal-width buttons. The caller
 * supplies both actions through setCallbacks. The buttons only invoke those stored lambdas and do
 * not dismiss the sheet themselves. If setCallbacks is never called, both buttons do nothing.
 */
package app.profile

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import app.appbar.createButton
import app.resources.resolveColor
import app.styles.applyDefaults
import app.views.setBackgroundByRes
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import ir.mimelin.android.R
import splitties.dimensions.dip
import splitties.views.dsl.core.add
import splitties.views.dsl.core.lParams
import splitties.views.dsl.core.linearLayout
import splitties.views.dsl.core.matchParent
import splitties.views.dsl.core.textView
import splitties.views.dsl.core.wrapContent
import splitties.views.dsl.material.MaterialComponentsStyles
import splitties.views.onClick

class ExitConfirmDialog : BottomSheetDialogFragment() {
    /**
     * Kept only in memory on this instance; a null value makes the matching button a no-op.
     */
    private var onOkClickListener: (() -> Unit)? = null
    private var onCancelClickListener: (() -> Unit)? = null

    /**
     * Returns this, so a caller can chain ExitConfirmDialog().setCallbacks(ok, cancel) before
     * showing it.
     */
    fun setCallbacks(
        onOkClickListener: () -> Unit,
        onCancelClickListener: () -> Unit
    ): ExitConfirmDialog {
        this.onOkClickListener = onOkClickListener
        this.onCancelClickListener = onCancelClickListener
        return this
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): LinearLayout {
        // Views are built on the activity context, so requireActivity throws if the fragment is
        // not attached at this point.
        return with(requireActivity()) {
            linearLayout {
                orientation = LinearLayout.VERTICAL
                // Forces right-to-left, so the first button (confirm) sits on the right and every
                // marginEnd points left, whatever the device locale.
                layoutDirection = View.LAYOUT_DIRECTION_RTL
                setBackgroundByRes(R.drawable.shape_dialog)
                add(textView {
                    text = "آیا می\u200cخواهید خارج شوید؟"
                    textSize = 16.0f
                    setTextColor(context.resolveColor(2131099783))
                    applyDefaults()
                }, lParams(matchParent, wrapContent) {
                    topMargin = dip(24)
                })
                add(linearLayout {
                    // The confirm button is a filled Material button styled inline. Its background
                    // tint is a two-state list: one color when enabled, another when disabled.
                    add(MaterialComponentsStyles(context).button.unelevated {
                        id = View.NO_ID
                        includeFontPadding = false
                        setTextColor(context.resolveColor(2131099926))
                        typeface = ResourcesCompat.getFont(context, 2131296263)
                        setTextSize(14.0f)
                        setText(2131953646)
                        insetBottom = 0
                        insetTop = 0
                        setRippleColorResource(R.color.colorPrimaryButtonRipple)
                        // Corner radius and height read the same dimension, so changing that
                        // resource changes both.
                        cornerRadius =
                            resources.getDimension(2131165281)
                                .toInt()
                        setHeight(
                            resources.getDimension(2131165281)
                                .toInt()
                        )
                        setBackgroundTintList(
                            ColorStateList(
                                arrayOf(
                                    intArrayOf(android.R.attr.state_enabled),
                                    intArrayOf(-android.R.attr.state_enabled)
                                ),
                                intArrayOf(
                                    ContextCompat.getColor(
                                        context,
                                        2131099895
                                    ),
                                    ContextCompat.getColor(context, 2131099823)
                                )
                            )
                        )
                        onClick {
                            onOkClickListener?.invoke()
                        }
                    }, lParams(width = 0, height = wrapContent) {
                        // Width 0 with weight 1 on both buttons splits the row evenly. Each button
                        // also keeps an 8dp end margin, which in RTL is its left side.
                        weight = 1f
                        marginEnd = dip(8)
                    })
                    // The cancel button comes from the shared createButton helper, so its look
                    // follows that helper rather than the inline style above.
                    add(context.createButton(R.string.cancel).apply {
                        onClick {
                            onCancelClickListener?.invoke()
                        }
                    }, lParams(width = 0, height = wrapContent) {
                        weight = 1f
                        marginEnd = dip(8)
                    })
                }, lParams(matchParent, wrapContent) {
                    bottomMargin = dip(24)
                    topMargin = dip(24)
                    leftMargin = dip(16)
                    rightMargin = dip(16)
                })
            }
        }
    }
}
