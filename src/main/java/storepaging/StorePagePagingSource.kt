package storepaging

import androidx.paging.PagingSource
import app.datamanager.DataManager
import ir.mimelin.android.data.model.api.shop.Store
import kotlinx.coroutines.flow.MutableStateFlow
import shop.paging.StorePagePaging
import storepage.StorePageItem
import storepage.StorePageType
import ui.payment.PaymentView

/** The pages of one store ([StorePagePaging]); the loaded store is written to [storeFlow]. */
fun StorePagePagingSource(
    dataManager: DataManager,
    view: PaymentView?,
    shopId: String,
    pageType: StorePageType,
    storeFlow: MutableStateFlow<Store>,
): PagingSource<Int, StorePageItem> = StorePagePaging(dataManager, view, shopId, pageType, storeFlow)
