package motorfines

import android.content.Context
import android.widget.EditText
import inquiry.MotorFinesInquiryRequest
import ui.motorfines.MotorFinesView

/**
 * The motorcycle fines form: [onBack] when the keyboard should go away, [onSubmit] with the
 * filled request, [onShowKeyboard] for a focused field and [onFetchMarkup] for the guide.
 */
fun Context.createMotorFinesView(
    onBack: () -> Unit,
    onSubmit: (MotorFinesInquiryRequest) -> Unit,
    onShowKeyboard: (EditText) -> Unit,
    onFetchMarkup: () -> Unit,
): MotorFinesView = MotorFinesView(onBack, onSubmit, onShowKeyboard, onFetchMarkup)
