/*
 * Exercises the request builders and helper extensions against a local MockWebServer under
 * Robolectric, writing every observable event into one list and comparing its printed form. The
 * dispatcher logs each request's method and Content-Type, then echoes the body back with status
 * 404 for /gone and 200 otherwise, so the callbacks add echoed bodies or error codes in request
 * order.
 */
package com.tortevik

import android.os.SystemClock
import com.tortevik.android.extensions.*
import com.tortevik.android.request.*
import com.tortevik.android.timer.*
import com.tortevik.response.*
import okhttp3.mockwebserver.*
import org.json.*
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ExtensionsTest {
    val obj = mapOf("a" to 1).toJsonObject()
    val type = "application/json; charset=utf-8"
    /**
     * Shared log filled by the dispatcher and the callbacks; getAs blocks, so entries follow call
     * order.
     */
    val seen = mutableListOf<Any?>()
    val ok: (KineResponse<*>) -> Unit = { seen += it.body }
    val error: (KineError) -> Unit = { seen += it.code }
    val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = request.run {
                seen += "$method ${getHeader("Content-Type")}"
                MockResponse().setResponseCode(if (path == "/gone") 404 else 200).setBody(body.readUtf8())
            }
        }
    }
    val url get() = "${server.url("/")}"

    fun KineRequest.IBuildOptions.text() = getAs(String::class.java, ok, error)

    @Test fun buildUrl() {
        assertEquals("http://h/a%20b/%2F?q=1", "http://h".buildUrl(listOf("a b"), hashMapOf("q" to "1"), listOf("%2F")))
    }

    @Test fun startsRequests() {
        listOf(KineRequest.post(obj), KineRequest.put(obj), KineRequest.patch(obj), KineRequest.delete(obj)).forEach { it.url(url).text() }
        url.delete(null).text()
        url.postAs(obj, String::class.java, ok, error)
        // The bare DELETE sent no body, so its echoed entry is empty.
        assertEquals("[POST $type, $obj, PUT $type, $obj, PATCH $type, $obj, DELETE $type, $obj, DELETE $type, , POST $type, $obj]", "$seen")
    }

    @Test fun bodyParamsAndJsonReplies() {
        url.put(null).bodyParams(obj).getAsJson({ seen += it.body.getInt("a") }, error)
        url.patch(null).bodyParams(JSONArray("[3,4]")).getAsJsonArray({ seen += it.body.length() }, error)
        url.post(null).bodyParams(JsonRequestBody(JSONArray("[5]"), "text/plain")).text()
        assertEquals("[PUT $type, 1, PATCH $type, 2, POST text/plain; charset=utf-8, [5]]", "$seen")
    }

    @Test fun errorsReachOnError() {
        "${url}gone".postAs(obj, String::class.java, ok) { seen += "${it.code} ${it.message}" }
        url.post(null).getAsJson(ok, error)
        url.post(obj).getAsJsonArray(ok, error)
        "http://127.0.0.1:${server.port}".also { server.shutdown() }.post(null).text()
        // The empty body and the echoed object both fail JSON conversion on a 200 reply, so
        // onError records 200; the shut-down server yields code 0.
        assertEquals("[POST $type, 404 $obj, POST $type, 200, POST $type, 200, 0]", "$seen")
    }

    @Test fun androidTimer() = AndroidTimer().run {
        start()
        SystemClock.sleep(5)
        // Robolectric's SystemClock.sleep advances a simulated clock, so stop is expected to
        // return exactly 5, and time() the current elapsedRealtime.
        assertEquals(listOf(5L, SystemClock.elapsedRealtime(), true), listOf(stop(), time(), new() is AndroidTimer))
    }
}
