/*
 * View side of the detail screen, receiving the loaded extra info.
 */
package app.shop.flow

import shop.dto.MoreInfoRequestResult
import ui.payment.PaymentView

interface DetailView : PaymentView {
    fun showMoreInfo(moreInfoResponse: MoreInfoRequestResult.MoreInfoData)
}
