// Stand-in for the app's server, which can't be had: a small HTTP server on 127.0.0.1 that answers
// the app's API calls (agreement addresses, version config by key, feedback) from its own data
// below, and serves the agreement pages and the update file.
package server

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress

object StubServer {
    const val PORT = 18765
    const val BASE = "http://127.0.0.1:$PORT/"

    /** protocolType to page address. */
    val agreements = linkedMapOf(
        1 to BASE + "agreement/privacy.html",
        2 to BASE + "agreement/user.html",
        7 to BASE + "agreement/sdk_list.html",
        8 to BASE + "agreement/detailed_list.html"
    )

    /** configKey to (configValue, status). */
    val configs = hashMapOf(
        "version_message_info" to Pair(
            "{\"versionId\":\"1.0.0\",\"versionBody\":\"修复已知问题\",\"downloadUrl\":\"${BASE}files/update.apk\",\"mustUpdate\":false}", 1
        )
    )

    /** Files served under files/. */
    val files = hashMapOf("update.apk" to ByteArray(64 * 1024) { (it % 251).toByte() })

    /** Feedback received: content and contact. */
    val feedback = ArrayList<Pair<String, String>>()

    private val gson = Gson()
    private var server: HttpServer? = null

    @JvmStatic
    fun start() {
        if (server != null) return
        val s = HttpServer.create(InetSocketAddress("127.0.0.1", PORT), 0)
        s.createContext("/") { handle(it) }
        s.start()
        server = s
    }

    @JvmStatic
    fun stop() {
        server?.stop(0)
        server = null
    }

    private fun handle(ex: HttpExchange) {
        val path = ex.requestURI.path
        val body = ex.requestBody.readBytes().toString(Charsets.UTF_8)
        when {
            path == "/api/agreement/list" ->
                json(ex, result(200, agreements.map { mapOf("protocolType" to it.key, "protocolUrl" to it.value) }))
            path == "/api/config/get" -> {
                val key = gson.fromJson(body, JsonObject::class.java)?.get("configKey")?.asString
                val config = configs[key]
                if (config == null) json(ex, result(404, null, "not found"))
                else json(ex, result(200, mapOf("configKey" to key, "configValue" to config.first, "status" to config.second)))
            }
            path == "/api/feedback" -> {
                val bean = gson.fromJson(body, JsonObject::class.java)
                val content = bean?.get("content")?.asString ?: ""
                if (content.isEmpty()) {
                    json(ex, result(400, null, "content is empty"))
                } else {
                    synchronized(feedback) { feedback.add(Pair(content, bean?.get("contact")?.asString ?: "")) }
                    json(ex, result(200, "ok"))
                }
            }
            path.startsWith("/files/") && files.containsKey(path.removePrefix("/files/")) ->
                send(ex, 200, "application/vnd.android.package-archive", files[path.removePrefix("/files/")]!!)
            path.startsWith("/agreement/") ->
                send(ex, 200, "text/html; charset=utf-8", "<html><body><h1>${path.removePrefix("/agreement/")}</h1></body></html>".toByteArray())
            else -> send(ex, 404, "text/plain", "not found".toByteArray())
        }
    }

    private fun result(code: Int, data: Any?, msg: String = "ok") = mapOf("code" to code, "msg" to msg, "data" to data)

    private fun json(ex: HttpExchange, value: Any) =
        send(ex, 200, "application/json; charset=utf-8", gson.toJson(value).toByteArray())

    private fun send(ex: HttpExchange, status: Int, type: String, bytes: ByteArray) {
        ex.responseHeaders.add("Content-Type", type)
        ex.sendResponseHeaders(status, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }
}
