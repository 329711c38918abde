/*
 * Holds a JSON value's string form and the media type to send it as.
 */
package com.tortevik.android.request

class JsonRequestBody(json: Any, val mediaType: String = "application/json") {
    val body = "$json"
}
