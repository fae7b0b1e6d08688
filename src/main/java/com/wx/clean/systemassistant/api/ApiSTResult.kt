/*
 * Generic server reply: a numeric status code, an optional message and an optional payload of type
 * T.
 */
package com.wx.clean.systemassistant.api

data class ApiSTResult<T>(val code: Int, val msg: String?, val data: T?)
