package app.inquiry

import android.os.Handler
import android.os.Looper
import android.provider.ContactsContract
import ir.mimelin.android.Base
import java.util.concurrent.Executors

/**
 * Reads the phone book (needs READ_CONTACTS): every contact with its phone numbers, read on a
 * background thread and handed to the caller on the main thread.
 */
class PhoneContactsLoader private constructor() {

    /** A phone book entry; [key] is the contact's lookup key. */
    data class PhoneContact(
        val key: String,
        val firstName: String?,
        val lastName: String?,
        val phones: ArrayList<String>,
    )

    private val executor = Executors.newSingleThreadExecutor()
    private val mainHandler = Handler(Looper.getMainLooper())

    /** Loads the contacts that have at least one number; an unreadable phone book gives none. */
    fun load(onLoaded: (List<PhoneContact>) -> Unit) {
        executor.execute {
            val contacts = try {
                readContacts()
            } catch (e: SecurityException) {
                emptyList()
            }
            mainHandler.post { onLoaded(contacts) }
        }
    }

    private fun readContacts(): List<PhoneContact> {
        val byKey = LinkedHashMap<String, PhoneContact>()
        val columns = arrayOf(
            ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY,
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER,
        )
        Base.appContext.contentResolver.query(
            ContactsContract.CommonDataKinds.Phone.CONTENT_URI, columns, null, null, null
        )?.use { cursor ->
            while (cursor.moveToNext()) {
                val key = cursor.getString(0) ?: continue
                val number = cursor.getString(2)?.filter { it.isDigit() || it == '+' } ?: continue
                if (number.isEmpty()) continue
                val contact = byKey.getOrPut(key) {
                    val name = cursor.getString(1)?.trim().orEmpty()
                    val space = name.indexOf(' ')
                    PhoneContact(
                        key,
                        if (space < 0) name else name.substring(0, space),
                        if (space < 0) null else name.substring(space + 1),
                        ArrayList(),
                    )
                }
                if (number !in contact.phones) contact.phones.add(number)
            }
        }
        return ArrayList(byKey.values)
    }

    companion object {
        @get:JvmName("sharedInstance")
        private val instance by lazy { PhoneContactsLoader() }

        @JvmStatic
        fun getInstance(): PhoneContactsLoader = instance

        /** "first last", or whichever part is known. */
        @JvmStatic
        fun formatName(firstName: String?, lastName: String?): String =
            listOfNotNull(firstName, lastName).filter { it.isNotBlank() }.joinToString(" ")
    }
}
