/*
 * Wraps one private SharedPreferences file. put chooses the typed setter from the value's runtime
 * type, and each getter falls back to the default it is given.
 */
package com.wx.clean.systemassistant.util

import android.content.Context
import android.content.SharedPreferences
import com.wx.clean.systemassistant.app.MySTApplication

class SPSTUtils private constructor(name: String) {
    private val sp: SharedPreferences =
        MySTApplication.CONTEXT.getSharedPreferences(name, Context.MODE_PRIVATE)

    companion object {
        fun getInstance(name: String): SPSTUtils = SPSTUtils(name)
    }

    fun put(key: String, value: Any?) {
        val editor = sp.edit()
        // Any type other than Boolean, Int or Long is stored as its toString(). A null is passed
        // as a null string, which SharedPreferences treats as removing the key.
        when (value) {
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            else -> editor.putString(key, value?.toString())
        }
        // apply updates memory at once and writes to disk in the background, so a read right after
        // sees the new value.
        editor.apply()
    }

    fun getBoolean(key: String, def: Boolean): Boolean = sp.getBoolean(key, def)

    fun getString(key: String, def: String): String = sp.getString(key, def) ?: def

    fun getInt(key: String, def: Int): Int = sp.getInt(key, def)

    fun getLong(key: String, def: Long): Long = sp.getLong(key, def)
}
