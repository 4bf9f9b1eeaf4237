/*
 * Messaging channels of the backend replacement: the channels (a handle, a title and, for a
 * user's own channel, its owner), their messages in time order with each user's read mark (the
 * unread count and where a channel's messages start), and the owner's side: files uploaded for a
 * post (kept in memory and served back under channel/files/{id}), new and edited posts, which wait for
 * review until a test's own call approves or rejects them ([review]), the owner's list of posts
 * with their review state, and deleting a post. Only approved posts reach the other readers.
 */
package backend

import api.channel.ChannelMessageDeleteResponse
import api.channel.ChannelMessageRequest
import api.channel.ChannelResponse
import api.channel.ChannelsRequest
import api.channel.ChannelsResponse
import api.channel.MediaResult
import api.channel.ToggleResult
import channel.ChannelItem
import channelmodel.ChannelInfo
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO
import model.MessagesResponse
import model.ShareData
import okhttp3.MultipartReader
import okhttp3.mockwebserver.MockResponse
import okio.Buffer

class MessagingApi(private val backend: Backend) {

    class Channel(val id: String, val name: String, val title: String, val description: String, val owner: String?)

    /** A post of [channelId] at [time] (ms, unique); [approved] is null while it waits for review. */
    class Post(val id: String, val channelId: String, val author: String?, var title: String, var body: String, val time: Long) {
        var link: String? = null
        var fileId: String? = null
        var action: ShareData.Action? = null
        var approved: Boolean? = true
        var reason: String? = null
    }

    /** An uploaded file: "image" or "video". */
    class Upload(val type: String, val contentType: String, val bytes: ByteArray)

    val channels = mutableListOf<Channel>()
    val posts = mutableListOf<Post>()
    val uploads = mutableMapOf<String, Upload>()

    /** Each user's read mark per channel (the time of the last message seen), by phone. */
    val readMarks = mutableMapOf<String, MutableMap<String, Long>>()

    private var lastId = 0
    private var lastTime = 0L

    init {
        seed()
        // Paged from 1; the channels with the newest messages first.
        backend.route("POST", "services/channels") { call ->
            val request = call.body(ChannelsRequest::class.java)
            val shown = channels.sortedByDescending { c -> visible(call.user, c).lastOrNull()?.time ?: 0 }
                .drop((request.page - 1).coerceAtLeast(0) * request.numberInPage).take(request.numberInPage)
                .map { ChannelItem(it.id, it.title, it.description, null, unread(call.user, it).size, it.owner == call.user.phone) }
            ChannelsResponse(success = true, data = ChannelsResponse.Data(ArrayList(shown)))
        }
        backend.route("GET", "services/channels/getOneChannel") { call ->
            val channel = channel(call.query("channelId"))
            val unread = unread(call.user, channel)
            val start = unread.firstOrNull()?.time ?: visible(call.user, channel).lastOrNull()?.time ?: 0L
            ChannelResponse(success = true, channel = ChannelInfo(channel.id, channel.title, channel.name, start, ChannelInfo.UnreadInfo(unread.size)))
        }
        backend.route("GET", "services/channels/{identifier}") { call -> page(call) }
        backend.route("POST", "adminuser/channels/upload") { call -> upload(call) }
        // The owner's posts of a channel, newest first, paged from 0; [verified] keeps the approved or the others.
        backend.route("GET", "adminuser/channelMessages") { call ->
            val channel = owned(call, call.query("channelId"))
            val verified = call.query("verified")?.let { it == "true" }
            val size = call.query("numberInPage")?.toIntOrNull() ?: 10
            val items = posts.filter { it.channelId == channel.id && (verified == null || (it.approved == true) == verified) }
                .sortedByDescending { it.time }.drop((call.query("page")?.toIntOrNull() ?: 0) * size).take(size)
            MessagesResponse(success = true, data = MessagesResponse.Data(ArrayList(items.map { share(call, it, channel) })))
        }
        backend.route("PUT", "adminuser/channelMessages") { call -> save(call, call.body(ChannelMessageRequest::class.java)) }
        backend.route("DELETE", "adminuser/channelMessages") { call ->
            val post = posts.firstOrNull { it.id == call.query("id") } ?: fail(404, "not_found", "پیام پیدا نشد")
            owned(call, post.channelId)
            posts -= post
            ChannelMessageDeleteResponse(success = true, info = "پیام حذف شد")
        }
        backend.route("GET", "channel/files/{id}") { call ->
            val upload = uploads[call.path("id")] ?: fail(404, "not_found", "فایل پیدا نشد")
            MockResponse().setHeader("Content-Type", upload.contentType).setBody(Buffer().write(upload.bytes))
        }
    }

