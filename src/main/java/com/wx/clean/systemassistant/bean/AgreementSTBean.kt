/*
 * One agreement entry from the server: a protocol type code and its page URL, both nullable.
 */
package com.wx.clean.systemassistant.bean

data class AgreementSTBean(val protocolType: Int?, val protocolUrl: String?)
