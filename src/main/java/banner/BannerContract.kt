package banner

import element.ElementsResponse
import kotlinx.coroutines.flow.StateFlow

/** Banners of the income pages (income, invitees, refer ids); null until loaded. */
interface BannerContract {
    fun getIncomeBannerState(): StateFlow<ElementsResponse.Data?>

    fun getInviteesBannerState(): StateFlow<ElementsResponse.Data?>

    fun getIdsBannerState(): StateFlow<ElementsResponse.Data?>
}
