/*
 * Extends PaymentView with one call that shows a product's detail by id.
 */
package ui.productdetail

import ui.payment.PaymentView

interface ProductDetailView : PaymentView{

    fun showDetail(id : String)

}
