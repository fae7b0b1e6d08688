package com.wx.clean.systemassistant.vm

import com.wx.clean.systemassistant.repository.SplashSTRepository
import com.wx.clean.systemassistant.vm.base.BaseSTViewModel

/**
 * splashRepository is not kept as a property, so nothing can use it afterwards.
 */
class SplashSTViewModel(splashRepository: SplashSTRepository) : BaseSTViewModel(){
}
