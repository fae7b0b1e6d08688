/*
 * Declares three server calls as Retrofit suspend functions: agreement links by GET, and update
 * config and feedback by POST with a JSON body, each wrapped in ApiSTResult.
 */
package com.wx.clean.systemassistant.api

import com.wx.clean.systemassistant.bean.AgreementSTBean
import com.wx.clean.systemassistant.bean.FeedSTbackBean
import com.wx.clean.systemassistant.bean.UpdateSTBean
import com.wx.clean.systemassistant.bean.UpdateSTRequest
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface STApiService {
    /**
     * Entries in the returned list may be null.
     */
    @GET("api/agreement/list")
    suspend fun getAgreementConfig(): ApiSTResult<List<AgreementSTBean?>>

    @POST("api/config/get")
    suspend fun getUpdate(@Body request: UpdateSTRequest): ApiSTResult<UpdateSTBean>

    @POST("api/feedback")
    suspend fun getFeedback(@Body bean: FeedSTbackBean): ApiSTResult<String>
}
