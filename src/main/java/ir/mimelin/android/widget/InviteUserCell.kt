package ir.mimelin.android.widget

import analytics.AndroidUtils
import analytics.FontUtils
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.inquiry.PhoneContactsLoader
import app.inquiry.PhoneContactsLoader.PhoneContact

/**
 * A phone book row of the contact screen: name (or the search match), first number and a check
 * mark. [showCheck] false hides the check mark.
 */
class InviteUserCell(context: Context, private val showCheck: Boolean) : LinearLayout(context) {

    /** The contact bound by [setUser]. */
    var contact: PhoneContact? = null
        private set

    private val nameView = TextView(context).apply {
        typeface = FontUtils.regular(context)
        textSize = 15f
        setSingleLine()
    }

    private val phoneView = TextView(context).apply {
        typeface = FontUtils.light(context)
        textSize = 12f
    }

    private val checkView = CheckBox(context).apply {
        isClickable = false
        isFocusable = false
    }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        layoutDirection = View.LAYOUT_DIRECTION_RTL
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AndroidUtils.dp(64))
        setPadding(AndroidUtils.dp(16), 0, AndroidUtils.dp(16), 0)
        val texts = LinearLayout(context).apply {
            orientation = VERTICAL
            addView(nameView)
            addView(phoneView)
        }
        addView(texts, LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        addView(checkView)
        checkView.visibility = if (showCheck) View.VISIBLE else View.GONE
    }

    /** Binds [user]; [name] (the highlighted search match) replaces the plain name when given. */
    fun setUser(user: PhoneContact, name: CharSequence?, showPhone: Boolean) {
        contact = user
        nameView.text = name ?: PhoneContactsLoader.formatName(user.firstName, user.lastName)
        phoneView.text = user.phones.firstOrNull().orEmpty()
        phoneView.visibility = if (showPhone) View.VISIBLE else View.GONE
    }

    /** [animated] fades the change in. */
    fun setChecked(checked: Boolean, animated: Boolean) {
        if (checkView.isChecked == checked) return
        checkView.isChecked = checked
        if (animated) {
            checkView.alpha = 0f
            checkView.animate().alpha(1f).setDuration(150).start()
        }
    }
}
