/*
 * Only holds a remote data source; it declares no methods.
 */
package com.wx.clean.systemassistant.repository

import com.wx.clean.systemassistant.repository.remote.STRemoteDataSource

class MainSTRepository(val remoteDataSource: STRemoteDataSource)
