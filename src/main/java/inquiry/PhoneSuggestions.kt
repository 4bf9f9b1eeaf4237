package inquiry

import account.ContactInfo

/** The numbers offered while typing a phone number. */
interface PhoneSuggestions {

    interface Listener {
        /** The user's [saved] and [recently] used numbers, and the user's own number ("" if unknown). */
        fun onSuggestionsLoaded(saved: ArrayList<ContactInfo>, recently: ArrayList<ContactInfo>, userPhone: String)
    }
}
