package ir.mimelin.android.shop

import android.app.Activity
import android.app.Dialog
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.provider.OpenableColumns
import android.view.View
import android.widget.EditText
import android.widget.RatingBar
import android.webkit.MimeTypeMap
import androidx.recyclerview.widget.RecyclerView
import app.shop.adapter.TextFieldHolder
import appstate.AppStateStore
import backend.PaymentsApi
import backend.ShopApi
import com.google.android.material.button.MaterialButton
import ir.mimelin.android.AppTest
import ir.mimelin.android.Base
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.shop.Product
import ir.mimelin.android.data.model.api.shop.address.Address
import ir.mimelin.android.ui.shop.activity.ShopProfileActivity
import ir.mimelin.android.ui.shop.adapter.TextFieldView
import ir.mimelin.android.ui.shop.cart.address.self.AddressActivity
import ir.mimelin.android.ui.shop.fragments.TermOfServiceBottomSheet
import ir.mimelin.android.ui.shop.self.ShopActivity
import ir.mimelin.android.ui.shop.splash.ShopBaseActivity
import ir.mimelin.android.ui.transactions.transactionResult.TransactionResultActivity
import ir.mimelin.android.ui.useful.PurchaseDetailBottomSheet
import ir.mimelin.android.ui.wallet.wallet.view.WalletActivity
import ir.mimelin.android.widget.AddProductCount
import java.io.ByteArrayInputStream
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import shop.dto.CartInvoiceRequest

/**
 * The shop from the store page to paid orders and reviews, and cart editing.
 * A tall screen, so that a cart's every store card is laid out.
 */
@Config(qualifiers = "h1400dp")
class ShopOrdersTest : AppTest() {
    private val shop get() = backend.module(ShopApi::class.java)
    private val payments get() = backend.module(PaymentsApi::class.java)
    private val phone = "09121234567"

    /** A signed-in member (name and number known to the app) with an empty shop state. */
    private fun member() = signIn(phone).also {
        (app as Base).dataManager.saveUser(account.User(id = it.id, firstName = "علی", mobile = phone))
        shop.customers.remove(phone)
        shop.reviews.removeAll { r -> r.owner == phone }
        // The app's cart state outlives a test's screens.
        appstate.AppStateStore.cartState.value = null
    }

    private fun customer() = shop.customers.getOrPut(phone) { ShopApi.Customer() }

    private val home = Address("a1", "خانه", "خیابان آزادی ۱", "1234567890", Address.NameInfo("تهران", "tehran"), Address.NameInfo("1", "تهران"))

    private fun dialog(): Dialog {
        var found: Dialog? = null
        waitUntil { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.also { found = it } != null }
        return found!!
    }

    /** Taps the row or card that shows [text] (or its nearest clickable parent). */
    private fun tap(root: View, text: String) {
        var view: View = find(root, text)
        while (!view.hasOnClickListeners()) view = view.parent as View
        view.performClick()
        idle()
    }

    private fun started(from: Activity, type: Class<*>): Intent {
        var intent: Intent? = null
        waitUntil { shadowOf(from).nextStartedActivity?.takeIf { it.component?.className == type.name }?.also { intent = it } != null }
        return intent!!
    }

    /** Waits until [activity] shows every one of [expected] (a message included: time runs meanwhile). */
    private fun shows(activity: Activity, vararg expected: String) = try {
        waitUntil {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
            activity.texts().containsAll(expected.toList())
        }
    } catch (e: IllegalStateException) {
        throw AssertionError("${expected.toList()} not in ${activity.texts()}; calls ${backend.calls}", e)
    }

    private fun cartTab() = launch(ShopBaseActivity::class.java, Intent().putExtra("START_DESTINATION_ID", R.id.cartNavigation))

    // ---- One product, one price: the showcase, the product page and the cart agree -----------

