package stubserver

import com.google.gson.JsonObject

/** Adds [count] notifications of the patron [patronId] ("Notice 1", "Notice 2"...) to the running stand-in server, older than the seeded ones. */
fun addNotifications(patronId: String, count: Int) {
    val server = StubServer::class.java.getDeclaredField("running").apply { isAccessible = true }.get(null) as StubServer
    repeat(count) { i ->
        server.state.notifications.add(JsonObject().apply {
            addProperty("id", "notice$i")
            addProperty("patronId", patronId)
            addProperty("title", "Notice ${i + 1}")
            addProperty("body", "")
            addProperty("date", System.currentTimeMillis() - (30L + i) * 86_400_000)
            addProperty("type", "NEWS")
        })
    }
}
