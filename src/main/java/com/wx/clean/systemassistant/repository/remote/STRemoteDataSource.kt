/*
 * Sends feedback to the server and turns the reply into an STResulthData result.
 */
package com.wx.clean.systemassistant.repository.remote

import com.wx.clean.systemassistant.api.STRetrofitClient
import com.wx.clean.systemassistant.bean.FeedSTbackBean
import com.wx.clean.systemassistant.bean.base.STResulthData

class STRemoteDataSource {

    suspend fun getFeedback(bean: FeedSTbackBean): STResulthData<String> {
        return try {
            // A new client and service are built for each call.
            val result = STRetrofitClient(2).getService().getFeedback(bean)
            // Code 200 counts as success, and a null payload becomes an empty string. Any other
            // code yields the server message, or an empty one.
            if (result.code == 200) {
                STResulthData.Success(result.data ?: "")
            } else {
                STResulthData.ErrorMessage(result.msg ?: "")
            }
        } catch (e: Exception) {
            STResulthData.Error(e)
        }
    }
}
