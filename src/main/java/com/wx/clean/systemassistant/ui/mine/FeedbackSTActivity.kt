/*
 * Reads the feedback text and an optional contact, passes them to FeedbackSTViewModel as a
 * FeedSTbackBean, and closes once the view model's feedback LiveData emits.
 */
package com.wx.clean.systemassistant.ui.mine

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.wx.clean.systemassistant.R
import com.wx.clean.systemassistant.bean.FeedSTbackBean
import com.wx.clean.systemassistant.ui.base.BaseSTActivity
import com.wx.clean.systemassistant.util.RxSTUtils
import com.wx.clean.systemassistant.util.StatusBarSTUtil
import com.wx.clean.systemassistant.util.ToastSTUtils
import com.wx.clean.systemassistant.vm.FeedbackSTViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Sends a feedback text and an optional contact; the screen closes once the server took it.
 */
class FeedbackSTActivity : BaseSTActivity() {

    /**
     * Koin supplies this view model lazily, on first access, and ties it to this activity's
     * ViewModelStore.
     */
    private val feedbackSTViewModel: FeedbackSTViewModel by viewModel()

    override fun setLayoutId(): Int = R.layout.activity_feedback_st

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarSTUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        findViewById<TextView>(R.id.tv_title).text = "意见反馈"
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        RxSTUtils.doubleClick(findViewById<Button>(R.id.bt_feedback_submit), object : RxSTUtils.OnEvent {
            override fun onEventClick() {
                val content = findViewById<EditText>(R.id.et_feedback_content).text.toString()
                // Only zero-length text is refused; text made of spaces passes. The contact is
                // read after this check and may be empty.
                if (content.isEmpty()) {
                    ToastSTUtils.showShort("请输入反馈内容")
                    return
                }
                val contact = findViewById<EditText>(R.id.et_feedback_contact).text.toString()
                // The request runs in the view model. This screen learns of success only through
                // the observer in initData.
                feedbackSTViewModel.getFeedback(FeedSTbackBean(content, contact))
            }
        })
    }

    override fun initData() {
        // Any value posted to feedback counts as success, so the toast shows and the activity
        // finishes. The observer is bound to this activity's lifecycle.
        feedbackSTViewModel.feedback.observe(this) {
            ToastSTUtils.showShort("提交成功，感谢您的反馈")
            finish()
        }
    }
}
