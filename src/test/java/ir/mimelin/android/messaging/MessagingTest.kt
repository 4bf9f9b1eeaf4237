/*
 * Tests channels, their messages, an owner's own posts and full-screen video against the backend's
 * messaging module. channel() launches the channel screen as the list starts it and waits until
 * the server's answer and enough titles are in; card() scrolls to a message and returns its view,
 * and menu(), tap() and titles() act on what it finds. await() advances the main looper in 20 ms
 * steps and also sleeps real time, up to 30 seconds, reporting what was shown and the last calls
 * on timeout. The owner's composer is driven through fields(), fill(), pick() and submit(); pick()
 * sets the static fields of Gallery, a content provider registered before each test, so the picked
 * uri answers with that file's name, size and type.
 */
package ir.mimelin.android.messaging

import android.Manifest
import android.app.Activity
import android.content.ClipboardManager
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.MediaPlayer
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.provider.OpenableColumns
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.VideoView
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.message.MessagesAdapter
import backend.MessagingApi
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.textfield.TextInputLayout
import ir.mimelin.android.R
import ir.mimelin.android.main.MainScreenTest
import ir.mimelin.android.ui.fullscreenvideo.FullScreenVideoActivity
import ir.mimelin.android.ui.messaging.channel.self.ChannelActivity
import ir.mimelin.android.ui.messaging.channel.self.MessagingActivity
import ir.mimelin.android.ui.messaging.channel.self.MyChannelMessagesFragment
import ir.mimelin.android.ui.useful.activity.PhotoViewerActivity
import java.io.File
import java.net.URL
import java.time.Duration
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Channels, their messages, an owner's posts, and a message's video full screen. */
class MessagingTest : MainScreenTest() {
    /**
     * Read afresh on each access; posts, uploads and channels added through it are what the app's
     * calls see.
     */
    private val messaging get() = backend.module(MessagingApi::class.java)
    /**
     * The seeded channel the reader tests open, with its five approved messages.
     */
    private val news get() = messaging.channel("mimelin_news")

    // ---- The channels and a channel's messages ------------------------------------------------

    @Before
    fun gallery() {
        // Registered before each test, so the content uris pick() hands back reach Gallery's query
        // and getType.
        Robolectric.setupContentProvider(Gallery::class.java, GALLERY)
    }

    @Test
    fun theMessagesTabListsChannelsWithTheirUnreadCountAndOpensOne() {
        member()
        // Added before the home screen starts, so the app meets it for the first time on this
        // visit.
        val chat = messaging.addChannel("گفت‌وگو", "chat", description = "پرسش و پاسخ")
        messaging.addPost(chat, "سلام", "به گفت‌وگو خوش آمدید")
        val home = home()
        home.tab(R.id.navigationMessages)
        // Both channels must appear before any row is read.
        await { home.texts().containsAll(listOf(news.title, chat.title)) }
        // Met for the first time, a channel's messages count as read; a new one is unread.
        assertEquals(listOf(chat.title, chat.description), texts(row(home, chat.title)))
        // Posted after the first visit, so the refresh below must show it as one unread.
        messaging.addPost(chat, "خبر تازه", "متن خبر تازه")
        val swipe = views(home.window.decorView).filterIsInstance<SwipeRefreshLayout>().last()
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // The row's texts are awaited to end with the unread count "1".
        await({ texts(row(home, chat.title)) }) { texts(row(home, chat.title)) == listOf(chat.title, chat.description, "1") }
        // Clears the queue so the tap's start is the one read next.
        drain()
        tap(row(home, chat.title))
        val open = started()!!
        assertEquals(ChannelActivity::class.java.name, open.component!!.className)
        // The default true makes a missing owned flag fail the check.
        assertEquals(chat.id to false, open.getStringExtra("channelId") to open.getBooleanExtra("isOwnedForUser", true))
    }

