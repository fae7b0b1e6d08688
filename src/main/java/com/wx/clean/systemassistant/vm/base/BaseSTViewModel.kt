/*
 * Gives view models a launchUI helper whose coroutines run in viewModelScope and are cancelled
 * when the view model is cleared.
 */
package com.wx.clean.systemassistant.vm.base

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

open class BaseSTViewModel : ViewModel(),LifecycleObserver {

    /**
     * Returns the Job, so getFeedback's callers can cancel or join it.
     */
    fun launchUI(block: suspend CoroutineScope.() -> Unit) =
        viewModelScope.launch { block() }


}
