/*
 * Passes feedback straight to the remote data source, which maps the server reply to Success,
 * ErrorMessage or Error.
 */
package com.wx.clean.systemassistant.repository

import com.wx.clean.systemassistant.bean.FeedSTbackBean
import com.wx.clean.systemassistant.bean.base.STResulthData
import com.wx.clean.systemassistant.repository.remote.STRemoteDataSource

class FeedbackSTRepository(private val remoteDataSource: STRemoteDataSource) {

    suspend fun getFeedback(bean: FeedSTbackBean): STResulthData<String> = remoteDataSource.getFeedback(bean)
}
