/*
 * Sends a feedback bean to the repository off the main thread and publishes a successful reply
 * through the feedback LiveData.
 */
package com.wx.clean.systemassistant.vm

import com.wx.clean.systemassistant.repository.FeedbackSTRepository
import kotlinx.coroutines.Dispatchers
import androidx.lifecycle.MutableLiveData
import com.wx.clean.systemassistant.bean.FeedSTbackBean
import com.wx.clean.systemassistant.bean.base.STResulthData
import com.wx.clean.systemassistant.vm.base.BaseSTViewModel
import kotlinx.coroutines.withContext

class FeedbackSTViewModel(private val feedbackRepository: FeedbackSTRepository) : BaseSTViewModel(){

    /**
     * This class writes only a Success result's data here; any other result leaves the previous
     * value in place.
     */
    val feedback = MutableLiveData<String>()


    fun getFeedback(bean: FeedSTbackBean) = launchUI {
        // withContext resumes on viewModelScope's main dispatcher, which setting feedback.value
        // requires.
        when (val result = withContext(Dispatchers.IO) {
            feedbackRepository.getFeedback(bean)
        }) {
            is STResulthData.Success -> feedback.value = result.data
            else -> {}
        }

    }

}
