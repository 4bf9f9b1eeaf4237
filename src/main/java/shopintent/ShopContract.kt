package shopintent

import addresscontract.AddressContract
import app.shop.flow.ShopAction
import cartcontract.CartContract
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import productcontract.ProductContract
import purchase.PurchaseContract
import search.SearchContract
import storecontract.StoreContract
import tagproduct.TagProductsContract
import ui.UploadContract
import user.UserInfo

/**
 * The shop's view model as the shop screens see it. Screens send [ShopAction]s to [actions]; the
 * view model turns each into a [ShopIntent] on [eventChannel] and handles it. The members with a
 * body are the names the screens read the same state under.
 */
interface ShopContract : StoreContract, ProductContract, CartContract, UploadContract,
    TagProductsContract, AddressContract, SearchContract, PurchaseContract {

    val eventChannel: Channel<ShopIntent>

    /** The screens' actions; rendezvous, so a send waits until the view model takes it. */
    val actions: Channel<ShopAction>
    val actionChannel: Channel<ShopAction> get() = actions

    /** Messages for the user (e.g. a failed upload); each is shown once. */
    val messageChannel: Channel<String>
    val pendingFlow: Flow<String> get() = messageChannel.receiveAsFlow()

    val title: StateFlow<String>
    val queryStateFlow: StateFlow<String> get() = title

    val user: StateFlow<UserInfo?>
    val currentUser: UserInfo?
    val userData: UserInfo? get() = currentUser

    val products get() = categoryProducts
    val stores get() = storesPaging
    val sortItems get() = sortKeys
    val storeCategoriesFlow get() = subCategoryState
    val subCategoriesFlow get() = subCategories
    val pagingItems get() = storePage

    /** Starts taking the intents sent to [eventChannel]. */
    fun handleIntent()
}
