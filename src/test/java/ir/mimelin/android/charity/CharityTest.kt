package ir.mimelin.android.charity

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import backend.CharityApi
import backend.PaymentsApi
import backend.UserRecord
import ir.mimelin.android.AppTest
import ir.mimelin.android.Base
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.shop.Store
import ir.mimelin.android.ui.evrato.charities.baseActivity.BaseCharityActivity
import ir.mimelin.android.ui.evrato.charities.charityStore.CharityStoreFragment
import ir.mimelin.android.ui.shop.self.ShopActivity
import ir.mimelin.android.ui.shop.splash.ShopBaseActivity
import ir.mimelin.android.ui.transactions.transactionResult.TransactionResultActivity
import ir.mimelin.android.ui.useful.PurchaseDetailBottomSheet
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import shop.dto.ProductCategory

/** Jobs H1–H7: the charity showcase, its lists and institutes, donations, profit giveaways and recurrent payments. */
class CharityTest : AppTest() {
    private val charity get() = backend.module(CharityApi::class.java)
    private val payments get() = backend.module(PaymentsApi::class.java)

    @After
    fun leaveCharity() = store.ProductTypeHolder.updateProductType(ProductCategory.SHOP)

    /** A signed-in member (stored as sign-in leaves it) with [walletRial] of credit. */
    private fun member(walletRial: Long = 0): UserRecord = signIn().also {
        (app as Base).dataManager.saveUser(account.User(id = it.id))
        it.walletRial = walletRial
    }

    private fun started(): Intent? = shadowOf(app).nextStartedActivity

    private fun dialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /** Taps the row or card that shows [text]. */
    private fun tap(root: View, text: String) {
        var view: View = find(root, text)
        while (!view.hasOnClickListeners()) view = view.parent as View
        view.performClick()
        idle()
    }

    private fun BaseCharityActivity.screen(): Fragment =
        (supportFragmentManager.primaryNavigationFragment as NavHostFragment).childFragmentManager.fragments.last()

    /** The charity host opened on [destination] (with [extras]), as the showcase opens it. */
    private fun host(destination: String, extras: Intent.() -> Unit = {}) =
        launch(BaseCharityActivity::class.java, Intent().putExtra("destination", destination).apply(extras)) as BaseCharityActivity

    private fun institute(id: String) = host("CharityStore") { putExtra("store", Store(id)) }

    /** Pays the open payment sheet from wallet credit. */
    private fun payFromCredit() {
        waitUntil { dialog()?.let { d -> views(d.window!!.decorView).any { it is PurchaseDetailBottomSheet.PayWayView } } == true }
        val sheet = dialog()!!.window!!.decorView
        views(sheet).filterIsInstance<PurchaseDetailBottomSheet.PayWayView>().first().performClick()
        sheet.findViewById<View>(R.id.Button_bottomSheet_continue).performClick()
        idle()
    }

    private fun resultOf(from: Activity): List<String> {
        waitUntil { shadowOf(from).peekNextStartedActivity()?.component?.className == TransactionResultActivity::class.java.name }
        return next(from).texts()
    }

    // ---- H1: the showcase ---------------------------------------------------------------

    @Test
    fun charityTabShowsInstitutesAndCampaignsAndOpensThem() {
        member()
        launcher(Intent().setData(Uri.parse("https://app.vendor.example/shop/charity")))
        var intent: Intent? = null
        waitUntil { started()?.takeIf { it.component?.className == ShopBaseActivity::class.java.name }?.also { intent = it } != null }
        val home = launch(ShopBaseActivity::class.java, intent!!)
        runCatching { waitUntil { home.texts().containsAll(listOf("کودکان", "خیریه مهر کودک", "تحصیل کودکان")) } }.onFailure { println("DEBUG " + home.texts() + backend.calls); throw it }
        assertFalse(home.texts().contains("پیراهن نخی"))
        assertTrue(backend.calls.contains("GET /shop/showcase -> 200"))
        while (started() != null) Unit
        tap(home.window.decorView, "جراحی قلب")
        val campaign = started()!!
        assertEquals(ShopActivity::class.java.name to "cp3", campaign.component!!.className to campaign.getStringExtra("i"))
        assertEquals(ProductCategory.CHARITY, campaign.getSerializableExtra("productType"))
        tap(home.window.decorView, "خیریه مهر کودک")
        val page = started()!!
        assertEquals("CharityStore" to "ch1", page.getStringExtra("destination") to (page.getSerializableExtra("store") as Store).shopId)
        home.click(app.getString(R.string.menu))
        assertEquals("MyCharity", started()!!.getStringExtra("destination"))
    }

    // ---- H3: an institute's page ----------------------------------------------------------

    @Test
    fun institutePageShowsTheInstituteAndItsCampaigns() {
        member()
        val page = institute("ch1")
        waitUntil { page.texts().containsAll(listOf("خیریه مهر کودک", "آموزش و سرپرستی کودکان بی‌سرپرست", "تحصیل کودکان", "لوازم‌التحریر مدرسه")) }
        assertTrue(page.screen() is CharityStoreFragment)
        assertFalse(page.texts().contains("جراحی قلب"))
    }

    // ---- H4: a donation to a campaign ------------------------------------------------------

    @Test
    fun campaignPageTakesADonationPaidFromTheWallet() {
        val user = member(walletRial = 200_000)
        val page = launch(ShopActivity::class.java, Intent().putExtra("t", "product").putExtra("i", "cp3").putExtra("productType", ProductCategory.CHARITY))
        waitUntil { page.texts().contains("جراحی قلب") }
        type(views(page.window.decorView).filterIsInstance<EditText>().last(), "5000")
        page.click(app.getString(R.string.donate))
        payFromCredit()
        val result = resultOf(page)
        assertTrue(result.toString(), result.contains(app.getString(R.string.result_charity_success_title)))
        assertEquals(150_000L, user.walletRial)
        assertEquals(50_000L, charity.collected["cp3"])
        assertEquals("charity", payments.payments.values.last().transaction.transactionType)
    }
}
