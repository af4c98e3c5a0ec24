package com.zenvitec.buzzad.browser

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.fragment.app.Fragment

/** A stand-in for the benefit SDK's browser library: a fragment that shows a page in a WebView. */
class BuzzAdBrowser private constructor() {
    fun getFragment(url: String): Fragment = BrowserFragment().apply {
        arguments = Bundle().apply { putString(KEY_URL, url) }
    }

    class BrowserFragment : Fragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            WebView(inflater.context).apply { requireArguments().getString(KEY_URL)?.let { loadUrl(it) } }
    }

    companion object {
        private const val KEY_URL = "com.zenvitec.buzzad.browser.KEY_URL"
        private val instance = BuzzAdBrowser()

        @JvmStatic
        fun getInstance(context: Context?): BuzzAdBrowser = instance
    }
}
