/*
 * Checks whether a string parses as an Int, or as a decimal written with a dot; isNumber combines
 * the two checks.
 */
package com.wx.clean.systemassistant.ui.mortgage

object CheckNumST{

    private fun isDouble(num: String): Boolean {
        try {
            num.toDouble()
            // A string like "1e5" parses as a Double but has no dot, so it is rejected.
            return num.contains(".")
        } catch (e: NumberFormatException) {
            return false
        }

    }

    fun isInteger(num: String): Boolean {
        try {
            num.toInt()
            return true
        } catch (e: NumberFormatException) {
            return false
        }

    }

    fun isNumber(num: String?): Boolean {
        return isInteger(num!!) || isDouble(num)
    }
}
