/*
 * Stores one agreement flag in the "app_config" store through SPSTUtils. Reads return false until
 * setAgreementStatus has saved a value.
 */
package app.config

import com.wx.clean.systemassistant.util.SPSTUtils

object AgreementConfig {
    
    /**
     * 读取协议状态配置
     */
    fun getAgreementStatus(): Boolean {
        return SPSTUtils.getInstance("app_config")
            .getBoolean("agreement_status", false)
    }
    
    /**
     * 设置协议状态配置
     */
    fun setAgreementStatus(status: Boolean) {
        SPSTUtils.getInstance("app_config")
            .put("agreement_status", status)
    }
}
