// Stand-in for the app's backend (BuildConfig.BASE_URL), which can't be had here: a plain JDK HTTP
// server on this machine's loopback address, state in memory, serving every endpoint that
// LoginService, PrayService and CommentsService name, in the JSON shapes their models read.
// The start command and the tests point the app at it through NetworkModule.BASE_URL_PROPERTY.
package stubs.backend

import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.zip.CRC32
import java.util.zip.Deflater

class BackendStandIn {

    data class User(val id: Long, val email: String, val firstName: String, val lastName: String)

    data class Post(
        val id: Int, val title: String, val story: String, val previewStory: String, val videoLink: String?,
        val isCommentEnable: Boolean, val country: String?, val createdAt: Date
    )

    data class Comment(val id: Long, val postId: Int, val author: User, val text: String, val createdAt: Date, var status: String)

    private val gson = GsonBuilder().serializeNulls().create()
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    private val lock = Any()

    private val users = LinkedHashMap<String, User>()
    private val tokens = ConcurrentHashMap<String, String>()
    val deviceRegistrationIds = ConcurrentHashMap<String, String>()
    val loginRequests = CopyOnWriteArrayList<JsonObject>()
    /** Each call as "METHOD /path". */
    val requests = CopyOnWriteArrayList<String>()
    private val prayed = HashMap<String, MutableSet<Int>>()
    val posts = mutableListOf<Post>()
    val comments = mutableListOf<Comment>()
    val links = mutableMapOf(
        "about-us" to "https://www.ministry.example/about-us/",
        "donate" to "https://www.ministry.example/donate/",
        "volunteer" to "https://www.ministry.example/volunteer/",
        "connect-on-social" to "https://www.ministry.example/connect/"
    )

    val baseUrl: String get() = "http://${server.address.address.hostAddress}:${server.address.port}/"

    init {
        seed()
        server.createContext("/") { exchange ->
            try {
                handle(exchange)
            } catch (e: Exception) {
                respond(exchange, 500, error(e.toString()))
            } finally {
                exchange.close()
            }
        }
    }

    fun start() = apply { server.start() }

    fun stop() = server.stop(0)

    /** A session for this email, as a sign-in would open (for a host that starts signed in). */
    fun openSession(email: String): String = synchronized(lock) {
        users.getOrPut(email) { User(users.size + 1L, email, "Test", "User") }
        UUID.randomUUID().toString().also { tokens[it] = email }
    }

    /** The email signed in with this token, or null once it is unknown or logged out. */
    fun emailOf(token: String): String? = tokens[token]

    /** Forgets a session, as an expiry on the server would. */
    fun invalidate(token: String) {
        tokens.remove(token)
    }

    fun isPrayed(email: String, postId: Int) = synchronized(lock) { prayed[email]?.contains(postId) == true }

    private fun seed() {
        val date = { minutesAgo: Long -> Date(System.currentTimeMillis() - minutesAgo * 60_000) }
        posts += Post(
            101, "Pray for Amina", "<p>Amina was forced out of her village for her faith. <a href=\"https://www.ministry.example/amina\">Read more</a></p>",
            "Amina was forced out of her village", null, true, "Nigeria", date(10)
        )
        posts += Post(
            102, "Pray for the church in the valley",
            "<p>The church meets in secret. <a href=\"https://www.youtube.com/watch?v=$VIDEO_ID\">Watch their story</a></p>",
            "The church meets in secret", "https://youtu.be/$VIDEO_ID", true, null, date(20)
        )
        posts += Post(
            103, "Pray for Ravi", "<p>Ravi is in prison.</p>", "Ravi is in prison", null, false, "India", date(30)
        )
        val authors = listOf(User(1, "grace@example.org", "Grace", "Hope"), User(2, "john@example.org", "John", "Peace"))
        authors.forEach { users[it.email] = it }
        for (i in 1..25) {
            val status = when (i) {
                3 -> "FLAGGED"
                4 -> "BLOCKED"
                else -> "POSTED"
            }
            comments += Comment(i.toLong(), 101, authors[i % 2], "Praying for you ($i)", date(1000L - i), status)
        }
    }

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        val method = exchange.requestMethod
        requests += "$method $path"
        if (method == "GET" && path.startsWith("/images/")) {
            exchange.responseHeaders.add("Content-Type", "image/png")
            return respondBytes(exchange, 200, solidPng(path.hashCode()))
        }
        if (method == "POST" && path == "/api/mobile/login/") return login(exchange)

