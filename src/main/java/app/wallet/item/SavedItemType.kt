/*
 * Defines the two string tags used by the saved list item subtypes.
 */
package app.wallet.item

enum class SavedItemType(val type: String) {
    SavedBill("savedBill"),
    SavedVehicle("savedVehicle")
}