    @Test
    fun aProductShowsOnePriceOnTheShowcaseItsPageAndTheCart() {
        member()
        val showcase = launch(ShopBaseActivity::class.java, Intent().putExtra("START_DESTINATION_ID", R.id.shop))
        // 95,000,000 rial less 5%: 9,025,000 toman, the 9,500,000 before it struck through.
        shows(showcase, "گوشی موبایل", "9,025,000  Toman", "9,500,000")
        val page = launch(ShopActivity::class.java, Intent().putExtra("t", "product").putExtra("i", "p3"))
        shows(page, "9,025,000Toman", "9,500,000")
        // Only the phone in the cart (a late request of an earlier test may have left a line).
        customer().lines.run { clear(); add(ShopApi.Line("i1", "p3", null, 1)) }
        shows(cartTab(), "9,025,000  Toman", "9,500,000  Toman")
    }

    // ---- A store's page -------------------------------------------------------------------------

    @Test
    fun storePageListsItsProductsAndShowsItsTermsAndShares() {
        member()
        val store = launch(ShopActivity::class.java, Intent().putExtra("t", "shop").putExtra("i", "st1"))
        waitUntil { store.texts().containsAll(listOf("فروشگاه نیلوفر", "پیراهن نخی", "کفش ورزشی")) }
        assertFalse(store.texts().contains("گوشی موبایل"))
        // The toolbar lists its icons reversed: the terms book, then share.
        waitUntil { store.mToolbar.actionsContainer.childCount == 2 }
        store.mToolbar.actionsContainer.getChildAt(0).performClick()
        idle()
        val terms = store.supportFragmentManager.findFragmentByTag("terms") as TermOfServiceBottomSheet
        waitUntil { texts(terms.dialog!!.window!!.decorView).contains("مرجوعی") }
        // A rotation keeps them listed.
        val turned = recreate(store)
        val again = turned.supportFragmentManager.findFragmentByTag("terms") as TermOfServiceBottomSheet
        waitUntil { texts(again.dialog!!.window!!.decorView).contains("مرجوعی") }
        again.dismiss()
        waitUntil { turned.mToolbar.actionsContainer.childCount == 2 }
        turned.mToolbar.actionsContainer.getChildAt(1).performClick()
        val share = shadowOf(turned).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.contains("/shop/st1"))
    }

    // ---- Editing the cart -----------------------------------------------------------------------

    @Test
    fun cartCountersChangeTheServerCartAndTheStoreCartCanBeCleared() {
        member()
        // Only the phone in the cart (a late request of an earlier test may have left a line).
        customer().lines.run { clear(); add(ShopApi.Line("i1", "p3", null, 1)) }
        val cart = cartTab()
        waitUntil { cart.texts().contains("گوشی موبایل") }
        val counter = { views(cart.window.decorView).filterIsInstance<AddProductCount>().single() }
        counter().plusButton.performClick()
        waitUntil { customer().lines.single().quantity == 2 }
        waitUntil { cart.texts().contains("18,050,000  Toman") }
        counter().minusButton.performClick()
        waitUntil { customer().lines.single().quantity == 1 }
        // Past the stock (2) the server refuses, and the cart keeps what it had.
        customer().lines.single().quantity = 2
        counter().plusButton.performClick()
        waitUntil { backend.calls.contains("PUT /shop/carts -> 400") }
        assertEquals(2, customer().lines.single().quantity)
        // The app drops its copy of the cart on the refusal (before the next screen loads its own).
        waitUntil { AppStateStore.cartState.value == null }
        // The store's card clears its cart once the user confirms.
        customer().lines += ShopApi.Line("i2", "p4", null, 1)
        val fresh = cartTab()
        waitUntil { fresh.texts().contains("کارت هدیه") }
        views(fresh.window.decorView).first { it.id != View.NO_ID && it.hasOnClickListeners() && it is android.widget.ImageView && it.parent.parent is com.google.android.material.card.MaterialCardView }
            .performClick()
        idle()
        val confirm = dialog() as androidx.appcompat.app.AlertDialog
        confirm.getButton(androidx.appcompat.app.AlertDialog.BUTTON_POSITIVE).performClick()
        waitUntil { customer().lines.isEmpty() }
        waitUntil { fresh.texts().contains("Your cart is empty") }
    }

    // ---- A product's special fields and its file ------------------------------------------------

    /** A file the user picks: a content provider answering its name and type. */
    class PickedFiles : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?) =
            MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME)).apply { addRow(arrayOf("card.png")) }
        override fun getType(uri: Uri) = "image/png"
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<out String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<out String>?) = 0
    }

    @Test
    fun specialFieldsNeedTheirFileAndAreSavedOnTheCartLine() {
        member()
        customer().lines += ShopApi.Line("i1", "p4", null, 1)
        val cart = cartTab()
        waitUntil { cart.texts().contains("کارت هدیه") }
        cart.click("Action select coupon")
        val form = launch(ShopActivity::class.java, started(cart, ShopActivity::class.java))
        waitUntil { form.texts().contains("تصویر کارت") }
        type(views(form.window.decorView).filterIsInstance<EditText>().first(), "مریم")
        // A text row bound again to another field shows that field's empty value; the first keeps its own.
        val named = Product.ProductField(id = "f1", title = "نام گیرنده", type = "text")
        val row = TextFieldHolder(TextFieldView(form), { _, _ -> }, {}, {})
        row.bind(named, 0)
        row.mItem.editText.setText("مریم")
        row.bind(Product.ProductField(id = "f3", title = "پیام", type = "text"), 0)
        assertEquals("" to listOf("مریم"), row.mItem.editText.text to named.values)
        // Without the card's picture nothing is sent.
        val submit = find(form.window.decorView, "Submit")
        submit.performClick()
        idle()
        assertTrue(customer().lines.single().fields == null)
        assertFalse(backend.calls.any { it.startsWith("POST /shop/fileForProduct") })

        // The picture is picked (the storage permission granted), uploaded and kept on the line.
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("png", "image/png")
        Robolectric.setupContentProvider(PickedFiles::class.java, "picked.files")
        val picked = Uri.parse("content://picked.files/card.png")
        shadowOf(app.contentResolver).registerInputStream(picked, ByteArrayInputStream("PNG-DATA".toByteArray()))
        views(form.window.decorView).filterIsInstance<android.widget.ImageView>().first { it.hasOnClickListeners() }.performClick()
        val chooser = shadowOf(form).nextStartedActivityForResult
        shadowOf(form).receiveResult(chooser.intent, Activity.RESULT_OK, Intent().setData(picked))
        idle()
        submit.performClick()
        try { waitUntil { customer().lines.single().fields != null } } catch (e: IllegalStateException) { throw AssertionError("${form.texts()} ${backend.calls}") }
        val fields = customer().lines.single().fields!!
        assertEquals(listOf("مریم"), fields.first { it.id == "f1" }.values)
        val url = fields.first { it.id == "f2" }.urls.single()
        assertEquals("PNG-DATA", String(shop.files.getValue(url.substringAfterLast('/')).second))
        // The cart opens again, the line still there once.
        assertEquals(ShopBaseActivity::class.java.name, started(form, ShopBaseActivity::class.java).component!!.className)
        assertEquals(1, customer().lines.single().quantity)
    }

    // ---- Checkout: shipping, invoice, payment ---------------------------------------------------

    @Test
    fun checkoutSendsTheDeliveryAndPaysTheCartsIntoAnOrder() {
        val user = member()
        user.walletRial = 100_000_000
        // Only the phone in the cart (a late request of an earlier test may have left a line).
        customer().lines.run { clear(); add(ShopApi.Line("i1", "p3", null, 1)) }
        customer().addresses += home
        val cart = cartTab()
        waitUntil { cart.texts().contains("گوشی موبایل") }
        cart.click("Choose shipping method")
        val checkout = launch(ShopActivity::class.java, started(cart, ShopActivity::class.java)) as ShopActivity
        waitUntil { checkout.texts().containsAll(listOf("علی", phone, "خانه", "Post", "30,000  Toman", "45,000  Toman")) }
        // Nothing is sent before an address is picked.
        checkout.click("Continue process")
        shows(checkout, "Choose an address")
        assertFalse(backend.calls.any { it.startsWith("PUT /shop/cart/extraInfoForAllCarts") })

        tap(checkout.window.decorView, "خانه")
        tap(checkout.window.decorView, "Post")
        checkout.click("Continue process")
        waitUntil { checkout.navController.currentDestination?.id == R.id.shopPaymentFragment }
        assertEquals(mapOf("addressId" to "a1", "deliveryType" to "postal"), customer().extraInfo["st2"])
        // The invoice: the phone after its discount, with packing (50,000) and the post (300,000).
        waitUntil { checkout.texts().contains("9,060,000 Toman") }
        // The pay button closes the invoice's bottom bar.
        val pay = { views(checkout.window.decorView).filterIsInstance<MaterialButton>().last() }
        waitUntil { pay().isEnabled }
        pay().performClick()
        waitUntil { views(dialog().window!!.decorView).any { it is PurchaseDetailBottomSheet.PayWayView } }
        val sheet = dialog().window!!.decorView
        // Every way to pay is named: the wallet and MPL entries the app adds, the server's gateway.
        assertEquals(listOf("Wallet", "In-app payment", "درگاه بانکی"),
            views(sheet).filterIsInstance<PurchaseDetailBottomSheet.PayWayView>().map { it.textView.text.toString() })
        views(sheet).filterIsInstance<PurchaseDetailBottomSheet.PayWayView>().first().performClick()
        idle()
        sheet.findViewById<View>(R.id.Button_bottomSheet_continue).performClick()
        started(checkout, TransactionResultActivity::class.java)

        val order = customer().orders.single()
        assertEquals(90_600_000L, payments.payments.getValue(order.payment.token).priceRial)
        assertEquals(100_000_000L - 90_600_000L, user.walletRial)
        assertEquals(listOf("p3"), order.lines.map { it.productId })
        assertEquals("a1", order.address?.addressId)
        assertTrue(customer().lines.isEmpty())
    }

    @Test
    fun serverRefusesToPayACartWhoseDeliveryIsNotChosen() {
        member()
        // Only the phone in the cart (a late request of an earlier test may have left a line).
        customer().lines.run { clear(); add(ShopApi.Line("i1", "p3", null, 1)) }
        val invoice = launch(ShopActivity::class.java, Intent().putExtra("payment", "payment")) as ShopActivity
        waitUntil { invoice.texts().contains("گوشی موبایل") }
        // The pay button stays off; a request made anyway is refused and nothing is charged.
        assertFalse(views(invoice.window.decorView).filterIsInstance<MaterialButton>().last().isEnabled)
        val before = payments.payments.size
        invoice.viewModel.payCarts(CartInvoiceRequest(listOf("cart-st2")))
        waitUntil { backend.calls.contains("POST /transaction/shop/carts -> 400") }
        assertEquals(before, payments.payments.size)
    }

    // ---- A delivery address ---------------------------------------------------------------------

    @Test
    fun addressFromTheShopProfileIsCheckedAndSaved() {
        member()
        val profile = launch(ShopBaseActivity::class.java, Intent().putExtra("START_DESTINATION_ID", R.id.signinNavigation))
        waitUntil { profile.texts().contains("Address") }
        tap(profile.window.decorView, "Address")
        val host = launch(ShopProfileActivity::class.java, started(profile, ShopProfileActivity::class.java))
        val form = launch(AddressActivity::class.java, started(host, AddressActivity::class.java))
        assertTrue(host.isFinishing)
        val (title, address, postal) = views(form.window.decorView).filterIsInstance<EditText>().filter { it.isEnabled }
        type(title, "محل کار")
        // Province, then its city, from their sheets (the province sheet opens once provinces have loaded).
        val province = views(form.window.decorView).filterIsInstance<MaterialButton>().first { it.hasOnClickListeners() }
        waitUntil { province.performClick(); ShadowDialog.getLatestDialog()?.isShowing == true }
        tap(dialog().window!!.decorView, "اصفهان")
        tap(dialog().window!!.decorView, "کاشان")
        type(address, "خیابان چهارباغ")
        val submit = find(form.window.decorView, "Submit new address")
        // Nine digits of postal code keep the form from being sent.
        type(postal, "812345678")
        assertFalse(submit.isEnabled)
        submit.performClick()
        shows(form, "Postal code error")
        assertTrue(customer().addresses.isEmpty())
        type(postal, "8123456789")
        assertTrue(submit.isEnabled)
        submit.performClick()
        waitUntil { form.isFinishing }
        val saved = customer().addresses.single()
        assertEquals(listOf("محل کار", "isfahan", "12", "خیابان چهارباغ", "8123456789"),
            listOf(saved.title, saved.province?.nameEn, saved.city?.name, saved.address, saved.postalCode))
    }

    // ---- The shop profile, my purchases, an order's details ---------------------------------------

    @Test
    fun shopProfileOpensMyPurchasesAndAnOrdersDetails() {
        member()
        shop.seedOrder(phone, home, "p2")
        val profile = launch(ShopBaseActivity::class.java, Intent().putExtra("START_DESTINATION_ID", R.id.signinNavigation))
        waitUntil { profile.texts().contains("Wallet") }
        tap(profile.window.decorView, "Wallet")
        assertTrue(started(profile, WalletActivity::class.java).getBooleanExtra("isShopSection", false))
        tap(profile.window.decorView, "My purchases")
        val purchases = launch(ShopProfileActivity::class.java, started(profile, ShopProfileActivity::class.java))
        shows(purchases, "در حال پردازش (1)")
        find(purchases.window.decorView, "در حال پردازش (1)").performClick()
        shows(purchases, "فروشگاه نیلوفر")
        tap(purchases.window.decorView, "فروشگاه نیلوفر")
        // The order: its product and price (2,500,000 rial), the address it goes to.
        shows(purchases, "کفش ورزشی", "Toman 250,000", "خیابان آزادی ۱")
        // Each amount under its label: the receipt in rial (paid = goods + packing + post), the rows above it in toman.
        val texts = purchases.texts()
        assertEquals(listOf("2,850,000 Unit rial", "50,000 Unit rial", "300,000 Unit rial", "30,000  Toman", "285,000  Toman"),
            listOf("Total price", "Packing", "Delivery", "Checkout shipment cost", "Checkout payed price").map { texts.getOrNull(texts.indexOf(it) + 1) })
    }

    // ---- Writing, editing and deleting a review ---------------------------------------------------

    private fun reviewForm(productId: String) =
        launch(ShopProfileActivity::class.java, Intent().putExtra("destination", R.id.id_7f0a04e7).putExtra("productId", productId))

    @Test
    fun buyerWritesAReviewWhichMyCommentsListsAndDeletes() {
        member()
        shop.seedOrder(phone, home, "p2")
        val form = reviewForm("p2")
        val (title, comment) = views(form.window.decorView).filterIsInstance<EditText>()
        val submit = find(form.window.decorView, "Submit")
        type(title, "خو")
        type(comment, "راحت و سبک")
        // Two letters of title are not enough.
        assertFalse(submit.isEnabled)
        type(title, "خوب")
        views(form.window.decorView).filterIsInstance<RatingBar>().single().rating = 4f
        tap(form.window.decorView, "Suggested")
        submit.performClick()
        shows(form, "Review saved successful")
        val review = shop.reviews.single { it.owner == phone }
        assertEquals(listOf("p2", "خوب", "راحت و سبک", "positive"), listOf(review.productId, review.title, review.comment, review.suggestion))

        val mine = launch(ShopProfileActivity::class.java, Intent().putExtra("destination", R.id.myCommentFragment))
        waitUntil { mine.texts().containsAll(listOf("خوب", "راحت و سبک")) }
        val list = views(mine.window.decorView).filterIsInstance<RecyclerView>().first()
        views(list).filterIsInstance<MaterialButton>().first { it.text.isEmpty() && it.hasOnClickListeners() }.performClick()
        idle()
        tap(dialog().window!!.decorView, app.getString(R.string.text_delete))
        (dialog() as androidx.appcompat.app.AlertDialog).getButton(androidx.appcompat.app.AlertDialog.BUTTON_POSITIVE).performClick()
        waitUntil { shop.reviews.none { it.owner == phone } }
        waitUntil { !mine.texts().contains("راحت و سبک") }
        assertFalse("no loading left up", ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun onlyBuyersMayReview() {
        member()
        val form = reviewForm("p3")
        val (title, comment) = views(form.window.decorView).filterIsInstance<EditText>()
        type(title, "عالی")
        type(comment, "گوشی خوبی است")
        find(form.window.decorView, "Submit").performClick()
        waitUntil { backend.calls.contains("PUT /shop/rateAndComments -> 403") }
        shows(form, "Nav return to my orders")
        assertTrue(shop.reviews.none { it.owner == phone })
    }

    // ---- All the comments of a product ------------------------------------------------------------

    @Test
    fun productPageOpensAllItsComments() {
        member()
        val page = launch(ShopActivity::class.java, Intent().putExtra("t", "product").putExtra("i", "p1"))
        waitUntil { page.texts().contains("Rate application") }
        page.click("Rate application")
        val intent = started(page, ShopProfileActivity::class.java)
        val comments = launch(ShopProfileActivity::class.java, intent)
        waitUntil { comments.texts().containsAll(listOf("نظر خریدار 6", "پارچه خوب و دوخت تمیز 6")) }
        assertTrue(backend.calls.contains("GET /shop/productRateAndComments/p1 -> 200"))
    }

    // ---- A tag's or a section's "more" list -------------------------------------------------------

    @Test
    fun shopLinkWithATagAndTheShowcasesMoreListThatTagsProducts() {
        member()
        launcher(Intent().setData(Uri.parse("https://app.vendor.example/s?tag=offers&componentType=product&toolbarTitle=Offers")))
        var intent: Intent? = null
        waitUntil { shadowOf(app).nextStartedActivity?.takeIf { it.component?.className == ShopActivity::class.java.name }?.also { intent = it } != null }
        val more = launch(ShopActivity::class.java, intent!!) as ShopActivity
        shows(more, "پیراهن نخی")
        assertEquals(R.id.categoryFragment, more.navController.currentDestination?.id)
        // The two products on offer, the shirt and the phone; the shoes are not.
        val list = views(more.window.decorView).filterIsInstance<RecyclerView>().first { it.adapter?.itemCount == 2 }
        list.scrollToPosition(1)
        shows(more, "گوشی موبایل")
        assertFalse(more.texts().contains("کفش ورزشی"))
        // The showcase's "More" on that section opens it as a category: the same two products.
        val showcase = launch(ShopBaseActivity::class.java, Intent().putExtra("START_DESTINATION_ID", R.id.shop))
        shows(showcase, "پیشنهاد ویژه")
        find(find(showcase.window.decorView, "پیشنهاد ویژه").parent as View, "More").performClick()
        val section = launch(ShopActivity::class.java, started(showcase, ShopActivity::class.java))
        shows(section, "پیشنهاد ویژه", "پیراهن نخی", "گوشی موبایل")
        assertFalse(section.texts().contains("کفش ورزشی"))
    }
}
