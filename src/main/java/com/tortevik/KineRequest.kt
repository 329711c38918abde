/*
 * Builds and runs one blocking HTTP request per call: a verb factory returns an IBuildOptions,
 * whose chained setters collect the URL, body, media type and optional converter, then getAs
 * executes it on the calling thread and passes the outcome to exactly one of two callbacks.
 */
package com.tortevik

import com.tortevik.android.converters.JsonConverter
import com.tortevik.response.*
import okhttp3.*
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

object KineRequest {
    /**
     * One client is shared by every request.
     */
    private val client = OkHttpClient()

    fun post(body: String?) = IBuildOptions("POST", body)

    fun delete(body: String?) = IBuildOptions("DELETE", body)

    fun put(body: String?) = IBuildOptions("PUT", body)

    fun patch(body: String?) = IBuildOptions("PATCH", body)

    class IBuildOptions(private val method: String, private var body: String?) {
        private var url = ""
        private var mediaType = "application/json"
        private var converter: JsonConverter? = null

        fun url(url: String) = apply { this.url = url }

        fun bodyParams(body: String?, mediaType: String = "application/json") = apply { this.body = body; this.mediaType = mediaType }

        fun converter(converter: JsonConverter) = apply { this.converter = converter }

        fun <F> getAs(clazz: Class<F>, onSuccess: (KineResponse<F>) -> Unit, onError: (KineError) -> Unit) {
            var code = 0
            val result = try {
                // A null body is sent as an empty string, and OkHttp adds a UTF-8 charset to the
                // media type, giving application/json; charset=utf-8.
                client.newCall(Request.Builder().url(url).method(method, (body ?: "").toRequestBody(mediaType.toMediaType())).build()).execute().use {
                    code = it.code
                    val text = it.body!!.string()
                    if (it.isSuccessful) KineResponse(converter?.convert(text, clazz) ?: clazz.cast(text), code) else KineError(code, text)
                }
            } catch (e: Exception) {
                // code stays 0 if no response arrived; a failed conversion of a 200 reply keeps
                // 200.
                KineError(code, e.message)
            }
            if (result is KineError) onError(result) else onSuccess(result as KineResponse<F>)
        }
    }
}
