/*
 * Wires the app's dependencies with Koin, where each view model gets its repository by type
 * through get(), and every repository shares one remote data source.
 */
package com.wx.clean.systemassistant.app

import com.wx.clean.systemassistant.repository.FeedbackSTRepository
import com.wx.clean.systemassistant.repository.MainSTRepository
import com.wx.clean.systemassistant.repository.SplashSTRepository
import com.wx.clean.systemassistant.repository.remote.STRemoteDataSource
import com.wx.clean.systemassistant.vm.FeedbackSTViewModel
import com.wx.clean.systemassistant.vm.MainSTViewModel
import com.wx.clean.systemassistant.vm.SplashSTViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val viewModelModule = module {
    viewModel { FeedbackSTViewModel(get()) }
    viewModel { SplashSTViewModel(get()) }
    viewModel { MainSTViewModel(get()) }
}

val repositoryModule = module {
    // Declared as single, so all three repositories receive this same instance.
    single { STRemoteDataSource() }
    single { FeedbackSTRepository(get()) }
    single { SplashSTRepository(get()) }
    single { MainSTRepository(get()) }
}

/**
 * Both modules are exposed together so they can be loaded as one list.
 */
val appModule = listOf(viewModelModule, repositoryModule)
