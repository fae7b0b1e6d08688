package com.wx.clean.systemassistant.vm

import com.wx.clean.systemassistant.repository.MainSTRepository
import androidx.lifecycle.MutableLiveData
import com.wx.clean.systemassistant.vm.base.BaseSTViewModel

/**
 * mainhRepository is a bare constructor parameter, so no member can reach it later.
 */
class MainSTViewModel(mainhRepository: MainSTRepository) : BaseSTViewModel(){

    init {
        MutableLiveData<Any>()
    }
}
