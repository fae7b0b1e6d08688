/*
 * Mutable request body for the config call; any field left unset is sent as null.
 */
package com.wx.clean.systemassistant.bean

class UpdateSTRequest {
    var appSource: String? = null
    var channelName: String? = null
    var configKey: String? = null
}
