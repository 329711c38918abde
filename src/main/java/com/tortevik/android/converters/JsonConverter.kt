/*
 * Parses text into a JSONArray when asked for one, otherwise a JSONObject.
 */
package com.tortevik.android.converters

import org.json.*

class JsonConverter {
    fun <F> convert(text: String, clazz: Class<F>): F = clazz.cast(if (clazz == JSONArray::class.java) JSONArray(text) else JSONObject(text))
}
