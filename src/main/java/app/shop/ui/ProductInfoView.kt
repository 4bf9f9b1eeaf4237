/*
 * View contract for showing a product's title, description, price, date and info.
 */
package app.shop.ui

import oq.a_2

interface ProductInfoView : a_2 {

    fun showProductDetails(title: String?, description: String?, price: Int, date: String?, info: String?)

}
