/*
 * Robolectric tests drive the Profile tab and the screens reached from it, and check what the
 * screens show and what the backend modules recorded. Each test signs a member in with member(),
 * which also stores a local user holding only the id. It then opens a screen either through the
 * tab's rows (profileTab, row) or directly with launch. Helpers find views by text or type and tap
 * the nearest clickable ancestor. They also pass activity results between screens by hand with
 * receiveResult. Server state is read back from the profiles and payments modules and from
 * backend.calls, whose entries carry a method, a path and sometimes a status.
 */
package ir.mimelin.android.profile

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.os.Parcelable
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import backend.AuthApi
import backend.PaymentsApi
import backend.ProfileApi
import backend.UserRecord
import com.google.android.material.button.MaterialButton
import com.theartofdev.edmodo.cropper.CropImageActivity
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.UCropActivity
import ir.mimelin.android.AppTest
import ir.mimelin.android.Base
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.transaction.Transaction
import ir.mimelin.android.data.model.api.user.IdentityVerificationResponse
import ir.mimelin.android.data.model.api.user.IdentityVerificationResponse.VerificationStatus
import ir.mimelin.android.ui.main.sections.profile.appSetting.AppSettingActivity
import ir.mimelin.android.ui.main.view.MainActivity
import ir.mimelin.android.ui.profile.sections.identityVerification.self.view.IdentityVerificationActivity
import ir.mimelin.android.ui.profile.tabs.others.changepass.view.ChangePasswordActivity
import ir.mimelin.android.ui.profile.tabs.others.edituser.view.EditUserInfoActivity
import ir.mimelin.android.ui.profile.tabs.others.identifier_code.view.IdentifierCodeActivity
import ir.mimelin.android.ui.profile.tabs.others.numbers.add.view.AddNumberActivity
import ir.mimelin.android.ui.profile.tabs.others.numbers.view.NumbersActivity
import ir.mimelin.android.ui.profile.tabs.others.shortcuts.view.ShortcutsActivity
import ir.mimelin.android.ui.transactions.transactionResult.TransactionResultActivity
import ir.mimelin.android.ui.useful.PurchaseDetailBottomSheet
import ir.mimelin.android.widget.CustomEditText
import ir.mimelin.android.widget.ListItemView
import ir.mimelin.android.widget.VerifyCodeEditText
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The Profile tab, its screens and the settings, on the backend's profile module. */
class ProfileTest : AppTest() {
    /**
     * Getters, not stored values: each use calls backend.module again, so every read goes through
     * whatever backend holds at that moment.
     */
    private val profiles get() = backend.module(ProfileApi::class.java)
    private val payments get() = backend.module(PaymentsApi::class.java)
    /**
     * The cast throws ClassCastException if app is not a Base.
     */
    private val dm get() = (app as Base).dataManager

    /** A signed-in member whose stored profile the app already holds (as sign-in leaves it). */
    private fun member(phone: String): UserRecord = signIn(phone).also { dm.saveUser(account.User(id = it.id)) }

    /** The Profile tab of the main screen, once the user's info came from the server. */
    private fun profileTab(): MainActivity {
        // The cast fails the test if the launcher leads anywhere but MainActivity.
        val main = next(launcher()) as MainActivity
        main.findViewById<View>(R.id.navigationProfile).performClick()
        // Both must hold: the tab's settings label is on screen, and the stored user has a mobile.
        // member() saved a user built from the id alone, so a mobile is taken as the sign that the
        // server's copy has been saved over it.
        waitUntil { main.texts().contains(app.getString(R.string.txt_app_setting)) && dm.getUser()?.mobile != null }
        return main
    }

    /** Taps the profile row titled [title], scrolling the list to it. */
    private fun MainActivity.row(title: Int) {
        // The list is picked by the adapter's simple class name, so renaming that adapter class
        // makes first() throw NoSuchElementException here.
        val list = views(window.decorView).filterIsInstance<RecyclerView>().first { it.adapter?.javaClass?.simpleName == "ProfileRowAdapter" }
        // Rows are recycled, so each position is scrolled into view and laid out before its
        // TextViews are searched; a title further down the list is not a child until then.
        for (i in 0 until list.adapter!!.itemCount) {
            list.scrollToPosition(i)
            idle()
            // The return inside let leaves row() itself at the first matching title, so the later
            // positions are not visited.
            views(list).filterIsInstance<TextView>().firstOrNull { it.text == getString(title) }?.let { return tap(it) }
        }
        // Reached only when no position showed the title; error throws IllegalStateException with
        // the title in the message.
        error("no row ${getString(title)}")
    }

