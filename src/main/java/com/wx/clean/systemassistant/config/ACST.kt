package com.wx.clean.systemassistant.config

import app.config.CleanDataManager

/**
 * The memory-use figure that home shows, read and lowered by the speed-up screen.
 */
class ACST private constructor() {
    fun getUsageRate(): Int = CleanDataManager.getInstance().usedPercent

    fun setUsageRate(rate: Int) {
        CleanDataManager.getInstance().usedPercent = rate
    }

    companion object {
        private val instance = ACST()

        @JvmStatic
        fun getInstance() = instance
    }
}