    @Test
    fun aChannelShowsItsMessagesAndEachOneOpensWhatItHolds() {
        member()
        // Another owner's post waiting for review is not shown to readers.
        messaging.addPost(news, "پیش‌نویس", "هنوز بررسی نشده", approved = null, author = "09120000000")
        // The draft is added before loading, so the five titles below prove it was left out.
        val screen = channel(news.id, owned = false, count = 5)
        assertEquals(listOf("خوش آمدید", "طرح جدید", "آموزش پرداخت قبض", "وبلاگ", "هدیه شارژ"), titles(screen))
        assertTrue(screen.texts().contains(news.title))
        // A reader has no menu on a message.
        assertTrue(views(card(screen, "وبلاگ")).none { it.id == R.id.ibMore })

        // The message picture opens the photo viewer with the file's full server address.
        tap(card(screen, "طرح جدید").findViewById(R.id.imageView))
        val photo = started()!!
        assertEquals(PhotoViewerActivity::class.java.name, photo.component!!.className)
        assertEquals(fileOf("طرح جدید"), photo.getStringExtra("param_url"))

        // A video message's file area opens full-screen playback of its file address.
        tap(card(screen, "آموزش پرداخت قبض").findViewById(R.id.llFile))
        val video = started()!!
        assertEquals(FullScreenVideoActivity::class.java.name, video.component!!.className)
        assertEquals(fileOf("آموزش پرداخت قبض"), video.getStringExtra("VIDEO_URL"))

        // Tapping the link text opens it as a view intent with that exact address.
        tap(find(card(screen, "وبلاگ"), "https://blog.vendor.example/news"))
        assertEquals("https://blog.vendor.example/news", started()!!.data.toString())

        val pin = card(screen, "هدیه شارژ")
        // The charge button starts the dialer with the code built from the message; the test
        // compares its scheme-specific part.
        tap(find(pin, app.getString(R.string.credit_charge)))
        val dial = started()!!
        assertEquals(Intent.ACTION_DIAL to "*140*#1234567890123456#", dial.action to dial.data!!.schemeSpecificPart)
        // The copy button puts the number alone on the clipboard.
        tap(find(pin, app.getString(R.string.copy)))
        assertEquals("1234567890123456", clip())
    }

    @Test
    fun unreadMessagesOpenTheChannelAndTheOthersLoadAroundThem() {
        member()
        // The backend's user record for the signed-in phone, used to ask which posts it has not
        // read.
        val user = backend.users.getValue(PHONE)
        val busy = messaging.addChannel("تخفیف‌ها", "offers")
        repeat(8) { messaging.addPost(busy, "قدیمی $it", "متن") }
        // Called between the two batches; the check below shows only the seven later posts count
        // as unread.
        messaging.unread(user, busy)
        repeat(7) { messaging.addPost(busy, "تازه $it", "متن") }
        assertEquals(7, messaging.unread(user, busy).size)
        // The first page starts at the first unread message; scrolled up, the older ones come in above.
        val screen = channel(busy.id, owned = false, count = 10)
        // Scrolling to the top makes the screen load the older messages above.
        messages(screen).scrollToPosition(0)
        await({ titles(screen) }) { titles(screen).size == 15 }
        // The full list must match the server's visible order, older above newer.
        assertEquals(messaging.visible(user, busy).map { it.title }, titles(screen))
        // Having shown them, the screen has marked every message read on the server.
        assertTrue(messaging.unread(user, busy).isEmpty())
    }

    // ---- An owner's new post --------------------------------------------------------------------

