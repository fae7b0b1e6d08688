/*
 * Typed setters and getters over one SPSTUtils store. A missing key reads as "", 0, 0L or false.
 */
package com.wx.clean.systemassistant.util

/**
 * Key-value store of the app, kept in the SharedPreferences file "mmkv_st".
 */
object MmkvSTUtil {
    private fun sp() = SPSTUtils.getInstance("mmkv_st")

    fun set(key: String, value: String?) = sp().put(key, value)

    fun set(key: String, value: Int) = sp().put(key, value)

    fun set(key: String, value: Long) = sp().put(key, value)

    fun set(key: String, value: Boolean) = sp().put(key, value)

    /**
     * Read each key with the type it was written with. SharedPreferences throws ClassCastException
     * when, for example, a stored Int is read through getLong.
     */
    fun getString(key: String): String = sp().getString(key, "")

    fun getInt(key: String): Int = sp().getInt(key, 0)

    fun getLong(key: String): Long = sp().getLong(key, 0L)

    fun getBoolean(key: String): Boolean = sp().getBoolean(key, false)
}
