package account

import java.io.Serializable

/** The phone numbers used recently, newest last, at most 10. */
data class UsedNumbers(val numbers: ArrayList<ContactInfo> = arrayListOf()) : Serializable {

    /** The numbers kept on the device, shown pinned beside the user's contacts. */
    fun getSavedContacts(): ArrayList<ContactInfo> = numbers
}
