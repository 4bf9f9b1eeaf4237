package inquiry

import app.contract.ShopDataContract
import selection.SelectionState

/**
 * Single view type that combines the state, selection, shop data and car list contracts.
 */
interface InquiryView : InquiryBaseView, SelectionState, ShopDataContract, InquiryListView
