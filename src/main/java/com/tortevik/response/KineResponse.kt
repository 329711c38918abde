/*
 * Decoded body or error, each with its status, 0 when none arrived.
 */
package com.tortevik.response

class KineResponse<F>(val body: F, val code: Int)

class KineError(val code: Int, val message: String?)
