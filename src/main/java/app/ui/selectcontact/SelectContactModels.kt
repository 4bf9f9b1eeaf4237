package app.ui.selectcontact

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color

/** A row of the contact picker: a phone-book contact, a loading placeholder, or a sent result. */
sealed class BankView {

    /**
     * A phone-book contact. [checked] is held in Compose state, so flipping it with [setChecked]
     * redraws its row and chip.
     */
    class Contact(
        val name: String,
        val subtitle: String,
        val phoneNumber: String,
        val color: Color,
        val photo: String?,
        val enabled: Boolean,
    ) : BankView() {
        private val checkedState = mutableStateOf(false)

        val checked: Boolean get() = checkedState.value

        fun setChecked(checked: Boolean) {
            checkedState.value = checked
        }
    }

    /** An empty row drawn while the phone book loads. */
    object Placeholder : BankView()

    /** One number of a pre-registration result; [isSelected] is true when it was pre-registered. */
    data class Item(val name: String, val phoneNumber: String, val isSelected: Boolean) : BankView()
}

/** The send button: [Loading] while a request runs, else [Counter] (shows "checked/limit"). */
sealed class SendState {
    object Loading : SendState()
    object Counter : SendState()
}

/** One-off events of the contact picker. */
sealed class SelectContactEvent {
    /** A snackbar with the string [str] if set, else [message], else the network error. */
    data class ShowError(val str: Int? = null, val message: String? = null) : SelectContactEvent()

    /** Opens the result screen with each sent number. */
    data class ShowResult(val payload: List<BankView.Item>) : SelectContactEvent()
}
