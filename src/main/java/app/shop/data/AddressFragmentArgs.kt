package app.shop.data

import android.os.Bundle
import androidx.navigation.NavArgs
import ir.mimelin.android.data.model.api.shop.address.Address

/** Arguments of the address form: the [address] to edit, or null for a new one. */
data class AddressFragmentArgs(val address: Address? = null) : NavArgs {
    fun toBundle(): Bundle = Bundle().apply { putSerializable("address", address) }

    companion object {
        @JvmStatic
        @Suppress("DEPRECATION")
        fun fromBundle(bundle: Bundle): AddressFragmentArgs {
            bundle.classLoader = AddressFragmentArgs::class.java.classLoader
            return AddressFragmentArgs(bundle.getSerializable("address") as Address?)
        }
    }
}
