/*
 * Keeps cleaning state in one shared instance: rubbish size and used percent live in memory, while
 * the agreement flag is stored through MmkvSTUtil.
 */
package app.config

import com.wx.clean.systemassistant.util.MmkvSTUtil

class CleanDataManager private constructor() {
    /**
     * These are plain fields, so they reset when the process restarts, unlike the stored agreement
     * flag.
     */
    var rubbishSize = 0.0
    var usedPercent = 0

    fun getAgreementStatus(): Boolean = MmkvSTUtil.getBoolean("clean_agreement_status")

    fun setAgreementStatus(status: Boolean) {
        MmkvSTUtil.set("clean_agreement_status", status)
    }

    companion object {
        private val instance = CleanDataManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