    @Test
    fun anOwnerPostsAMessageWithAPickedPicture() {
        member()
        // The channel is owned by the signed-in member, so the screen opens in owner mode.
        val mine = messaging.addChannel("فروشگاه من", "my_shop", owner = PHONE)
        val screen = channel(mine.id, owned = true)
        screen.click(app.getString(R.string.charge_wallet))
        // The for-result start is read so its request code can return the composer's result below.
        val compose = shadowOf(screen).nextStartedActivityForResult
        assertEquals(MessagingActivity::class.java.name, compose.intent.component!!.className)
        val editor = launch(MessagingActivity::class.java, compose.intent)
        fill(editor, "حراج بهاره", "همه کالاها با تخفیف", "https://shop.vendor.example/sale")
        pick(editor, "sale.png", "image/png", byteArrayOf(1, 2, 3, 4))
        submit(editor)
        // Waits until the composer has moved to the owner's list and shows the new body.
        await { shownFragment(editor) is MyChannelMessagesFragment && editor.texts().contains("همه کالاها با تخفیف") }
        val post = messaging.posts.single { it.channelId == mine.id }
        assertEquals(listOf("حراج بهاره", "همه کالاها با تخفیف", "https://shop.vendor.example/sale"), listOf(post.title, post.body, post.link))
        // A new post is stored unreviewed, with approval null.
        assertNull("it waits for review", post.approved)
        // The uploaded file holds exactly the picked bytes, found by the post's file id.
        assertArrayEquals(byteArrayOf(1, 2, 3, 4), messaging.uploads.getValue(post.fileId!!).bytes)
        // The list's button opens an empty composer again, which sends nothing by itself.
        val sent = backend.calls.size
        views(form(editor)).filterIsInstance<ImageButton>().single().performClick()
        await { shownFragment(editor) !is MyChannelMessagesFragment }
        // The three fields, title, body and link, are all cleared.
        assertEquals(listOf("", "", ""), fields(editor).map { it.text.toString() })
        assertTrue(backend.calls.drop(sent).none { it.startsWith("PUT ") })
        // Back leads to the list, and back again closes with a result the channel reloads on.
        editor.onBackPressedDispatcher.onBackPressed()
        await { shownFragment(editor) is MyChannelMessagesFragment }
        editor.onBackPressedDispatcher.onBackPressed()
        // Closing must set RESULT_OK and finish the composer.
        assertEquals(Activity.RESULT_OK to true, shadowOf(editor).resultCode to editor.isFinishing)
        // Robolectric does not pass results back between activities, so the result is dispatched
        // into the channel screen's registry by hand.
        screen.activityResultRegistry.dispatchResult(compose.requestCode, Activity.RESULT_OK, null)
        // On the result the channel reloads and shows the one new post.
        await({ titles(screen) }) { titles(screen) == listOf(post.title) }
    }