    /** Taps [view] where the user would: on the nearest view that handles the click. */
    private fun tap(view: View) {
        // Walks from the view up through its View parents; the sequence ends at the first parent
        // that is not a View. first() throws if no view on that path has a click listener.
        generateSequence(view) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        idle()
    }

    /**
     * Each call takes the next started intent off the application's queue, so two calls in a row
     * return two different starts, or null once the queue is empty.
     */
    private fun started(): Intent? = shadowOf(app).nextStartedActivity

    /**
     * Null when no dialog was shown or the latest one has been dismissed; an older dialog still
     * showing is not looked at.
     */
    private fun dialog(): View? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView

    /**
     * Fields come in view-tree order, and the tests destructure them by position, so reordering a
     * layout's CustomEditTexts changes which field each name refers to.
     */
    private fun Activity.fields() = views(window.decorView).filterIsInstance<CustomEditText>()

    private fun Activity.shows(text: Int) = texts().contains(getString(text))

    /**
     * single() fails unless the screen holds exactly one VerifyCodeEditText.
     */
    private fun typeCode(screen: Activity, code: String) {
        views(screen.window.decorView).filterIsInstance<VerifyCodeEditText>().single().setText(code)
        idle()
    }

    /**
     * Advances the main looper's clock by the duration and runs every task that falls due in that
     * time.
     */
    private fun later(duration: Duration) = shadowOf(Looper.getMainLooper()).idleFor(duration)

    /** Waits, as time goes by, until [screen] closes itself. */
    private fun finishes(screen: Activity) = waitUntil {
        // Every check moves time on by 500 ms, so delayed finish() calls and message timeouts get
        // to run.
        later(Duration.ofMillis(500))
        screen.isFinishing
    }

    /**
     * Matched by prefix. "PUT /user/info" matches that request with any status, while "... -> 400"
     * matches only a 400 answer.
     */
    private fun called(call: String) = backend.calls.any { it.startsWith(call) }

    @Test
    fun profileTabShowsTheUserAndOpensItsRows() {
        // The names are set on the server's record, which the tab then shows once it has fetched
        // the user.
        member("09123330001").apply { firstName = "Sara"; lastName = "Ahmadi" }
        val main = profileTab()
        waitUntil { main.texts().contains("Sara Ahmadi") }
        main.row(R.string.txt_terms_and_condition)
        // peek leaves the intent queued, so started() on the next line still returns it.
        waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals("https://service.example/about", started()!!.dataString)
        // The terms intent was taken off the queue just above, so started() now returns the start
        // made by this row.
        main.row(R.string.txt_profile_identifier_code)
        assertEquals(IdentifierCodeActivity::class.java.name, started()!!.component!!.className)
        // The role card opens the server's guide to the user roles.
        tap(find(main.window.decorView, app.getString(R.string.bronze)))
        // The guide is a dialog, and the test only waits for the given text to appear in it.
        waitUntil { dialog()?.let { texts(it).contains("سطح کاربری") } == true }
    }

    @Test
    fun editUserInfoSavesWhatChanged() {
        val user = member("09123330002").apply { firstName = "Ali" }
        val main = profileTab()
        tap(find(main.window.decorView, app.getString(R.string.user_profile_edit)))
        val screen = next(main) as EditUserInfoActivity
        // Positional: first name, last name, email. Further fields are ignored.
        val (name, lastName, email) = screen.fields()
        assertEquals("Ali", name.text)
        type(lastName.editText, "Karimi")
        type(email.editText, "ali@example.com")
        tap(find(screen.window.decorView, app.getString(R.string.gender)))
        // A direct performClick skips tap()'s idle, so the looper is idled by hand.
        find(dialog()!!, app.getString(R.string.female_fa)).performClick()
        idle()
        screen.click(app.getString(R.string.save))
        // The server record changing is the sign that the save request was handled.
        waitUntil { user.lastName == "Karimi" }
        // Email and gender live on the profile module's record, not on the UserRecord.
        val profile = profiles.profile(user)
        assertEquals("ali@example.com", profile.email)
        assertEquals("female", profile.gender)
        // The app's local copy must follow the server's answer too, not only the server record.
        waitUntil { dm.getUser()?.lastName == "Karimi" }
        finishes(screen)
    }

