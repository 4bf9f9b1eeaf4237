package addresscontract

import ir.mimelin.android.data.model.api.shop.address.Address
import kotlinx.coroutines.flow.StateFlow
import response.ExtraInfoResponse

/** The user's addresses and the delivery details sent for the carts. */
interface AddressContract {
    /** Null until loaded; an empty list when the user has none. */
    val addresses: StateFlow<ArrayList<Address>?>

    /** The answer to the last delivery details sent; null before sending or after a failure. */
    val extraInfo: StateFlow<ExtraInfoResponse?>
}
