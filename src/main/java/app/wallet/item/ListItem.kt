/*
 * Wraps each kind of list entry model in a subtype of a sealed class that carries a string tag,
 * letting code branch on `type` or on the subclass. Six subtypes take their tags from
 * `InformationListResponse.ItemType` and the two saved variants take theirs from `SavedItemType`.
 */
package app.wallet.item

import app.model.booking.InformationListResponse
import ir.mimelin.android.data.database.repository.debitcard.DebitCard
import ir.mimelin.android.data.model.api.information.CarItem

sealed class ListItem(val type: String) {

    class NumberItem(val data: InformationListResponse.NumberItem) : ListItem(TYPE) {
        companion object {
            val TYPE = InformationListResponse.ItemType.NUMBER.type
        }
    }

    class DebitCardItem(val data: DebitCard) : ListItem(TYPE) {
        companion object {
            val TYPE = InformationListResponse.ItemType.CARD.type
        }
    }

    class BillItem(val data: InformationListResponse.BillItem) : ListItem(TYPE) {
        companion object {
            val TYPE = InformationListResponse.ItemType.BILL.type
        }
    }

    class VehicleItem(val data: CarItem) : ListItem(TYPE) {
        companion object {
            val TYPE = InformationListResponse.ItemType.CAR.type
        }
    }

    class PassengerItem(val data: InformationListResponse.PassengerItem) : ListItem(TYPE) {
        companion object {
            val TYPE = InformationListResponse.ItemType.PASSENGER.type
        }
    }

    class AddressItem(val data: InformationListResponse.AddressItem) : ListItem(TYPE) {
        companion object {
            val TYPE = InformationListResponse.ItemType.ADDRESS.type
        }
    }

    /**
     * This subtype holds the same bill model as `BillItem` but carries the saved-bill tag, so the
     * two can be told apart.
     */
    class SavedBillItem(val savedBill: InformationListResponse.BillItem) : ListItem(TYPE) {
        companion object {
            val TYPE = SavedItemType.SavedBill.type
        }
    }

    /**
     * This subtype wraps `CarItem` like `VehicleItem` but uses the saved-vehicle tag.
     */
    class SavedVehicleItem(val data: CarItem) : ListItem(TYPE) {
        companion object {
            val TYPE = SavedItemType.SavedVehicle.type
        }
    }
}
