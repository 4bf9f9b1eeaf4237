/*
 * Creates an AddressView from this context and returns it typed only as AddressTitleView, so
 * callers get the BaseView members and setToolbarTitle.
 */
package address

import android.content.Context
import android.os.Bundle

fun Context.createAddressView(
    bundle: Bundle,
    hasAddress: Boolean,
    onDeleteAddress: () -> Unit
): AddressTitleView = AddressView(
    ctx = this,
    bundle = bundle,
    hasAddress = hasAddress,
    onDeleteAddress = onDeleteAddress
)
