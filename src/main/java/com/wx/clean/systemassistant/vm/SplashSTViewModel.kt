package com.wx.clean.systemassistant.vm

import com.wx.clean.systemassistant.repository.SplashSTRepository
import com.wx.clean.systemassistant.vm.base.BaseSTViewModel

/**
 * splashhRepository is not kept as a property, so nothing can use it afterwards.
 */
class SplashSTViewModel(splashhRepository: SplashSTRepository) : BaseSTViewModel(){
}
