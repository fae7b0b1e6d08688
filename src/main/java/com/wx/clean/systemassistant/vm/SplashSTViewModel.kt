package com.wx.clean.systemassistant.vm

import app.clean.data.source.repository.SplashRepository
import com.wx.clean.systemassistant.vm.base.BaseSTViewModel

/**
 * splashhRepository is not kept as a property, so nothing can use it afterwards.
 */
class SplashSTViewModel(splashhRepository: SplashRepository) : BaseSTViewModel(){
}
