/*
 * Feedback body sent as JSON: the user's text and a contact field.
 */
package com.wx.clean.systemassistant.bean

data class FeedSTbackBean(val content: String, val contact: String)
