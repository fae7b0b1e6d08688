/*
 * Server config entry: a key, its string value and a status code, all nullable.
 */
package com.wx.clean.systemassistant.bean

data class UpdateSTBean(val configKey: String?, val configValue: String?, val status: Int?)
