/*
 * Wraps an operation's outcome as a success with optional data, a caught exception, or a plain
 * error message.
 */
package com.wx.clean.systemassistant.bean.base

sealed class STResulthData<out T : Any> {
    data class Success<out T : Any>(val data: T? = null) : STResulthData<T>()
    data class Error(val exception: Exception) : STResulthData<Nothing>()

    data class ErrorMessage(val message: String) : STResulthData<Nothing>()

    override fun toString(): String {
        return when (this) {
            is Success<*> -> "Success[data=$data]"
            is Error -> "Error[exception=$exception]"
            is ErrorMessage-> "$message"
        }
    }
}