    /** A channel by its id or its handle. */
    fun channel(identifier: String?): Channel =
        channels.firstOrNull { it.id == identifier || it.name == identifier } ?: fail(404, "not_found", "کانال پیدا نشد")

    fun addChannel(title: String, name: String, owner: String? = null, description: String = ""): Channel =
        Channel("ch${++lastId}", name, title, description, owner).also { channels += it }

    /** A post of [channel] made now (after every other), approved unless [approved] says otherwise. */
    fun addPost(channel: Channel, title: String, body: String, approved: Boolean? = true, author: String? = channel.owner): Post =
        Post("m${++lastId}", channel.id, author, title, body, nextTime()).also { it.approved = approved; posts += it }

    /** The moderator's answer to a post waiting for review. */
    fun review(postId: String, approve: Boolean, reason: String? = null) {
        posts.first { it.id == postId }.apply { approved = approve; this.reason = reason.takeUnless { approve } }
    }

    fun addFile(type: String, contentType: String, bytes: ByteArray): String =
        "f${++lastId}".also { uploads[it] = Upload(type, contentType, bytes) }

    /** What [user] sees of [channel] in time order: the approved posts, and the user's own at any state. */
    fun visible(user: UserRecord, channel: Channel): List<Post> =
        posts.filter { it.channelId == channel.id && (it.approved == true || it.author == user.phone) }.sortedBy { it.time }

    /** Others' posts after [user]'s read mark; the mark starts at the newest post the first time the user meets the channel. */
    fun unread(user: UserRecord, channel: Channel): List<Post> {
        val list = visible(user, channel)
        val mark = readMarks.getOrPut(user.phone) { mutableMapOf() }.getOrPut(channel.id) { list.lastOrNull()?.time ?: 0L }
        return list.filter { it.time > mark && it.author != user.phone }
    }

    /**
     * Up to count messages from fromTime on (reverse: up to it, the latest ones), fromTime itself
     * included when considerFromTime; the cursors are the times of the first and last message
     * when there are more before or after them, else -1. What is returned is marked read.
     */
    private fun page(call: Call): MessagesResponse {
        val channel = channel(call.path("identifier"))
        val from = call.query("fromTime")?.toLongOrNull() ?: 0L
        val inclusive = call.query("considerFromTime") == "true"
        val count = call.query("count")?.toIntOrNull() ?: 10
        val list = visible(call.user, channel)
        val picked = if (call.query("reverse") == "true") list.filter { it.time < from || inclusive && it.time == from }.takeLast(count)
        else list.filter { it.time > from || inclusive && it.time == from }.take(count)
        val prev = picked.firstOrNull()?.time?.takeIf { t -> list.any { it.time < t } } ?: -1L
        val next = picked.lastOrNull()?.time?.takeIf { t -> list.any { it.time > t } } ?: -1L
        unread(call.user, channel)
        picked.lastOrNull()?.let { last -> readMarks.getValue(call.user.phone).merge(channel.id, last.time) { a, b -> maxOf(a, b) } }
        val messages = picked.map { share(call, it, channel) }
        return MessagesResponse(page = MessagesResponse.Page(messages, MessagesResponse.Meta(prev, next)), success = true)
    }

