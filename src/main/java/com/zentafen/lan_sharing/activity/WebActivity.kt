/*
 * Hosts a WebView that loads a fixed support page with JavaScript and DOM storage enabled, and the
 * toolbar's navigation button closes the screen.
 */
package com.zentafen.lan_sharing.activity

import android.os.Bundle
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.zentafen.lan_sharing.R
import com.zentafen.lan_sharing.databinding.ActivityWebBinding

class WebActivity : BaseActivity<ActivityWebBinding>() {

    override fun initActivity(savedInstanceState: Bundle?) {
        binding.toolbar.setNavigationOnClickListener {
            finish()
        }
        binding.toolbar.setOnMenuItemClickListener {
            // Returning false leaves every menu click unhandled.
            return@setOnMenuItemClickListener false
        }
        binding.webview.settings.javaScriptEnabled = true
        binding.webview.settings.domStorageEnabled = true
        binding.webview.webViewClient = object : WebViewClient() {
            // Every link is loaded again into this same WebView, so navigation stays in the app,
            // and returning true marks the request as handled.
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                view?.loadUrl(request?.url.toString())
                return true
            }
        }
        binding.webview.loadUrl("https://support.qq.com/product/YOUR_PRODUCT_ID")
    }

    override fun getLayoutId(): Int = R.layout.activity_web
}
