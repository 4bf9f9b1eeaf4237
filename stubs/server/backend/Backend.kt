/*
 * Stand-in for the app's backend, the REST API behind api/ApiService.kt. It is used by the tests and
 * by the start command: an HTTPS MockWebServer on 127.0.0.1 whose dispatcher routes each request to a
 * handler that works on in-memory state (one record per user). Only the endpoints that the jobs call
 * are answered; anything else gets 404. Sign-in codes are made per request and printed to the log;
 * bank-gateway payments stay unpaid unless a test's own call marks them paid.
 */
package backend

import api.OkHttpClientConfigurator
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import java.net.InetAddress
import java.net.URLDecoder
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import javax.net.ssl.HttpsURLConnection
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate

class Backend {
    val gson = Gson()
    private val server = MockWebServer()
    private val routes = CopyOnWriteArrayList<Route>()
    private val modules = mutableMapOf<Class<*>, Any>()
    private val systemSockets = HttpsURLConnection.getDefaultSSLSocketFactory()

    /** Every request handled, as "METHOD path -> status", for tests that check what was called. */
    val calls = CopyOnWriteArrayList<String>()

    /** Registered users by phone number, and the phone number behind each issued access token. */
    val users = mutableMapOf<String, UserRecord>()
    val tokens = mutableMapOf<String, String>()

    /** Held while a request is handled (one at a time), so that its changes to the state are seen whole. */
    val lock = ReentrantLock()

    init {
        installModules(this)
    }

    /** Registers a handler; `{name}` segments of [pattern] become path parameters. */
    fun route(method: String, pattern: String, handler: (Call) -> Any?) {
        routes += Route(method, pattern.trim('/').split('/'), handler)
    }

    fun <M : Any> install(module: M): M {
        modules[module.javaClass] = module
        return module
    }

    @Suppress("UNCHECKED_CAST")
    fun <M : Any> module(type: Class<M>): M = modules[type] as M

    /** Starts on a free port of 127.0.0.1, points the app at it and trusts its certificate. */
    fun start(): String {
        val held = HeldCertificate.Builder()
            .addSubjectAlternativeName("127.0.0.1").addSubjectAlternativeName("localhost").build()
        val serverCerts = HandshakeCertificates.Builder().heldCertificate(held).build()
        val clientCerts = HandshakeCertificates.Builder().addTrustedCertificate(held.certificate).build()
        server.useHttps(serverCerts.sslSocketFactory(), false)
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = lock.withLock { handle(request) }
        }
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        val url = server.url("/api/").toString()
        System.setProperty("mimelin.api.url", url)
        OkHttpClientConfigurator.extraSetup.clear()
        OkHttpClientConfigurator.extraSetup += { builder ->
            builder.sslSocketFactory(clientCerts.sslSocketFactory(), clientCerts.trustManager)
        }
        // Library code that fetches by URLConnection (the video cache) trusts it too.
        HttpsURLConnection.setDefaultSSLSocketFactory(clientCerts.sslSocketFactory())
        log("backend: listening on $url")
        return url
    }

    fun stop() {
        OkHttpClientConfigurator.extraSetup.clear()
        HttpsURLConnection.setDefaultSSLSocketFactory(systemSockets)
        System.clearProperty("mimelin.api.url")
        server.shutdown()
    }

    fun log(line: String) = println(line)

    private fun handle(request: RecordedRequest): MockResponse {
        val url = request.requestUrl!!
        val path = url.encodedPath.removePrefix("/api/").trim('/').split('/').map { URLDecoder.decode(it, "UTF-8") }
        val response = try {
            val match = routes.asSequence().mapNotNull { it.match(request.method!!, path) }.firstOrNull()
            if (match == null) {
                error(404, "not_found", "No endpoint ${request.method} ${url.encodedPath}")
            } else {
                val (route, params) = match
                val result = route.handler(Call(this, request, params))
                result as? MockResponse ?: json(200, result)
            }
        } catch (failure: ApiFailure) {
            error(failure.status, failure.code, failure.message ?: "")
        }
        calls += "${request.method} /${path.joinToString("/")} -> ${response.status.split(' ')[1]}"
        return response
    }

    fun json(status: Int, body: Any?): MockResponse = MockResponse().setResponseCode(status)
        .setHeader("Content-Type", "application/json").setBody(if (body == null) "{}" else gson.toJson(body))

    /** The error body the app parses (jc.ApiError: code and description). */
    private fun error(status: Int, code: String, description: String) =
        json(status, mapOf("code" to code, "description" to description))

    class Route(val method: String, val segments: List<String>, val handler: (Call) -> Any?) {
        fun match(method: String, path: List<String>): Pair<Route, Map<String, String>>? {
            if (method != this.method || path.size != segments.size) return null
            val params = mutableMapOf<String, String>()
            for ((pattern, value) in segments.zip(path)) {
                if (pattern.startsWith("{")) params[pattern.trim('{', '}')] = value
                else if (pattern != value) return null
            }
            return this to params
        }
    }
}

/** One request as a handler sees it. */
class Call(val backend: Backend, val request: RecordedRequest, val params: Map<String, String>) {
    val bodyBytes: ByteArray = request.body.readByteArray()
    val bodyText: String = String(bodyBytes, Charsets.UTF_8)

    fun path(name: String): String = params.getValue(name)

    fun query(name: String): String? = request.requestUrl!!.queryParameter(name)

    /** Fields of an application/x-www-form-urlencoded body. */
    val form: Map<String, String> by lazy {
        if (request.getHeader("Content-Type")?.startsWith("application/x-www-form-urlencoded") != true) emptyMap()
        else bodyText.split('&').filter { it.isNotEmpty() }.associate {
            val (k, v) = (it.split('=', limit = 2) + "").take(2)
            URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
        }
    }

    fun field(name: String): String? = form[name] ?: query(name)

    fun json(): JsonElement = JsonParser.parseString(bodyText.ifEmpty { "{}" })

    fun <T> body(type: Class<T>): T = backend.gson.fromJson(bodyText, type)

    /** The signed-in user, from the Authorization header ("<type> <token>"); 401 when missing. */
    val user: UserRecord
        get() {
            val token = request.getHeader("Authorization")?.substringAfter(' ')?.trim()
            val phone = backend.tokens[token] ?: throw ApiFailure(401, "unauthorized", "Sign in first")
            return backend.users.getValue(phone)
        }
}

class ApiFailure(val status: Int, val code: String, description: String) : RuntimeException(description)

fun fail(status: Int, code: String, description: String): Nothing = throw ApiFailure(status, code, description)

/** A user of the backend; each area's module keeps its own per-user state keyed by [phone]. */
class UserRecord(val phone: String) {
    var firstName: String = ""
    var lastName: String = ""
    var password: String? = null
    var referrer: String? = null
    var walletRial: Long = 0
    val id: String = "u" + phone.takeLast(6)
}