    /** The owner's file for a post; its kind follows the name's extension. */
    private fun upload(call: Call): MediaResult {
        val boundary = call.request.getHeader("Content-Type")?.substringAfter("boundary=", "")?.trim('"')
            ?.takeIf { it.isNotEmpty() } ?: fail(400, "bad_request", "فایل ارسال نشد")
        val fields = mutableMapOf<String, String>()
        var file: Pair<String, ByteArray>? = null
        MultipartReader(Buffer().write(call.bodyBytes), boundary).use { reader ->
            while (true) {
                val part = reader.nextPart() ?: break
                val disposition = part.headers["Content-Disposition"].orEmpty()
                val name = Regex("name=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1).orEmpty()
                val fileName = Regex("filename=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1)
                if (fileName != null) file = fileName to part.body.readByteArray() else fields[name] = part.body.readUtf8()
            }
        }
        owned(call, fields["channelId"])
        val (fileName, bytes) = file?.takeIf { it.second.isNotEmpty() } ?: fail(400, "bad_request", "فایل خالی است")
        val (type, contentType) = when (fileName.substringAfterLast('.').lowercase()) {
            "png" -> "image" to "image/png"
            "jpg", "jpeg" -> "image" to "image/jpeg"
            "mp4" -> "video" to "video/mp4"
            else -> fail(400, "unsupported", "این نوع فایل پشتیبانی نمی‌شود")
        }
        val id = addFile(type, contentType, bytes)
        return MediaResult(success = true, file = ShareData.ShareMedia(type = type, url = fileUrl(call, id)))
    }

    /** A new post (no shareId) or an edit of one; either waits for review. */
    private fun save(call: Call, request: ChannelMessageRequest): ToggleResult {
        val channel = owned(call, request.channelId)
        val title = request.title?.trim().orEmpty()
        val body = request.body?.trim().orEmpty()
        if (title.isEmpty() || body.isEmpty()) fail(400, "input_something", "عنوان و متن پیام را وارد کنید")
        val fileId = (request.media ?: request.attachmentUrl)?.let { url ->
            url.substringAfterLast("/channel/files/").takeIf { url.contains("/channel/files/") && it in uploads } ?: fail(400, "bad_request", "فایل پیدا نشد")
        }
        val post = request.shareId?.let { id -> posts.firstOrNull { it.id == id && it.channelId == channel.id } ?: fail(404, "not_found", "پیام پیدا نشد") }
            ?: addPost(channel, title, body, approved = null, author = call.user.phone)
        post.title = title
        post.body = body
        post.link = request.link?.takeIf { request.linkType == "url" && it.isNotBlank() }
        post.fileId = fileId
        post.approved = null
        post.reason = null
        return ToggleResult(success = true, info = "پیام برای بررسی فرستاده شد")
    }

    private fun owned(call: Call, identifier: String?): Channel =
        channel(identifier).takeIf { it.owner == call.user.phone } ?: fail(403, "forbidden", "این کانال متعلق به شما نیست")

    private fun fileUrl(call: Call, id: String) = call.request.requestUrl!!.resolve("/api/channel/files/$id").toString()

    /** [post] as [call]'s user reads it: a file as the attachment, else a link; a link beside a file as the action. */
    private fun share(call: Call, post: Post, channel: Channel): ShareData {
        val file = post.fileId?.let { ShareData.ShareMedia(type = uploads.getValue(it).type, url = fileUrl(call, it)) }
        val approved = post.approved == true
        return ShareData(
            id = post.id,
            name = post.title,
            paymentToken = post.body,
            description = post.body,
            createDate = post.time,
            link = post.link?.let { ShareData.ShareLink(content = it, type = "url") },
            status = ShareData.Status(isVerified = approved, isApproved = approved, description = post.reason, isPlayable = channel.owner == call.user.phone),
            attachment = file ?: post.link?.let { ShareData.ShareMedia(type = "url", url = it) },
            action = post.action ?: post.link?.takeIf { file != null }?.let { ShareData.Action(type = "url", value = it) },
            isPending = if (approved) null else post.approved == null,
            isOwn = post.author == call.user.phone,
        )
    }

    private fun nextTime(): Long = maxOf(System.currentTimeMillis(), lastTime + 1).also { lastTime = it }

    private fun seed() {
        val news = addChannel("اخبار میملین", "mimelin_news", description = "تازه‌های برنامه")
        addPost(news, "خوش آمدید", "از این کانال تازه‌های برنامه را دنبال کنید.")
        addPost(news, "طرح جدید", "تصویر طرح جدید برنامه").fileId = addFile("image", "image/png", png())
        addPost(news, "آموزش پرداخت قبض", "ویدیوی آموزش پرداخت قبض").fileId =
            addFile("video", "video/mp4", "\u0000\u0000\u0000\u0018ftypmp42".toByteArray() + ByteArray(64 * 1024) { (it % 251).toByte() })
        addPost(news, "وبلاگ", "نوشته‌های تازه در وبلاگ").link = "https://blog.vendor.example/news"
        addPost(news, "هدیه شارژ", "کد شارژ هدیه همراه اول").action = ShareData.Action("pin", "1234567890123456", "MCI")
    }

    private fun png(): ByteArray = ByteArrayOutputStream().also {
        ImageIO.write(BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", it)
    }.toByteArray()
}
