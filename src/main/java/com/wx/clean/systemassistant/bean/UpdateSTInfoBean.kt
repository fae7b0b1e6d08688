package com.wx.clean.systemassistant.bean

/**
 * The version config, parsed from UpdateSTBean.configValue.
 */
data class UpdateSTInfoBean(
    val versionId: String?,
    val versionBody: String?,
    val downloadUrl: String?,
    val mustUpdate: Boolean?
)
