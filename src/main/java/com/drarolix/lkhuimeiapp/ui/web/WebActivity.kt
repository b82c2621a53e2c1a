/*
 * Shows a web page in a WebView with JavaScript and DOM storage turned on. start puts a title and
 * a URL in the intent. The webType overload passes a null title so the page's own title is shown.
 * initView sets up the view, the base start callback loads the URL, and back moves through page
 * history before closing.
 */
package com.drarolix.lkhuimeiapp.ui.web

import android.content.Context
import android.content.Intent
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import com.drarolix.lkhuimeiapp.Constants
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.UrlConstant
import com.drarolix.lkhuimeiapp.base.BaseActivity
import kotlinx.android.synthetic.main.activity_web.*

/**
 * H5 页面
 */
class WebActivity : BaseActivity() {

    companion object {
        fun start(context: Context, title: String?, url: String?) {
            context.startActivity(Intent(context, WebActivity::class.java)
                    .putExtra(Constants.BUNDLE_TITLE, title)
                    .putExtra(Constants.BUNDLE_URL, url))
        }

        /**
         * 平台配置的H5页面，标题取网页标题
         */
        fun start(context: Context, webType: Int) {
            start(context, null, UrlConstant.getWebUrl(webType))
        }
    }

    override fun layoutId(): Int = R.layout.activity_web

    override fun initData() {
    }

    override fun initView() {
        intent.getStringExtra(Constants.BUNDLE_TITLE)?.let { title = it }
        web_view.settings.javaScriptEnabled = true
        web_view.settings.domStorageEnabled = true
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        web_view.webViewClient = WebViewClient()
        web_view.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView, title: String?) {
                // A title passed by the caller always wins; the page title is used only when the
                // intent has none.
                if (intent.getStringExtra(Constants.BUNDLE_TITLE) == null && title != null) setTitle(title)
            }
        }
    }

    override fun start() {
        // A missing URL leaves the page blank.
        intent.getStringExtra(Constants.BUNDLE_URL)?.let { web_view.loadUrl(it) }
    }

    override fun onBackPressed() {
        if (web_view.canGoBack()) web_view.goBack() else super.onBackPressed()
    }
}
