/*
 * One audio file found on storage: path, display name and size in bytes, plus a mutable selection
 * flag.
 */
package com.wx.clean.systemassistant.fileutils

class AudioSTBean(val path: String, val name: String, val size: Long) {
    var isSelected = false
}
