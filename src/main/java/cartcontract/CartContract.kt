package cartcontract

import shopmodel.CartResponse
import shopmodel.DeleteCartRequest

/** The shop cart: every cart answer from the server is stored as the app's cart state. */
interface CartContract {
    fun handleResponse(response: CartResponse)

    fun deleteShopCart(request: DeleteCartRequest)
}