    @Test
    fun theComposerAsksForWhatIsMissingAndForTheStorage() {
        member()
        val mine = messaging.addChannel("کانال من", "my_channel", owner = PHONE)
        val editor = composer(mine)
        // Submitting with all fields empty shows the first field's helper message.
        submit(editor)
        assertEquals("عنوان پیام را وارد نمایید", helpers(editor).first())
        // Storage refused: the picker does not open.
        tapThumbnail(editor)
        // The composer asks for read storage before opening the picker.
        val ask = shadowOf(editor).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.READ_EXTERNAL_STORAGE), ask.requestedPermissions.toList())
        editor.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        idle()
        // The sequence pops queued for-result starts until none is left and checks no chooser was
        // among them.
        assertTrue(generateSequence { shadowOf(editor).nextStartedActivityForResult }.none { it.intent.action == Intent.ACTION_CHOOSER })
        // A file that is not a picture or a video is not taken.
        pick(editor, "notes.txt", "text/plain", byteArrayOf(9))
        await({ editor.texts() }) { editor.texts().contains(app.getString(R.string.supported_file_list)) }
        // A picked picture that is gone by the time of sending is not sent.
        pick(editor, "gone.png", "image/png", byteArrayOf(5)).delete()
        fill(editor, "عنوان", "متن", "")
        submit(editor)
        await({ editor.texts() }) { editor.texts().contains(app.getString(R.string.file_are_removed)) }
        // Nothing is posted and the deleted bytes were never uploaded.
        assertTrue(messaging.posts.none { it.channelId == mine.id })
        assertTrue(messaging.uploads.values.none { it.bytes.contentEquals(byteArrayOf(5)) })
    }

    // ---- An owner's posts, edited and deleted -------------------------------------------------

    @Test
    fun anOwnerEditsDeletesAndReopensPostsFromTheChannel() {
        member()
        val mine = messaging.addChannel("کانال من", "owner_channel", owner = PHONE)
        val old = messaging.addPost(mine, "قیمت‌ها", "قیمت‌های امروز")
        val gone = messaging.addPost(mine, "پیام اشتباه", "پاک شود")
        // Approval null stands for a post still waiting for review.
        val waiting = messaging.addPost(mine, "در انتظار", "هنوز بررسی نشده", approved = null)
        // Refused with a reason, which the owner's card must show.
        val refused = messaging.addPost(mine, "رد شده", "متن نامناسب").also { messaging.review(it.id, approve = false, "خلاف قوانین کانال") }
        val screen = channel(mine.id, owned = true, count = 4)
        // All four posts show to the owner, in order, including the waiting and refused ones.
        assertEquals(listOf(old.title, gone.title, waiting.title, refused.title), titles(screen))
        assertTrue(texts(card(screen, refused.title)).contains("خلاف قوانین کانال"))

        // Edit: the composer opens filled in, and the change goes for review again.
        menu(screen, old.title, R.string.edit)
        // The menu's edit item starts the composer for a result.
        val edit = shadowOf(screen).nextStartedActivityForResult.intent
        val editor = launch(MessagingActivity::class.java, edit)
        // The first two fields come filled with the post's title and body.
        assertEquals(listOf(old.title, old.body), fields(editor).take(2).map { it.text.toString() })
        type(fields(editor)[0], "قیمت‌های تازه")
        submit(editor)
        // The backend updates the same post object, so its title changes once the edit is sent.
        await { old.title == "قیمت‌های تازه" }
        // An edited post goes back to waiting for review.
        assertNull(old.approved)

        // Delete after asking.
        menu(screen, gone.title, R.string.delete)
        // Deleting asks first; the dialog's confirm button carries the delete label.
        find(ShadowDialog.getLatestDialog().window!!.decorView, app.getString(R.string.delete_pm)).performClick()
        await { gone !in messaging.posts && gone.title !in titles(screen) }

        // A post still waiting for review opens read only.
        tap(card(screen, waiting.title))
        val review = launch(MessagingActivity::class.java, started()!!)
        // Tapping a waiting post opens the composer with the unverified flag.
        assertTrue(review.intent.getBooleanExtra("isUnverifiedMessage", false))
        assertTrue(views(form(review)).filterIsInstance<FloatingActionButton>().isEmpty())
        // Read only: no send button and a disabled title field.
        assertFalse(fields(review)[0].isEnabled)
    }

    // ---- A video full screen -----------------------------------------------------------------------

    @Test
    fun aVideoPlaysFullScreenThroughTheLocalCache() {
        val url = fileOf("آموزش پرداخت قبض")
        // The upload key is the last path part of the file address, which is the post's file id.
        val bytes = messaging.uploads.getValue(url.substringAfterLast('/')).bytes
        val player = launch(FullScreenVideoActivity::class.java, Intent().putExtra("VIDEO_URL", url))
        val video = player.findViewById<VideoView>(R.id.id_7f0a0639)
        // Before the file is cached, the view plays from a local HTTP proxy.
        val proxy = shadowOf(video).videoPath
        assertTrue(proxy, proxy.startsWith("http://127.0.0.1:"))
        // The proxy serves the whole file byte for byte.
        assertArrayEquals(bytes, URL(proxy).readBytes())
        // A range from byte 100 must answer 206 with only the rest of the file.
        val part = (URL(proxy).openConnection() as java.net.HttpURLConnection).apply { setRequestProperty("Range", "bytes=100-") }
        assertEquals(206, part.responseCode)
        assertArrayEquals(bytes.copyOfRange(100, bytes.size), part.inputStream.readBytes())
        // Ready, it shows its controls; played to the end, it offers a replay.
        shadowOf(video).onPreparedListener.onPrepared(MediaPlayer())
        shadowOf(video).onCompletionListener.onCompletion(MediaPlayer())
        val replay = player.findViewById<ImageView>(R.id.id_7f0a030a)
        assertEquals(View.VISIBLE to View.GONE, replay.visibility to video.visibility)
        // Replay hides itself and shows the video again.
        replay.performClick()
        assertEquals(View.GONE to View.VISIBLE, replay.visibility to video.visibility)
        // Once cached, the video is played from its file.
        val again = launch(FullScreenVideoActivity::class.java, Intent().putExtra("VIDEO_URL", url))
        // The second launch of the same address finds the cached file and plays it by its file
        // path.
        val cached = shadowOf(again.findViewById<VideoView>(R.id.id_7f0a0639)).videoPath
        assertTrue(cached, cached.startsWith("file:"))
        assertArrayEquals(bytes, File(Uri.parse(cached).path!!).readBytes())
    }

    // ---- helpers --------------------------------------------------------------------------------

    /** ChannelActivity as the channel list starts it, once its [count] messages are loaded. */
    private fun channel(id: String, owned: Boolean, count: Int = 0): ChannelActivity {
        // Calls logged before launch, so the wait below only counts the channel fetch made by this
        // screen.
        val before = backend.calls.size
        val screen = launch(ChannelActivity::class.java, Intent().putExtra("channelId", id).putExtra("isOwnedForUser", owned))
        // count 0 waits for the fetch alone; otherwise at least that many titles must be loaded.
        await({ titles(screen) }) { backend.calls.drop(before).contains("GET /services/channels/$id -> 200") && titles(screen).size >= count }
        return screen
    }

    /** Lets time pass on the main thread until [done] holds; on timing out, tells what [shown] was. */
    private fun await(shown: () -> Any? = { null }, done: () -> Boolean) {
        // A 30-second limit in wall-clock time; each turn advances the main looper 20 ms and then
        // sleeps 20 ms of real time.
        val end = System.currentTimeMillis() + 30_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (done()) return
            // The error shows what [shown] returned and the last twelve backend calls.
            if (System.currentTimeMillis() > end) throw AssertionError("timed out; shown: ${shown()}; calls: ${backend.calls.takeLast(12)}")
            Thread.sleep(20)
        }
    }

    /** The composer as the owner's "new" button opens it. */
    private fun composer(channel: MessagingApi.Channel): MessagingActivity {
        val screen = channel(channel.id, owned = true)
        // The owner's new button carries the charge_wallet label.
        screen.click(app.getString(R.string.charge_wallet))
        // The for-result start is launched by hand, as Robolectric only records it.
        return launch(MessagingActivity::class.java, shadowOf(screen).nextStartedActivityForResult.intent)
    }

    /**
     * The first RecyclerView in the screen, taken as the message list.
     */
    private fun messages(screen: Activity): RecyclerView = views(screen.window.decorView).filterIsInstance<RecyclerView>().first()

    private fun titles(screen: Activity): List<String?> {
        // Idles first so titles reflect every answer already handled.
        idle()
        // The list's ConcatAdapter must hold exactly one MessagesAdapter; the others are skipped.
        val adapter = (messages(screen).adapter as ConcatAdapter).adapters.filterIsInstance<MessagesAdapter>().single()
        return adapter.snapshot().items.map { it.message.title }
    }

    /** The card of the message titled [title], scrolled into view. */
    private fun card(screen: Activity, title: String): View {
        // RecyclerView binds only views near the screen, so each position is scrolled to before
        // its holder is read.
        val list = messages(screen)
        for (position in 0 until list.adapter!!.itemCount) {
            list.scrollToPosition(position)
            idle()
            // A position whose holder is still not bound is skipped.
            val card = list.findViewHolderForAdapterPosition(position)?.itemView ?: continue
            if (texts(card).contains(title)) return card
        }
        // Fails with the loaded titles when no card carries [title].
        error("no message \"$title\" in ${titles(screen)}")
    }

    private fun menu(screen: Activity, title: String, item: Int) {
        // The card's more button opens a dialog whose item with the [item] label is clicked.
        tap(card(screen, title).findViewById(R.id.ibMore))
        find(ShadowDialog.getLatestDialog().window!!.decorView, app.getString(item)).performClick()
        idle()
    }

    /**
     * The base address from the "mimelin.api.url" property plus the post's file id; single() fails
     * unless exactly one post has [title].
     */
    private fun fileOf(title: String) = System.getProperty("mimelin.api.url") + "channel/files/" + messaging.posts.single { it.title == title }.fileId

    /**
     * The first item of the clipboard's primary clip, as text.
     */
    private fun clip() = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text.toString()

    /** The channel list's row of [title]. */
    private fun row(home: Activity, title: String): View = find(home.window.decorView, title).parent.parent as View

    /** The message screen shown in MessagingActivity. */
    private fun form(editor: MessagingActivity): View = shownFragment(editor).requireView()

    /**
     * The form's EditTexts in view order: title, body, link.
     */
    private fun fields(editor: MessagingActivity): List<EditText> = views(form(editor)).filterIsInstance<EditText>()

    private fun fill(editor: MessagingActivity, title: String, body: String, link: String) {
        // Destructuring fails if the form holds fewer than three fields.
        val (titleField, bodyField, linkField) = fields(editor)
        type(titleField, title)
        type(bodyField, body)
        type(linkField, link)
    }

    private fun submit(editor: MessagingActivity) {
        // single() fails unless exactly one send button shows.
        views(form(editor)).filterIsInstance<FloatingActionButton>().single().performClick()
        idle()
    }

    /**
     * Only non-empty helper texts, in view order.
     */
    private fun helpers(editor: MessagingActivity): List<String> =
        views(form(editor)).filterIsInstance<TextInputLayout>().mapNotNull { it.helperText?.toString()?.takeIf(String::isNotEmpty) }

    private fun tapThumbnail(editor: MessagingActivity) {
        // The first clickable ImageView that is not the send button; a FloatingActionButton is
        // also an ImageView, so it is excluded.
        views(form(editor)).filterIsInstance<ImageView>().first { it.hasOnClickListeners() && it !is FloatingActionButton }.performClick()
        idle()
    }

    /**
     * The gallery hands back [name]: the storage is allowed, the picker's answer is the picture's
     * content uri. Returns the copy the composer keeps.
     */
    private fun pick(editor: MessagingActivity, name: String, type: String, bytes: ByteArray): File {
        // Storage is granted so the picker opens instead of asking.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        // The png mapping lets the extension be recognised as an image type.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("png", "image/png")
        // Gallery's static fields answer the composer's name, size and type queries for the uri
        // below.
        Gallery.name = name
        Gallery.type = type
        Gallery.size = bytes.size.toLong()
        val uri = Uri.parse("content://$GALLERY/$name")
        // The picked uri's content is served from [bytes].
        shadowOf(app.contentResolver).registerInputStream(uri, bytes.inputStream())
        tapThumbnail(editor)
        val chooser = shadowOf(editor).nextStartedActivityForResult
        // The chooser wraps a pick intent as its EXTRA_INTENT.
        assertEquals(Intent.ACTION_PICK, chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.action)
        // The picked uri is returned to the composer through its result registry.
        editor.activityResultRegistry.dispatchResult(chooser.requestCode, Activity.RESULT_OK, Intent().setData(uri))
        idle()
        // The composer's copy is expected in the cache folder under the same name.
        return File(app.cacheDir, name)
    }

    private fun shownFragment(editor: MessagingActivity) =
        editor.supportFragmentManager.findFragmentById(R.id.nav_host)!!.childFragmentManager.fragments.last()

    private fun tap(view: View) {
        // Walks up from [view] to the first ancestor with a click listener, as a row's text is
        // often not the clickable view.
        generateSequence(view) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        idle()
    }

    /** The system gallery: the one picture it was last given, with its name, size and type. */
    class Gallery : ContentProvider() {
        /**
         * Creation always succeeds; nothing is set up.
         */
        override fun onCreate() = true
        /**
         * Every query answers one row with the current name and size, whatever the uri or
         * projection.
         */
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?) =
            MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE)).apply { addRow(arrayOf(name, size)) }
        /**
         * The type of every uri is the last type set by pick().
         */
        override fun getType(uri: Uri) = type
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0

        /**
         * Shared across every instance and every test; pick() sets them before each pick.
         */
        companion object {
            var name = ""
            var type = ""
            var size = 0L
        }
    }

    companion object {
        /**
         * The signed-in member's phone, used to own channels and find its backend user.
         */
        const val PHONE = "09121234567"
        /**
         * The authority Gallery is registered under and the picked uris use.
         */
        const val GALLERY = "media.gallery"
    }
}