    @Test
    fun editUserInfoNeedsANameAValidEmailAndAChange() {
        val user = member("09123330003").apply { firstName = "Ali"; lastName = "Rezaei" }
        // Server and local copies get the same values, so the form opens with nothing changed.
        profiles.profile(user).apply { gender = "male"; birthDate = "946684800000" }
        // The birth date is stored as a string of digits on both sides.
        dm.saveUser(account.User(id = user.id, firstName = "Ali", lastName = "Rezaei", gender = "male", birthDate = "946684800000"))
        val screen = launch(EditUserInfoActivity::class.java)
        val (name, _, email) = screen.fields()
        val save = find(screen.window.decorView, app.getString(R.string.save))
        // Typing the same name enables saving, but nothing changed: no request.
        type(name.editText, "Ali")
        save.performClick()
        // An email missing its domain is rejected on the screen, before any request.
        type(email.editText, "ali@")
        save.performClick()
        idle()
        assertTrue(screen.shows(R.string.invalid_email))
        // Once that message has gone (a message waits for the one shown before it).
        later(Duration.ofSeconds(4))
        // The email is cleared as well, so the only error left is the empty name.
        type(email.editText, "")
        type(name.editText, "")
        save.performClick()
        idle()
        assertTrue(screen.shows(R.string.str_username_is_empty_error))
        // None of the three save attempts reached the server.
        assertFalse(called("PUT /user/info"))
        assertEquals("Ali", user.firstName)
    }

    @Test
    fun changeThePasswordFromTheProfileTab() {
        // The old password is the one stored on the server record.
        val user = member("09123330004").apply { password = "old-pass" }
        val main = profileTab()
        main.row(R.string.txt_profile_change_security_settings)
        val screen = next(main) as ChangePasswordActivity
        // Reached from the tab without HAS_PASS, the screen shows three fields: old, new and
        // repeat.
        val (old, new, again) = screen.fields()
        type(old.editText, "old-pass")
        type(new.editText, "new-pass")
        type(again.editText, "new-pass")
        screen.click(app.getString(R.string.confirm))
        waitUntil { user.password == "new-pass" }
        finishes(screen)
    }

    @Test
    fun setAFirstPasswordWithTheSmsCode() {
        val user = member("09123330005")
        // HAS_PASS false makes it the first-password form, with two fields and a Next button.
        val screen = launch(ChangePasswordActivity::class.java, Intent().putExtra("HAS_PASS", false))
        // No old password is asked for: only the new one, twice.
        val (new, again) = screen.fields()
        type(new.editText, "first-pass")
        type(again.editText, "first-pass")
        screen.click(app.getString(R.string.next))
        // The auth module keeps the last SMS code issued to each phone.
        val codes = backend.module(AuthApi::class.java).codes
        // Waits for the code to be issued and for the code step, whose button carries the
        // become_member label.
        waitUntil { user.phone in codes && screen.shows(R.string.become_member) }
        // getValue throws on a missing phone; the wait above ensures the phone is present.
        typeCode(screen, codes.getValue(user.phone))
        waitUntil { user.password == "first-pass" }
        finishes(screen)
        // The screen ends with RESULT_OK for its caller.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
    }

    @Test
    fun passwordFormRules() {
        val user = member("09123330006").apply { password = "old-pass" }
        val screen = launch(ChangePasswordActivity::class.java, Intent().putExtra("HAS_PASS", true))
        val (old, new, again) = screen.fields()
        val confirm = find(screen.window.decorView, app.getString(R.string.confirm))
        // With the old field empty, confirm only marks that field as required.
        confirm.performClick()
        assertEquals(app.getString(R.string.this_feild_required), old.error)
        type(old.editText, "wrong")
        type(new.editText, "new-pass")
        type(again.editText, "new-pass2")
        confirm.performClick()
        // A repeat that differs from the new password is marked on the repeat field.
        assertEquals(app.getString(R.string.passwords_not_match), again.error)
        // The server refuses a wrong old password.
        type(again.editText, "new-pass")
        confirm.performClick()
        // Matched on the 400 status. The server record keeps the old password and the screen stays
        // open.
        waitUntil { called("PUT /auth/password/change -> 400") }
        assertEquals("old-pass", user.password)
        assertFalse(screen.isFinishing)
        // Setting a first password: the code must have five digits.
        val first = launch(ChangePasswordActivity::class.java, Intent().putExtra("HAS_PASS", false))
        // The first-password form has two fields, so destructuring takes two.
        val (pass, repeat) = first.fields()
        type(pass.editText, "first")
        type(repeat.editText, "first")
        first.click(app.getString(R.string.next))
        waitUntil { first.shows(R.string.become_member) }
        // A code with too few digits is refused by the screen with the message asserted below.
        typeCode(first, "1234")
        later(Duration.ofSeconds(4)) // the last message gone
        first.click(app.getString(R.string.become_member))
        assertTrue(first.shows(R.string.error_check_auth_code_is_exactly_four_digit))
    }

