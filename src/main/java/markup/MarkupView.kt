/*
 * View contract adding nullable markup list and user display to PaymentView.
 */
package markup

import markup.ApiResponse
import user.User
import ui.payment.PaymentView

import java.util.ArrayList

interface MarkupView : PaymentView {
	fun showMarkups2(markups: ArrayList<ApiResponse.FineItem>?)
	fun showUser(user: User?)
}
