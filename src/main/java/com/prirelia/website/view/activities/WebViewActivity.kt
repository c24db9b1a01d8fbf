/*
 * Full-screen WebView that loads one fixed page. JavaScript, DOM storage, zoom and a wide viewport
 * are enabled, while file access is turned off. Every link the page follows is loaded in this same
 * view.
 */
package com.prirelia.website.view.activities

import android.os.Build
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.prirelia.website.R

class WebViewActivity : AppCompatActivity() {
    lateinit var mywebview: WebView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)
        mywebview = findViewById(R.id.webView)

        val settings = mywebview.getSettings()
        settings.javaScriptEnabled = true
        settings.cacheMode = WebSettings.LOAD_DEFAULT
        settings.setSupportZoom(true)
        settings.builtInZoomControls = true
        settings.displayZoomControls = true
        // Text is drawn at 125% of its normal size.
        settings.setTextZoom(125)
        settings.setBlockNetworkImage(false)
        settings.loadsImagesAutomatically = true
        // Safe Browsing settings exist only from API 26 onward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            settings.setSafeBrowsingEnabled(true)
        }
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        settings.javaScriptCanOpenWindowsAutomatically = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Allows media to autoplay; this setting exists only from API 17 onward.
            settings.mediaPlaybackRequiresUserGesture = false
        }
        settings.domStorageEnabled = true
        settings.setSupportMultipleWindows(true)
        settings.loadWithOverviewMode = true
        settings.allowContentAccess = true
        settings.setGeolocationEnabled(true)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Pages loaded from file URLs may not reach other origins or other files.
            settings.allowUniversalAccessFromFileURLs = false
            settings.allowFileAccessFromFileURLs = false
        }
        settings.allowFileAccess = false

        mywebview.fitsSystemWindows = true
        mywebview.setWebViewClient(object:WebViewClient () {
            // Loading the URL here and returning true keeps navigation inside this WebView instead
            // of passing it to another app.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {

                mywebview.loadUrl(url)
                return true
            }

        })
        mywebview.loadUrl("https://www.company.example/index.html");
    }


}