    /** App settings → favourite numbers, as the Profile tab's settings row reaches them. */
    private fun numbersScreen(): NumbersActivity {
        // Opened directly rather than through the tab's row.
        val settings = launch(AppSettingActivity::class.java)
        settings.click(app.getString(R.string.setting_favorite_numbers))
        return next(settings) as NumbersActivity
    }

    /** The form [numbers] opened, filled and saved; its result is handed back to [numbers]. */
    private fun saveNumber(numbers: Activity, name: String, number: String?) {
        // The start made for a result is kept so its intent can be matched when the form's result
        // is handed back.
        val request = shadowOf(numbers).nextStartedActivityForResult
        val form = next(numbers) as AddNumberActivity
        val (nameField, numberField) = form.fields()
        type(nameField.editText, name)
        // A null number leaves the field as the form filled it; that is the edit case, whose
        // button says edit rather than save.
        number?.let { type(numberField.editText, it) }
        // The button label differs between adding (save) and editing (edit), so the label follows
        // from whether a number was given.
        form.click(app.getString(if (number == null) R.string.edit else R.string.save))
        waitUntil { form.isFinishing }
        // Robolectric does not return results between activities by itself; this delivers the
        // form's result code and intent to the numbers screen.
        shadowOf(numbers).receiveResult(request.intent, shadowOf(form).resultCode, shadowOf(form).resultIntent)
        idle()
    }

    private fun NumbersActivity.rowMenu(number: String) {
        val row = views(window.decorView).filterIsInstance<ListItemView>().first { texts(it).contains(number) }
        // The row's first child is the view whose click opens the row's menu dialog.
        row.getChildAt(0).performClick()
        idle()
    }

    @Test
    fun favouriteNumbersAreAddedEditedAndDeleted() {
        val user = member("09123330007")
        val numbers = numbersScreen()
        assertTrue(numbers.texts().containsAll(listOf(user.phone, app.getString(R.string.me))))
        // The view with this id starts the form for a result, which saveNumber picks up.
        numbers.findViewById<View>(R.id.id_7f0a0263).performClick()
        saveNumber(numbers, "Mother", "09351112233")
        // The server keeps the number with its name, and derives the operator from the number.
        assertEquals(listOf("09351112233" to "Mother"), profiles.profile(user).numbers.map { it.phoneNumber to it.name })
        assertEquals("IRANCELL", profiles.profile(user).numbers.single().operator)
        assertTrue(numbers.texts().containsAll(listOf("09351112233", "Mother")))

        numbers.rowMenu("09351112233")
        tap(find(dialog()!!, app.getString(R.string.right_menu_edit)))
        // Only the name changes; the number stays as the form shows it.
        saveNumber(numbers, "Mom", null)
        assertEquals("Mom", profiles.profile(user).numbers.single().name)
        assertTrue(numbers.texts().contains("Mom"))

        numbers.rowMenu("09351112233")
        tap(find(dialog()!!, app.getString(R.string.text_menu_delete)))
        // Deletion must clear the server list and the row on screen.
        waitUntil { profiles.profile(user).numbers.isEmpty() && !numbers.texts().contains("09351112233") }
    }

