package ir.mimelin.android.ui.shop.cart.address.self

import address.AddressTitleView
import address.createAddressView
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import dagger.hilt.android.AndroidEntryPoint
import ir.mimelin.android.data.model.api.shop.address.Address
import ir.mimelin.android.ui.base.BaseActivity
import kotlinx.coroutines.flow.collectLatest

/**
 * Adds a delivery address, or edits (or deletes) the one it was started with: the address view
 * with its toolbar over the address form. A save or delete closes it with RESULT_OK.
 */
@AndroidEntryPoint(BaseActivity::class)
class AddressActivity : Hilt_AddressActivity() {

    private val viewModel by viewModels<AddressViewModel>()
    private lateinit var addressView: AddressTitleView

    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.attachView(this)
        val address = intent.getSerializableExtra(EXTRA_ADDRESS) as? Address
        addressView = createAddressView(bundleOf(EXTRA_ADDRESS to address), hasAddress = address != null) {
            address?.let { viewModel.deleteAddress(it) }
        }
        setContentView(addressView.root)
        lifecycleScope.launchWhenCreated {
            viewModel.saved.collectLatest {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }

    fun setToolbarTitle(title: String) = addressView.setToolbarTitle(title)

    companion object {
        const val EXTRA_ADDRESS = "address"

        /** Opens the address form for [address], or for a new address when null. */
        fun intent(context: Context, address: Address? = null): Intent =
            Intent(context, AddressActivity::class.java).putExtra(EXTRA_ADDRESS, address)
    }
}
