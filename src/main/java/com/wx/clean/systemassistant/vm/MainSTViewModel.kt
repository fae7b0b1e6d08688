package com.wx.clean.systemassistant.vm

import app.clean.data.source.repository.MainRepository
import androidx.lifecycle.MutableLiveData
import com.wx.clean.systemassistant.vm.base.BaseSTViewModel

/**
 * mainhRepository is a bare constructor parameter, so no member can reach it later.
 */
class MainSTViewModel(mainhRepository: MainRepository) : BaseSTViewModel(){

    init {
        MutableLiveData<Any>()
    }
}