    @Test
    fun numberFormRules() {
        val user = member("09123330008")
        // The same intent is reused below. Intent(intent) copies it, so the extra added for the
        // landline case does not stay on it.
        val intent = Intent().setAction("action_add")
        var form = launch(AddNumberActivity::class.java, intent)
        val (name, number) = form.fields()
        type(name.editText, "Office")
        type(number.editText, "0912111")
        form.click(app.getString(R.string.save))
        // On the default form, this input is refused with the landline message, on the number
        // field.
        assertEquals(app.getString(R.string.invalid_landline), number.error)
        // A landline is checked as one.
        form = launch(AddNumberActivity::class.java, Intent(intent).putExtra("number_type", "phone"))
        type(form.fields()[1].editText, "0912345")
        form.click(app.getString(R.string.save))
        assertEquals(app.getString(R.string.invalid_landline), form.fields()[1].error)
        // A number of no known operator asks for the operator; a missing name is marked and refused.
        form = launch(AddNumberActivity::class.java, intent)
        // A number no operator is derived from makes the form ask for one in a dialog.
        type(form.fields()[1].editText, "09551234567")
        form.click(app.getString(R.string.save))
        // With no name typed, the name field is marked.
        assertEquals(app.getString(R.string.invalid_name), form.fields()[0].error)
        find(dialog()!!, "ایرانسل").performClick()
        // After an operator is picked the request is still sent, and the server answers 400;
        // nothing is stored and the form stays open.
        waitUntil { called("PATCH /user/favoriteNumbers -> 400") }
        assertTrue(profiles.profile(user).numbers.isEmpty())
        assertFalse(form.isFinishing)
        // Picking from the contacts needs the contacts app.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_CONTACTS)
        form.click(app.getString(R.string.select_contact))
        assertEquals(app.getString(R.string.cannot_open_contact), ShadowToast.getTextOfLatestToast())
    }

    /** A paid top-up of [user] to [number] kept as a shortcut. */
    private fun keptTopUp(user: UserRecord, id: String, number: String, operator: String, title: String): Transaction {
        // A direct, normal top-up to the given number and operator; priceRial and priceToman hold
        // the same amount in two units (200000 and 20000).
        val topUp = Transaction.TopUp(isDirect = true, type = "normal", simcardNumber = number, operator = operator)
        val transaction = Transaction(
            id = id, identifier = "S$id", title = title, transactionType = "topUp", priceRial = "200000",
            priceToman = "20000", state = Transaction.State(PaymentsApi.SUCCESSFUL), info = Transaction.Info(topUp = topUp),
        )
        // The payment is stored under the key tk- plus the id. A later test reads it back by
        // taking the last entry of payments.
        payments.payments["tk-$id"] = PaymentsApi.Payment(user.phone, "tk-$id", transaction)
        // getOrPut creates the member's shortcut list on first use, so keptTopUp can be called
        // several times for one user.
        payments.shortcuts.getOrPut(user.phone) { mutableListOf() } += transaction
        return transaction
    }

