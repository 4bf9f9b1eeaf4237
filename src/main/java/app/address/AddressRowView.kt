/*
 * Builds one right-to-left checkout row in code: a radio, a column with the address title and a
 * joined address line, and an edit button. The caller attaches its handlers after construction;
 * selection fires from both the radio and the whole row.
 */
package app.address

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.shop.address.Address

/** One address of the checkout list: picked with its radio (or a tap on the row), edited with its button. */
class AddressRowView(override val ctx: Context, address: Address, selected: Boolean) : AddressView {
    private val radio = RadioButton(ctx).apply { isChecked = selected }
    private val editButton = MaterialButton(ctx).apply { setText(R.string.edit) }

    override val root = LinearLayout(ctx).apply {
        layoutDirection = View.LAYOUT_DIRECTION_RTL
        addView(radio)
        // Width 0 with weight 1 makes the text column fill whatever space the radio and the edit
        // button leave.
        addView(LinearLayout(ctx).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(ctx).apply { text = address.title; textSize = 13f })
            addView(TextView(ctx).apply {
                // Null parts are dropped before joining with an Arabic comma: province Tehran, no
                // city and address X give "Tehran، X".
                text = listOfNotNull(address.province?.title, address.city?.nameEn, address.address).joinToString("، ")
                textSize = 11f
            })
        }, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        addView(editButton)
    }

    /**
     * Sets handlers on two views; calling this again replaces both.
     */
    fun setOnSelectListener(listener: () -> Unit) {
        radio.setOnClickListener { listener() }
        root.setOnClickListener { listener() }
    }

    fun setOnEditListener(listener: () -> Unit) = editButton.setOnClickListener { listener() }
}
