/*
 * Fragment base that builds its view model and starts observing on first visibility, before the
 * parent's first-visible handling runs.
 */
package com.wx.clean.systemassistant.ui.base

import com.wx.clean.systemassistant.vm.base.BaseSTViewModel

abstract class BaseSTVMFragment<VM : BaseSTViewModel> : BaseSTFragment(){

    lateinit var mViewModel: VM

    abstract fun initVM() : VM

    abstract fun startObserve()

    override fun onFragmentFirstVisible() {
        mViewModel = initVM()
        startObserve()
        super.onFragmentFirstVisible()
    }
}