        val email = exchange.requestHeaders.getFirst("token")?.let { tokens[it] }
            ?: return respond(exchange, 401, error("Invalid token"))
        val segments = path.trim('/').split('/')
        when {
            method == "PUT" && path == "/api/mobile/device-registration-id/" -> {
                deviceRegistrationIds[email] = body(exchange).get("device_registration_id").asString
                respond(exchange, 200, "{}")
            }
            method == "GET" && path == "/api/mobile/get-prayers/" -> respond(exchange, 200, gson.toJson(posts.map { postJson(it, email) }))
            method == "PUT" && path == "/api/mobile/prayed/" -> {
                val id = body(exchange).get("pray_id").asString.toIntOrNull()
                if (posts.none { it.id == id }) return respond(exchange, 404, error("Prayer request not found"))
                synchronized(lock) { prayed.getOrPut(email) { mutableSetOf() }.add(id!!) }
                respond(exchange, 200, "{}")
            }
            method == "GET" && path == "/api/mobile/logout/" -> {
                tokens.remove(exchange.requestHeaders.getFirst("token"))
                respond(exchange, 200, "{}")
            }
            method == "GET" && segments.size == 4 && path.startsWith("/api/mobile/links/") -> {
                val link = links[segments[3]] ?: return respond(exchange, 404, error("Unknown link"))
                respond(exchange, 200, gson.toJson(link))
            }
            segments.size == 5 && segments[2] == "prayer" && segments[4] == "comment" -> {
                val postId = segments[3].toIntOrNull()
                if (posts.none { it.id == postId }) return respond(exchange, 404, error("Prayer request not found"))
                if (method == "GET") respond(exchange, 200, gson.toJson(commentPage(postId!!, query(exchange))))
                else if (method == "POST") respond(exchange, 201, gson.toJson(addComment(postId!!, users.getValue(email), body(exchange))))
                else respond(exchange, 405, error("Method not allowed"))
            }
            method == "PATCH" && segments.size == 5 && segments[2] == "comment" && segments[4] == "abuse" -> {
                val comment = synchronized(lock) { comments.find { it.id == segments[3].toLongOrNull() } }
                    ?: return respond(exchange, 404, error("Comment not found"))
                comment.status = "REPORTED"
                respond(exchange, 200, gson.toJson(commentJson(comment)))
            }
            else -> respond(exchange, 404, error("Not found"))
        }
    }

    private fun login(exchange: HttpExchange) {
        val body = body(exchange)
        loginRequests += body
        val email = body.get("email")?.takeIf { !it.isJsonNull }?.asString
        if (email.isNullOrBlank()) return respond(exchange, 400, error("Email is required"))
        val isFirst = synchronized(lock) {
            val isNew = !users.containsKey(email)
            if (isNew) {
                users[email] = User(users.size + 1L, email, body.string("first_name"), body.string("last_name"))
            }
            isNew
        }
        val token = UUID.randomUUID().toString()
        tokens[token] = email
        respond(exchange, 200, gson.toJson(mapOf("token" to token, "is_first_sign_in" to isFirst)))
    }

    private fun commentPage(postId: Int, query: Map<String, String>): List<Map<String, Any?>> {
        val offset = query["offset"]?.toIntOrNull() ?: 0
        val limit = query["limit"]?.toIntOrNull() ?: 20
        return synchronized(lock) {
            comments.filter { it.postId == postId }.sortedByDescending { it.createdAt }.drop(offset).take(limit).map(::commentJson)
        }
    }

    private fun addComment(postId: Int, author: User, body: JsonObject): Map<String, Any?> = synchronized(lock) {
        val comment = Comment((comments.maxOfOrNull { it.id } ?: 0) + 1, postId, author, body.string("comment"), Date(), "POSTED")
        comments += comment
        commentJson(comment)
    }

    private fun postJson(post: Post, email: String) = mapOf(
        "id" to post.id,
        "title" to post.title,
        "story" to post.story,
        "image" to "${baseUrl}images/${post.id}.png",
        "is_prayed" to isPrayed(email, post.id),
        "creation_date" to format(post.createdAt),
        "video_link" to post.videoLink,
        "counter" to synchronized(lock) { comments.count { it.postId == post.id } },
        "preview_story" to post.previewStory,
        "is_comment_enable" to post.isCommentEnable,
        "country" to post.country
    )

    private fun commentJson(comment: Comment) = mapOf(
        "id" to comment.id,
        "comment" to comment.text,
        "creation_date" to format(comment.createdAt),
        "user" to mapOf("id" to comment.author.id, "first_name" to comment.author.firstName, "last_name" to comment.author.lastName),
        "status" to comment.status
    )

    private fun format(date: Date) = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
        .apply { timeZone = TimeZone.getTimeZone("UTC") }.format(date)

    private fun error(message: String) = gson.toJson(mapOf("Error" to message))

    private fun JsonObject.string(name: String) = get(name)?.takeIf { !it.isJsonNull }?.asString.orEmpty()

    private fun body(exchange: HttpExchange): JsonObject {
        val text = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        return if (text.isBlank()) JsonObject() else gson.fromJson(text, JsonObject::class.java)
    }

    private fun query(exchange: HttpExchange): Map<String, String> =
        exchange.requestURI.rawQuery.orEmpty().split('&').filter { '=' in it }
            .associate { it.substringBefore('=') to java.net.URLDecoder.decode(it.substringAfter('='), "UTF-8") }

    private fun respond(exchange: HttpExchange, code: Int, json: String) {
        exchange.responseHeaders.add("Content-Type", "application/json")
        respondBytes(exchange, code, json.toByteArray())
    }

    private fun respondBytes(exchange: HttpExchange, code: Int, bytes: ByteArray) {
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    /** A small one-colour PNG, its colour taken from the seed, so each post's image differs. */
    private fun solidPng(seed: Int): ByteArray {
        val size = 16
        val rgb = byteArrayOf((seed shr 16).toByte(), (seed shr 8).toByte(), seed.toByte())
        val raw = ByteArrayOutputStream()
        repeat(size) {
            raw.write(0)
            repeat(size) { raw.write(rgb) }
        }
        val deflater = Deflater().apply { setInput(raw.toByteArray()); finish() }
        val compressed = ByteArray(4096).let { it.copyOf(deflater.deflate(it)) }
        val out = ByteArrayOutputStream()
        out.write(byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte(), 13, 10, 26, 10))
        fun chunk(type: String, data: ByteArray) {
            out.write(int(data.size))
            val typed = type.toByteArray() + data
            out.write(typed)
            out.write(int(CRC32().apply { update(typed) }.value.toInt()))
        }
        chunk("IHDR", int(size) + int(size) + byteArrayOf(8, 2, 0, 0, 0))
        chunk("IDAT", compressed)
        chunk("IEND", ByteArray(0))
        return out.toByteArray()
    }

    private fun int(value: Int) = byteArrayOf((value shr 24).toByte(), (value shr 16).toByte(), (value shr 8).toByte(), value.toByte())

    companion object {
        const val VIDEO_ID = "Xy1_2-3Zq9A"
    }
}
