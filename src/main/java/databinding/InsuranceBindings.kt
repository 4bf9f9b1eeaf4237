package databinding

/** The damage count step's binding under the name its fragment uses. */
typealias FragmentThirdPartyDamageCountBinding = app.binding.RadioOptionsBindingBase

/** The finalize step's binding under the name its fragment uses. */
typealias BimeBazaarFinalizeBinding = app.binding.TransactionDetailBindingBase
