/*
 * Hosts a WebView in an inflated layout with a back button and a loading view, and sets up
 * JavaScript, zoom, no caching, multiple windows and cookies once at construction. Two inner
 * clients drive it. The page client shows the loading view when an http(s) link is followed, hides
 * it when a page starts or finishes, and sends other schemes to external apps. The chrome client
 * opens new-window requests in an external browser and logs console messages. JavaScript alerts
 * and console errors appear as dialogs only when the matching private flags, both false at start,
 * are set.
 */
package unnamed

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Message
import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.CookieManager
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.FragmentActivity
import com.dorvira.alsong.dialog.ButtonConfig
import java.net.URISyntaxException
import java.util.Locale

class WebViewDialog(
    activity: Activity,
) : ViewBindingHolder<WebviewBinding>(activity, WebviewBinding::inflate) {
    private var alertEnabled: Boolean = false
    private var consoleErrorEnabled: Boolean = false

    /**
     * Assigned once in init and added to the layout root; the page client toggles its visibility.
     */
    val progressView: View

    val webView: WebView
        get() = binding.web

    init {
        // Back delegates to the activity's own back handling.
        binding.backButton.setOnClickListener { activity.onBackPressed() }

        progressView = LoadingViewBuilder(activity).build()
        binding.root.addView(progressView)

        webView.webViewClient = WebClient()

        webView.settings.run {
            javaScriptEnabled = true
            cacheMode = WebSettings.LOAD_NO_CACHE
            builtInZoomControls = true
            loadsImagesAutomatically = true
            setSupportMultipleWindows(true)
            loadWithOverviewMode = true

            var defaultUserAgent = WebSettings.getDefaultUserAgent(activity)
            // Removes the "; wv" token from the default agent, so pages receive the agent string
            // without the WebView marker.
            defaultUserAgent = defaultUserAgent.replace("; wv", "")

            // The fixed mobile agent is used only when the stripped default is blank.
            userAgentString = if (defaultUserAgent.isBlank()) {
                "Mozilla/5.0 (Linux; U; Android 2.0; en-us; Droid Build/ESD20) " +
                    "AppleWebKit/530.17 (KHTML, like Gecko) Version/4.0 Mobile " +
                    "Safari/530.17"
            } else {
                defaultUserAgent
            }
        }

        webView.webChromeClient = ChromeClient()

        // CookieManager is a process-wide singleton, so this setting reaches beyond this dialog.
        CookieManager.getInstance().setAcceptCookie(true)
    }

    inner class ChromeClient : WebChromeClient() {
        override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
            val messageLevel = consoleMessage.messageLevel()
            val sourceId = consoleMessage.sourceId()
            val lineNumber = consoleMessage.lineNumber()
            val message = consoleMessage.message()
            // Produces text such as "[ERROR] app.js:12 boom" for both the log and the dialog.
            val msg = "[$messageLevel] $sourceId:$lineNumber $message"

            // A dialog appears only for ERROR level while consoleErrorEnabled is set; every
            // message is still logged below.
            if (consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.ERROR && consoleErrorEnabled) {
                AlertDialogFactory.buildActivityButtonDialog(
                    activity as FragmentActivity,
                    "onConsoleError",
                    ButtonConfig(
                        text = "확인",
                    ),
                    null,
                ).setTitle("Javascript Alert")
                    .setMessage(msg)
                    .show(
                        activity.supportFragmentManager,
                        "onConsoleError",
                    )
            }

            AlsongLog.d("javascript console message: $msg")

            // Returning true marks the message as handled by this client.
            return true
        }

        override fun onCreateWindow(
            view: WebView,
            dialog: Boolean,
            userGesture: Boolean,
            resultMsg: Message,
        ): Boolean {
            // Only window requests from a user gesture are handled; returning false tells WebView
            // that no window was created.
            if (!userGesture) return false

            val result = view.hitTestResult

            // An unknown hit type gives no link target to open.
            if (result.type == WebView.HitTestResult.UNKNOWN_TYPE) return false

            val data = result.extra

            try {
                val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(data)).apply {
                    addCategory(Intent.CATEGORY_BROWSABLE)
                    // The browser application id extra carries this app's package name.
                    putExtra(
                        "com.android.browser.application_id",
                        activity.packageName,
                    )
                }
                activity.startActivity(browserIntent)
            } catch (e: ActivityNotFoundException) {
                AlsongLog.d("Not found activity :: ${e.message}")
                ToastUtils.showToast(activity, e.message)
            }

            // Returns true after handing the link to an external activity; resultMsg is not sent
            // to any new WebView.
            return true
        }

        override fun onJsAlert(
            view: WebView,
            url: String,
            message: String,
            result: JsResult,
        ): Boolean {
            // The dialog depends on alertEnabled, which starts false.
            if (alertEnabled) {
                AlertDialogFactory.buildActivityButtonDialog(
                    activity as FragmentActivity,
                    "onJsAlert",
                    ButtonConfig(
                        text = "확인",
                    ),
                    null,
                ).setTitle("Javascript Alert")
                    .setMessage(message)
                    .show(
                        activity.supportFragmentManager,
                        "onJsAlert",
                    )
            }

            // Returns true in both cases, so WebView treats the alert as handled by this client.
            return true
        }
    }

    inner class WebClient : WebViewClient() {
        override fun onPageStarted(
            view: WebView,
            url: String,
            favicon: Bitmap?,
        ) {
            super.onPageStarted(view, url, favicon)
            // Hiding the view here removes it when the page starts loading, not only when it
            // finishes.
            progressView.visibility = View.GONE
        }

        override fun onReceivedError(
            view: WebView,
            errorCode: Int,
            description: String,
            failingUrl: String,
        ) {
        }

        override fun onPageFinished(
            view: WebView,
            url: String,
        ) {
            super.onPageFinished(view, url)
            progressView.visibility = View.GONE
        }

        override fun shouldOverrideUrlLoading(
            view: WebView,
            url: String,
        ): Boolean {
            AlsongLog.i("shouldOverrideUrlLoading")

            // The lowercase copy is used only for the scheme check; the original url is what gets
            // parsed.
            val lowerCaseUrl = url.lowercase(Locale.getDefault())

            // Non-http(s) links (e.g. intent:// schemes) are handed to an external app
            if (!Regex("^http(s)?://.*").matches(lowerCaseUrl)) {
                try {
                    // URI_INTENT_SCHEME lets intent: URIs parse; only the parsed data URI is kept
                    // and put in a new ACTION_VIEW intent, so any component or extras from the
                    // link are left out.
                    val parsedUri =
                        Intent.parseUri(
                            url,
                            Intent.URI_INTENT_SCHEME,
                        )
                    // If the parsed intent has no data, the link is treated as handled without
                    // opening anything.
                    val validIntent =
                        Intent(
                            Intent.ACTION_VIEW,
                            parsedUri.data ?: return true,
                        )

                    activity.startActivity(validIntent)
                } catch (e: ActivityNotFoundException) {
                    AlsongLog.d("Not found activity :: ${e.message}")
                    ToastUtils.showToast(activity, e.message)
                } catch (e: URISyntaxException) {
                    ToastUtils.showToast(activity, e.message)
                }

                // Non-http(s) links always report handled, so the WebView does not load them
                // itself, even after an exception.
                return true
            }

            // Shown only for http(s) navigations; onPageStarted or onPageFinished hides it again.
            progressView.visibility = View.VISIBLE

            // The default implementation returns false, which lets the WebView load the URL
            // itself.
            return super.shouldOverrideUrlLoading(view, url)
        }
    }

    companion object
}
