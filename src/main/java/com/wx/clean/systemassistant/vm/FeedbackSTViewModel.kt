package com.wx.clean.systemassistant.vm

import app.clean.data.source.repository.FeedbackRepository
import OooO0oo.OooO00o.o000O000
import androidx.lifecycle.MutableLiveData
import com.wx.clean.systemassistant.bean.FeedSTbackBean
import com.wx.clean.systemassistant.bean.base.STResulthData
import com.wx.clean.systemassistant.vm.base.BaseSTViewModel
import kotlinx.coroutines.withContext

class FeedbackSTViewModel(private val feedbackhRepository: FeedbackRepository) : BaseSTViewModel(){

    val feedback = MutableLiveData<String>()


    /**
     * Started through launchUI, so the result is written on the main thread, where assigning
     * LiveData.value is allowed.
     */
    fun getFeedback(bean: FeedSTbackBean) = launchUI {
        // Only Success updates feedback; any other result is dropped without notice.
        when (val result = withContext(o000O000.OooO0O0()) {
            feedbackhRepository.getFeedback(bean)
        }) {
            is STResulthData.Success -> feedback.value = result.data
        }

    }

}
