// Stand-in for the company's REST API server, which cannot be had here. It serves the lists in
// api-data.json under /api/ in the JSON shapes the app reads, answers the sub-service and sub-event
// look-ups by id, stores each form the app posts as a line in target/stand-in-api/<endpoint>.jsonl,
// and answers every path under /api/images/ with a solid picture in a colour of its own.
package standin

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import javax.imageio.ImageIO

class ApiStandIn(port: Int, private val folder: File = File("stubs/server")) {

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    private val data = JsonParser().parse(File(folder, "api-data.json").readText()).asJsonObject
    val stored = File("target/stand-in-api")
    val baseUrl: String get() = "http://localhost:" + server.address.port + "/api/"

    // Each list endpoint: the name of its success flag, then the lists it carries.
    private val lists = mapOf(
        "about" to listOf("code", "historyModel", "missionModel", "visionModel", "leaderempModels", "corempModels"),
        "service" to listOf("status", "servicedetails"),
        "client" to listOf("code", "clientdetails"),
        "JobOpening" to listOf("code", "openingdetails"),
        "companyaddress" to listOf("code", "companyAddressdetails"),
        "career" to listOf("code", "personalityModel", "employeeTalkModel"),
        "events" to listOf("status", "eventdetails"),
        "RequestQuote" to listOf("status", "questionsList"))

    // Look-ups by id: the list, and the field that links its entries to the id.
    private val lookups = mapOf(
        "SubService/GetSubService" to listOf("subServiceDetails", "serviceId"),
        "subevent" to listOf("subEventDetails", "eventId"))

    // The keys each posted form must carry.
    private val forms = mapOf(
        "contactus" to listOf("Fname", "Lname", "Mobile", "Email", "Message"),
        "ApplyJob" to listOf("firstName", "lastName", "email", "mobile", "experiense", "currentCompany",
            "currentCTC", "expectedCTC", "noticePeriod", "file", "fileformat"),
        "RequestQuote" to listOf("Question_about", "Answer_about", "Question_type", "Answer_type", "Question_period",
            "Answer_period", "Project_Desc", "Answer_Project_Desc", "FullName", "Email", "Mobile", "Organization"))

    init {
        server.createContext("/api/") { exchange ->
            try {
                handle(exchange, exchange.requestURI.path.removePrefix("/api/"))
            } catch (e: Exception) {
                send(exchange, 500, e.toString())
            }
        }
    }

    fun start(): ApiStandIn {
        server.start()
        return this
    }

    fun stop() {
        server.stop(0)
    }

    private fun handle(exchange: HttpExchange, path: String) {
        if (exchange.requestMethod == "POST") {
            val keys = forms[path] ?: return send(exchange, 404, "{}")
            val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            val form = try { JsonParser().parse(body).asJsonObject } catch (e: Exception) { null }
            if (form == null || !keys.all { form.has(it) }) return send(exchange, 400, "{}")
            stored.mkdirs()
            File(stored, "$path.jsonl").appendText(form.toString() + "\n")
            return send(exchange, 200, "{}")
        }
        if (path.startsWith("images/")) {
            // A plain solid picture in a colour taken from the path: the same path, the same colour.
            val image = BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB)
            val colour = Color.HSBtoRGB(Math.floorMod(path.hashCode(), 360) / 360f, 0.6f, 0.85f)
            image.setRGB(0, 0, 64, 64, IntArray(64 * 64) { colour }, 0, 64)
            val picture = ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
            exchange.responseHeaders.add("Content-Type", "image/png")
            exchange.sendResponseHeaders(200, picture.size.toLong())
            exchange.responseBody.use { it.write(picture) }
            return
        }
        val answer = JsonObject()
        val listed = lists[path]
        val lookup = lookups[path.substringBeforeLast('/')]
        if (listed != null) {
            answer.addProperty(listed[0], true)
            listed.drop(1).forEach { answer.add(it, data.get(it).deepCopy()) }
        } else if (lookup != null) {
            val id = path.substringAfterLast('/')
            val found = JsonArray()
            data.getAsJsonArray(lookup[0]).filter { it.asJsonObject.get(lookup[1]).asString == id }.forEach { found.add(it.deepCopy()) }
            answer.addProperty("status", found.size() > 0)
            answer.add(lookup[0], found)
        } else {
            return send(exchange, 404, "{}")
        }
        answer.addProperty("message", "Success")
        send(exchange, 200, withImageUrls(answer).toString())
    }

    // Image fields in the data are paths on this server; answers carry them as full URLs.
    private fun withImageUrls(element: JsonElement): JsonElement {
        if (element.isJsonArray) element.asJsonArray.forEach { withImageUrls(it) }
        if (element.isJsonObject) {
            val entry = element.asJsonObject
            entry.entrySet().toList().forEach { (key, value) ->
                if (key == "image" && value.isJsonPrimitive) entry.addProperty(key, baseUrl + value.asString)
                else withImageUrls(value)
            }
        }
        return element
    }

    private fun send(exchange: HttpExchange, code: Int, body: String) {
        val bytes = body.toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }
}
