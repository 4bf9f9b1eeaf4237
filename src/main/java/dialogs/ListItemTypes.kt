package dialogs

import android.content.Context
import app.inquiry.InquiryAdapter
import app.ui.sheet.ConfirmSheet
import app.ui.sheet.createConfirmSheet

/**
 * The choice offered for a past inquiry's fine: a title, a warning and two buttons (e.g.
 * "inquire again" and "pay"), each reporting the selected row.
 */
class ListItemTypes(context: Context) {

    private val sheet: ConfirmSheet = createConfirmSheet(context)
    private var selected: InquiryAdapter.InquiryItem? = null
    private var onFirst: ((InquiryAdapter.InquiryItem) -> Unit)? = null
    private var onSecond: ((InquiryAdapter.InquiryItem) -> Unit)? = null

    init {
        sheet.setButtonListeners({ selected?.let { onFirst?.invoke(it) } }, { selected?.let { onSecond?.invoke(it) } })
    }

    fun setButtonTexts(title: String, description: String, firstButton: String, secondButton: String) =
        sheet.bindTexts(title, description, firstButton, secondButton)

    /** The row the buttons act on. */
    fun setSelectedItem(item: InquiryAdapter.InquiryItem) {
        selected = item
    }

    fun setButtonsListener(
        first: (InquiryAdapter.InquiryItem) -> Unit,
        second: (InquiryAdapter.InquiryItem) -> Unit,
    ) {
        onFirst = first
        onSecond = second
    }

    fun show() = sheet.show()

    fun dismiss() = sheet.dismiss()
}
