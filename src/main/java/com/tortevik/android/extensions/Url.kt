/*
 * Extension functions join Android's Uri builder and org.json types to KineRequest. buildUrl
 * assembles a URL from path segments and query parameters. The JSON overloads serialize a
 * JSONObject or JSONArray to its string form before passing it to KineRequest's string-based verbs
 * and bodyParams, and a null object becomes a null body. getAsJson and getAsJsonArray set a
 * JsonConverter so the response is parsed into org.json types.
 */
package com.tortevik.android.extensions

import android.net.Uri
import com.tortevik.KineRequest
import com.tortevik.android.converters.JsonConverter
import com.tortevik.android.request.JsonRequestBody
import com.tortevik.response.KineError
import com.tortevik.response.KineResponse
import org.json.JSONArray
import org.json.JSONObject

fun String.buildUrl(pathParams: List<String>? = null, queryParams: HashMap<String, String>? = null, encodedPathParams: List<String>? = null): String {
    val uriBuilder = Uri.parse(this).buildUpon()
    pathParams?.forEach {
        uriBuilder.appendPath(it)
    }
    encodedPathParams?.forEach {
        uriBuilder.appendEncodedPath(it)
    }
    queryParams?.let {
        for ((k, v) in it) {
            uriBuilder.appendQueryParameter(k, v)
        }
    }
    return uriBuilder.build().toString()
}

fun Map<*, *>.toJsonObject() = JSONObject(this)

fun KineRequest.post(jsonObject: JSONObject?, ) = KineRequest.post(jsonObject?.toString())

fun KineRequest.delete(jsonObject: JSONObject?, ) = KineRequest.delete(jsonObject?.toString())

fun KineRequest.put(jsonObject: JSONObject?, ) = KineRequest.put(jsonObject?.toString())

fun KineRequest.patch(jsonObject: JSONObject?, ) = KineRequest.patch(jsonObject?.toString())

fun KineRequest.IBuildOptions.bodyParams(jsonObject: JSONObject?, ) = bodyParams(jsonObject?.toString())

fun KineRequest.IBuildOptions.bodyParams(jsonArray: JSONArray?, ) = bodyParams(jsonArray?.toString())

/**
 * The body and its media type are forwarded together, so the content type travels with the
 * payload.
 */
fun KineRequest.IBuildOptions.bodyParams(requestBody: JsonRequestBody) = bodyParams(requestBody.body, requestBody.mediaType)

/**
 * The receiver string becomes the request URL, set after the verb's request is created.
 */
fun String.post(jsonObject: JSONObject?, ) = KineRequest.post(jsonObject?.toString()).url(this)

fun String.delete(jsonObject: JSONObject?, ) = KineRequest.delete(jsonObject?.toString()).url(this)

fun String.put(jsonObject: JSONObject?, ) = KineRequest.put(jsonObject?.toString()).url(this)

fun String.patch(jsonObject: JSONObject?, ) = KineRequest.patch(jsonObject?.toString()).url(this)

/**
 * Posts the JSON body and converts the response into clazz, reporting through exactly one of the
 * two callbacks.
 */
fun <F> String.postAs(jsonObject: JSONObject?, clazz: Class<F>, onSuccess: (KineResponse<F>) -> Unit, onError: (KineError) -> Unit) {
    post(jsonObject).getAs(clazz, onSuccess, onError)
}

/**
 * The converter is installed before getAs so the response body is parsed as a JSONObject.
 */
fun KineRequest.IBuildOptions.getAsJson(onSuccess: (KineResponse<JSONObject>) -> Unit, onError: (KineError) -> Unit) {
    converter(JsonConverter()).getAs(JSONObject::class.java, onSuccess, onError)
}

fun KineRequest.IBuildOptions.getAsJsonArray(onSuccess: (KineResponse<JSONArray>) -> Unit, onError: (KineError) -> Unit) {
    converter(JsonConverter()).getAs(JSONArray::class.java, onSuccess, onError)
}
