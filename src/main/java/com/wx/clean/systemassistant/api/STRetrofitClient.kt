/*
 * Builds a Retrofit service for the app server on each getService call. Each call uses a fresh
 * OkHttp client with 10 s connect and read timeouts and Gson conversion.
 */
package com.wx.clean.systemassistant.api

import com.wx.clean.systemassistant.R
import com.wx.clean.systemassistant.app.MySTApplication
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Client of the app's server; its address is the setting api_base_url.
 */
class STRetrofitClient(val type: Int) {

    fun getService(): STApiService {
        val client = OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build()
        // The base URL comes from resources through the global application context, so
        // MySTApplication.onCreate must have run; Retrofit requires the URL to end with a slash.
        return Retrofit.Builder()
            .baseUrl(MySTApplication.CONTEXT.getString(R.string.api_base_url))
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(STApiService::class.java)
    }
}
