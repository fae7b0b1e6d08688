package com.wx.clean.systemassistant.vm

import com.wx.clean.systemassistant.repository.MainSTRepository
import com.wx.clean.systemassistant.vm.base.BaseSTViewModel

/**
 * mainRepository is a bare constructor parameter, so no member can reach it later.
 */
class MainSTViewModel(mainRepository: MainSTRepository) : BaseSTViewModel(){
}
