/*
 * Shows one page in a WebView, with the title and address taken from the "title" and "url" extras
 * of the starting intent.
 */
package com.wx.clean.systemassistant.ui.wb

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.wx.clean.systemassistant.R
import com.wx.clean.systemassistant.ui.base.BaseSTActivity
import com.wx.clean.systemassistant.util.StatusBarSTUtil

class WebSTActivity : BaseSTActivity() {

    override fun setLayoutId(): Int = R.layout.activity_web_st

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarSTUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_web_top))
        // If the "title" extra is missing, getStringExtra returns null and the title stays blank.
        findViewById<TextView>(R.id.tv_web_title).text = intent.getStringExtra("title")
        findViewById<ImageView>(R.id.iv_web_back).setOnClickListener { finish() }
    }

    override fun initData() {
        val webView = findViewById<WebView>(R.id.web_view)
        // A plain WebViewClient keeps links the page follows inside this WebView instead of
        // handing them to another app.
        webView.webViewClient = WebViewClient()
        webView.loadUrl(intent.getStringExtra("url") ?: "")
    }
}
