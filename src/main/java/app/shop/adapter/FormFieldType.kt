/*
 * Names the kinds of form field, each with the string key used in field data and an order number
 * used as a list view type, and looks a type up by either.
 */
package app.shop.adapter

import java.util.Locale

enum class FormFieldType(val value: String, val order: Int) {
    Text("text", 0),
    LongText("longText", 2),
    Date("date", 3),
    Time("time", 4),
    Number("number", 5),
    Phone("phone", 6),
    Mobile("mobile", 7),
    Email("email", 8),
    List("list", 8),
    City("city", 9),
    Province("province", 10),
    ChipGroup("chipGroup", 11),
    SwitchButton("switchButton", 12),
    Picture("picture", 13),
    CheckList("checkList", 14),
    RadioGroup("radioGroup", 15),
    EmptyRow("emptyRow", 16),
    Space("space", 17),
    Header("header", -1),
    ConfirmButton("confirmButton", 19),
    CancelButton("cancelButton", 20),
    Divider("divider", 21),
    File("file", 22);

    companion object {
        /**
         * A linear scan returns the first constant with that order, so 8 gives Email rather than
         * List; numbers no constant uses, such as 1, give null.
         */
        fun fromOrder(type: Int): FormFieldType? {
            for (value in values()) {
                if (value.order == type) {
                    return value
                }
            }
            return null
        }

        // Maps e.g. "text" to the constant Text
        fun fromValue(value: String) = valueOf(value.capitalize(Locale.ENGLISH))

        /** The type of a list row's view type ([fromOrder]). */
        fun fromViewType(viewType: Int): FormFieldType? = fromOrder(viewType)

        /** The type named by a field's type key ([fromValue]). */
        fun fromKey(key: String): FormFieldType = fromValue(key)
    }
}
