package layouts

import app.shop.ui.CarListView
import channelmodel.ShareData

/** Rows of the reused two-part list screen ([CarListView]). */
sealed interface CarListItem {
    sealed interface Content : CarListItem {
        /** A channel message: its title over its text. */
        class ShareItem(val shareData: ShareData) :
            CarListView.ListItem.CarRow(shareData.title.orEmpty(), shareData.text.orEmpty()), Content
    }
}
