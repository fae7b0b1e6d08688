/*
 * One video or photo file: its path, size in bytes and a mutable checked flag.
 */
package com.wx.clean.systemassistant.fileutils

class VideoSTPhoto(val path: String, val size: Long) {
    var isChecked = false
}