    private fun ShortcutsActivity.longPress(title: String) {
        val list = views(window.decorView).filterIsInstance<RecyclerView>().single()
        val row = views(list).filterIsInstance<ListItemView>().first { texts(it).any { t -> t.contains(title) } }
        // Touch point at the row's centre. row.top is taken as a position inside the list, which
        // is where the event is sent.
        val x = row.width / 2f
        val y = row.top + row.height / 2f
        // Only ACTION_DOWN is sent; with no UP, the long-press timer is left to fire.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0))
        // Moving time past the long-press timeout (plus 100 ms) lets the pending long press run.
        later(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100L))
    }

    @Test
    fun aShortcutIsDeletedOrRepeatsItsPayment() {
        val user = member("09123330009")
        keptTopUp(user, "s1", "09201234567", "RIGHTEL", "شارژ مستقیم رایتل")
        val kept = keptTopUp(user, "s2", "09121112233", "MCI", "شارژ مستقیم همراه اول")
        val settings = launch(AppSettingActivity::class.java)
        settings.click(app.getString(R.string.setting_shortcuts))
        val screen = next(settings) as ShortcutsActivity
        // Both shortcuts must be listed before one is long-pressed.
        waitUntil { screen.texts().any { it.contains("رایتل") } && screen.texts().any { it.contains("همراه اول") } }
        screen.longPress("رایتل")
        tap(find(dialog()!!, app.getString(R.string.text_menu_delete)))
        // Compared by equals to a list holding only the kept shortcut.
        waitUntil { payments.shortcuts.getValue(user.phone) == listOf(kept) && screen.texts().none { it.contains("رایتل") } }

        // The row left in the first place is the other shortcut, and running it repeats its payment.
        screen.longPress("همراه اول")
        tap(find(dialog()!!, app.getString(R.string.text_shortcut_done)))
        // A PayWayView in the sheet shows that the repeated payment was created and is waiting to
        // be paid.
        waitUntil { dialog()?.let { d -> views(d).any { it is PurchaseDetailBottomSheet.PayWayView } } == true }
        // The last entry of payments is taken as the payment that was just made.
        val again = payments.payments.values.last().transaction
        // Repeating copies the top-up details and the price, and the new payment starts in the
        // WAITING state.
        assertEquals(kept.info!!.topUp, again.info!!.topUp)
        assertEquals("200000", again.priceRial)
        assertEquals(PaymentsApi.WAITING, again.state!!.key)
    }

    @Test
    fun aPaidPaymentIsKeptAsAShortcutFromItsResult() {
        val user = member("09123330017")
        val paid = keptTopUp(user, "s3", "09201234567", "RIGHTEL", "شارژ مستقیم رایتل")
        // Only the shortcut is removed; the paid payment stays, so the result screen can keep it
        // again.
        payments.shortcuts.remove(user.phone)
        // The result screen as the payment steps open it (BaseActivity.openTransaction). Home offers
        // to keep the top-up; keeping it opens the top-up's sheet, whose heart makes it a shortcut.
        val result = launch(
            TransactionResultActivity::class.java,
            Intent().putExtra("transaction", paid as Parcelable).putParcelableArrayListExtra("data", arrayListOf<Parcelable>()),
        ) as TransactionResultActivity
        // The button picked is the first MaterialButton with no text.
        tap(views(result.window.decorView).filterIsInstance<MaterialButton>().first { it.text.isEmpty() })
        waitUntil { dialog()?.let { texts(it).contains(app.getString(R.string.transaction_accept)) } == true }
        tap(find(dialog()!!, app.getString(R.string.transaction_accept)))
        // The favourite control is waited for until it is shown, not just present in the sheet.
        waitUntil { dialog()?.findViewById<View>(R.id.ll_favorite)?.isShown == true }
        tap(dialog()!!.findViewById(R.id.ll_favorite))
        // The shortcut list must hold just the paid transaction, by id.
        waitUntil { payments.shortcuts[user.phone]?.map { it.id } == listOf(paid.id) }
        waitUntil { ShadowToast.getTextOfLatestToast() == "تراکنش با موفقیت به بخش همیشگی ها افزوده شد" }
        finishes(result)
        // After closing, the result screen has started MainActivity.
        assertEquals(MainActivity::class.java.name, started()?.component?.className)
    }

    @Test
    fun identifierCodeIsEnteredOnce() {
        // The referrer is added to backend.users directly, with no sign-in.
        val referrer = UserRecord("09123330010").also { backend.users[it.phone] = it }
        val user = member("09123330011")
        val main = profileTab()
        main.row(R.string.txt_profile_identifier_code)
        val screen = next(main) as IdentifierCodeActivity
        val code = screen.fields().single()
        assertTrue(code.editText.isEnabled)
        // The guide opens once this screen has its markup (an earlier test's call counts in backend.calls too).
        waitUntil {
            // Clicks only while no dialog is showing, so repeated checks do not open the guide
            // more than once.
            if (dialog() == null) screen.click(app.getString(R.string.label_identifier_code_guide))
            dialog()?.let { texts(it).contains("کد معرف") } == true
        }
        // The wait above found a showing dialog, so the latest dialog is not null here.
        ShadowDialog.getLatestDialog().dismiss()
        // Persian digits are sent as English ones.
        type(code.editText, referrer.id.replace('1', '۱').replace('0', '۰').replace('3', '۳'))
        screen.click(app.getString(R.string.confirm))
        // Once the server records the referrer, the field is locked.
        waitUntil { user.referrer == referrer.id && !code.editText.isEnabled }
        assertEquals(referrer.id, code.text)
        // The local user keeps the code too.
        assertEquals(referrer.id, dm.getUser()?.identifierCode)
    }

    @Test
    fun identifierCodeRules() {
        val user = member("09123330012")
        var screen: Activity = launch(IdentifierCodeActivity::class.java)
        // A code naming no known user is answered with 400, and no referrer is set.
        type(screen.fields().single().editText, "u999999")
        screen.click(app.getString(R.string.confirm))
        waitUntil { called("PUT /user/referer -> 400") }
        assertNull(user.referrer)
        // A user who has a referrer sees it locked (the screen's deep link).
        dm.saveUser(account.User(id = user.id, identifierCode = "u000001"))
        // The launch intent carries the screen's deep link instead of opening the main screen.
        screen = next(launcher(Intent().setData(Uri.parse("https://app.vendor.example/identifier_code"))))
        assertTrue(screen is IdentifierCodeActivity)
        assertFalse(screen.fields().single().editText.isEnabled)
        assertFalse(find(screen.window.decorView, app.getString(R.string.confirm)).isEnabled)
    }

    private fun verification(): IdentityVerificationActivity {
        val main = profileTab()
        main.row(R.string.txt_profile_identity_verification)
        val screen = next(main) as IdentityVerificationActivity
        // Waits for the verification status request to be answered with 200 and for the verify
        // button to be shown.
        waitUntil { called("GET /user/verification -> 200") && screen.findViewById<View>(R.id.btn_verify)?.isShown == true }
        return screen
    }

    /**
     * Picks a picture for the form and crops it: the form starts the cropper, which asks the picker
     * for a picture and crops it with uCrop; the cropped file's uri comes
     * back to the form, and is returned.
     */
    private fun pickPicture(screen: Activity): Uri {
        // The view with this id starts the cropper for a result.
        screen.findViewById<View>(R.id.id_7f0a04db).performClick()
        val crop = shadowOf(screen).nextStartedActivityForResult
        // The cropper is started by hand with the exact intent the form sent.
        val cropper = launch(CropImageActivity::class.java, crop.intent)
        val pick = shadowOf(cropper).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        val picture = File(app.cacheDir, "selfie.png")
        // A real 40 by 30 PNG is written to the cache, so the later steps have a file with
        // content.
        picture.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The picture is handed to the cropper as the picker's answer.
        shadowOf(cropper).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        // uCrop's screen (the library's own) answers as its tick does: the cropped picture in the output it was given.
        val uCrop = shadowOf(cropper).nextStartedActivityForResult
        assertEquals(UCropActivity::class.java.name, uCrop.intent.component!!.className)
        // The cropper decides where the output goes; this test writes there.
        val output = uCrop.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI, Uri::class.java)!!
        // Copying over the output file stands for the crop itself.
        picture.copyTo(File(output.path!!), overwrite = true)
        shadowOf(cropper).receiveResult(uCrop.intent, Activity.RESULT_OK, Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output))
        // Once uCrop's answer arrives, the cropper finishes with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).resultCode)
        // The cropper's result is passed on to the form, as the system would.
        shadowOf(screen).receiveResult(crop.intent, shadowOf(cropper).resultCode, shadowOf(cropper).resultIntent)
        idle()
        return output
    }

    @Test
    fun identityIsVerifiedFromTheFormWithTheSmsCode() {
        val user = member("09123330013").apply { firstName = "Reza"; lastName = "Moradi" }
        val screen = verification()
        screen.findViewById<View>(R.id.btn_verify).performClick()
        idle()
        // Five fields in this order: name, last name, national id, phone, Sheba.
        val (name, lastName, nationalId, phone, sheba) = screen.fields()
        // Name and last name come from the server record, and the phone is the member's own.
        assertEquals(listOf("Reza", "Moradi", user.phone), listOf(name.text, lastName.text, phone.text))
        type(nationalId.editText, "0012345678")
        type(sheba.editText, "760170000000000000000001")
        val submit = find(screen.window.decorView, app.getString(R.string.submit))
        // With no picture, submit stays disabled even though every field is filled.
        assertFalse("the picture is missing", submit.isEnabled)
        val picture = pickPicture(screen)
        assertTrue(submit.isEnabled)
        submit.performClick()
        val profile = profiles.profile(user)
        // The server sets a code once the form has been submitted.
        waitUntil { profile.code != null }
        assertEquals("0012345678", profile.verification!!.nationalId)
        assertEquals("760170000000000000000001", profile.verification!!.iban)
        // The uri that was sent is the cropped output's.
        assertEquals(picture.toString(), profile.verification!!.pictureUri)
        assertTrue(File(picture.path!!).length() > 0)
        // The server's own code is typed back, so the status moves to Verifying.
        typeCode(screen, profile.code!!)
        screen.click(app.getString(R.string.confirm))
        waitUntil { screen.shows(R.string.label_verifying) }
        assertEquals(VerificationStatus.Verifying, profile.status)
    }

    @Test
    fun identityFormAndCodeRules() {
        val user = member("09123330014").apply { firstName = "Reza"; lastName = "Moradi" }
        val screen = verification()
        screen.findViewById<View>(R.id.btn_verify).performClick()
        idle()
        // Only the national id, phone and Sheba fields are needed here.
        val (_, _, nationalId, phone, sheba) = screen.fields()
        val submit = find(screen.window.decorView, app.getString(R.string.submit))
        pickPicture(screen)
        type(sheba.editText, "760170000000000000000001")
        // Nine digits: submit stays disabled.
        type(nationalId.editText, "001234567")
        assertFalse("a national id has ten digits", submit.isEnabled)
        type(nationalId.editText, "0012345678")
        // Changing the last digit breaks the Sheba number's check digits.
        type(sheba.editText, "760170000000000000000002")
        assertFalse("the Sheba number's check digits", submit.isEnabled)
        type(sheba.editText, "760170000000000000000001")
        // A short phone number disables submit too.
        type(phone.editText, "0912")
        assertFalse(submit.isEnabled)
        type(phone.editText, user.phone)
        assertTrue(submit.isEnabled)
        submit.performClick()
        val profile = profiles.profile(user)
        waitUntil { profile.code != null }
        // A four-digit code is refused by the screen itself.
        typeCode(screen, "1234")
        screen.click(app.getString(R.string.confirm))
        assertTrue(screen.shows(R.string.error_invalid_sap_code))
        // Always a five-digit code that differs from the server's: 22222 if the server chose
        // 11111, otherwise 11111.
        typeCode(screen, if (profile.code == "11111") "22222" else "11111")
        screen.click(app.getString(R.string.confirm))
        // The wrong code reaches the server, which answers 400 and leaves the status Unverified.
        waitUntil { called("PATCH /user/verification -> 400") }
        assertEquals(VerificationStatus.Unverified, profile.status)
    }

    @Test
    fun theRegistryRecordIsConfirmedWithTheTerms() {
        val user = member("09123330015")
        // A registry record for this phone makes the form show that record for the user to
        // confirm, not fields to fill.
        profiles.registry[user.phone] = IdentityVerificationResponse.UserInfo(
            "Mina", "Sadeghi", "Hassan", IdentityVerificationResponse.NationalCode("0098765432"), "1370/01/01", null, "r1",
        )
        val screen = verification()
        screen.findViewById<View>(R.id.btn_verify).performClick()
        idle()
        assertTrue(screen.texts().containsAll(listOf("Mina Sadeghi", "Hassan", "0098765432", "1370/01/01")))
        val submit = find(screen.window.decorView, app.getString(R.string.submit))
        assertFalse(submit.isEnabled)
        // Submit stays disabled until the one checkbox on the form is ticked.
        views(screen.window.decorView).filterIsInstance<CheckBox>().single().performClick()
        assertTrue(submit.isEnabled)
        submit.performClick()
        val profile = profiles.profile(user)
        waitUntil { profile.code != null }
        // The national id sent is the one from the registry record.
        assertEquals("0098765432", profile.verification!!.nationalId)
        typeCode(screen, profile.code!!)
        screen.click(app.getString(R.string.confirm))
        waitUntil { profile.status == VerificationStatus.Verifying }
    }

    @Test
    fun appSettingsAreKeptOnTheDevice() {
        member("09123330016")
        val main = profileTab()
        main.row(R.string.txt_app_setting)
        val settings = next(main) as AppSettingActivity
        // The switch is found by its label; single() fails unless exactly one switch has it.
        val payWithCredit = views(settings.window.decorView).filterIsInstance<SwitchCompat>()
            .single { it.text == app.getString(R.string.setting_pay_with_credit) }
        assertFalse(payWithCredit.isChecked)
        // A click is enough for the choice to be saved in the device settings.
        payWithCredit.performClick()
        assertTrue(dm.getSetting().isPayWithCredit)
        // A new settings screen shows the switch on, so the setting is read back from dm.
        assertTrue(launch(AppSettingActivity::class.java).let { s ->
            views(s.window.decorView).filterIsInstance<SwitchCompat>().single { it.text == app.getString(R.string.setting_pay_with_credit) }.isChecked
        })
    }
}
