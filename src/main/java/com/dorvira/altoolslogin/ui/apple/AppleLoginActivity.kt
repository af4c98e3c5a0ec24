/*
 * Runs a browser-based sign-in flow inside a WebView and returns the outcome to the caller as an
 * activity result. The caller builds the launch intent with createIntent. onCreate reads the
 * authorize and redirect URLs, then loads the authorize URL. Navigations in the main WebView go
 * through handleRedirect. It follows ordinary pages itself, and once a URL starts with the
 * redirect URL it reads the id token, code or error from the query and finishes. Pages that open
 * new windows get child popup WebViews that use PopupWebViewClient and PopupChromeClient.
 */
package com.dorvira.altoolslogin.ui.apple

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Message
import android.view.MenuItem
import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.OnBackPressedCallback
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.widget.Toolbar
import com.dorvira.altoolslogin.domain.entity.AppleLoginData
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.util.Base64
import org.json.JSONObject
import unnamed.ErrorLogger
import unnamed.ExceptionMessages
import unnamed.InsetsUtil
import unnamed.LayoutIds
import unnamed.OrientationAwareActivity
import unnamed.ViewIds

@SuppressLint("SetJavaScriptEnabled")
class AppleLoginActivity : OrientationAwareActivity() {

    private lateinit var webView: WebView
    private var authorizeUrl: String? = null
    private var redirectUrl: String? = null

    /**
     * Handles the system back button, and also the toolbar up arrow through onOptionsItemSelected.
     * Both finish with RESULT_BACK_PRESSED (2), so the caller can tell a user exit from an error.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            setResult(RESULT_BACK_PRESSED)
            finish()
        }
    }

    companion object {
        private const val EXTRA_AUTHORIZE_URL = "apple_authorize_url"
        private const val EXTRA_REDIRECT_URL = "apple_redirect_url"

        // Result codes delivered to the caller
        private const val RESULT_SUCCESS = -1
        /**
         * RESULT_SUCCESS (-1) and RESULT_ERROR (0) have the same values as Activity.RESULT_OK and
         * RESULT_CANCELED, so a caller testing the standard codes reads them as ok and canceled.
         */
        private const val RESULT_ERROR = 0
        private const val RESULT_BACK_PRESSED = 2

        /**
         * Either URL may be passed as null, and the activity then finishes at once with
         * RESULT_ERROR.
         */
        fun createIntent(context: Context, authorizeUrl: String?, redirectUrl: String?): Intent {
            return Intent(context, AppleLoginActivity::class.java).apply {
                putExtra(EXTRA_AUTHORIZE_URL, authorizeUrl)
                putExtra(EXTRA_REDIRECT_URL, redirectUrl)
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activity_apple_login)

        InsetsUtil.applyInsets(findViewById<View>(ViewIds.root))

        // The callback is registered with this activity as lifecycle owner, so it is only active
        // while the activity is started.
        onBackPressedDispatcher.addCallback(this, backPressedCallback)

        webView = findViewById(ViewIds.webView)

        setupToolbar()

        authorizeUrl = intent.getStringExtra(EXTRA_AUTHORIZE_URL)
        redirectUrl = intent.getStringExtra(EXTRA_REDIRECT_URL)
        // Missing input ends the flow before the WebView is configured, which keeps the !! uses in
        // setupWebView and handleRedirect from seeing null.
        if (authorizeUrl.isNullOrEmpty() || redirectUrl.isNullOrEmpty()) {
            setResult(RESULT_ERROR)
            finish()
            return
        }

        setupWebView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // Routes the up arrow through the dispatcher so it produces the same
                // RESULT_BACK_PRESSED result as the system back button.
                onBackPressedDispatcher.onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun setupToolbar() {
        setSupportActionBar(findViewById<View>(ViewIds.toolbar) as Toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowTitleEnabled(false)
        }
    }

    private fun setupWebView() {
        webView.settings.apply {
            // JavaScript and multiple-window support let the page open popups, which
            // onCreateWindow below turns into child WebViews.
            javaScriptEnabled = true
            setSupportMultipleWindows(true)
            javaScriptCanOpenWindowsAutomatically = true
        }
        webView.webViewClient = object : WebViewClient() {
            // Returning true keeps the WebView from loading the URL itself; handleRedirect either
            // loads it explicitly or ends the activity.
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest) =
                request.url.handleRedirect(view)
        }
        webView.webChromeClient = object : WebChromeClient() {
            // Returning true marks console messages as handled, which suppresses the default
            // console logging.
            override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean = true

            override fun onCreateWindow(
                parentView: WebView,
                isDialog: Boolean,
                isUserGesture: Boolean,
                resultMsg: Message,
            ): Boolean {
                // The popup gets JavaScript and the main WebView's user agent with the version
                // token and the "; wv" marker removed, for example "... Version/4.0 Chrome/..."
                // becomes "... Chrome/...". It is added as a child of the parent WebView.
                val popupView = WebView(parentView.context)
                popupView.apply {
                    webViewClient = PopupWebViewClient()
                    settings.apply {
                        javaScriptEnabled = true
                        userAgentString =
                            stripVersionFromUserAgent(webView.settings.userAgentString)
                    }
                }
                parentView.addView(popupView)
                popupView.webChromeClient = PopupChromeClient(parentView)
                (resultMsg.obj as WebView.WebViewTransport).webView = popupView
                // The new WebView is handed back through the transport and the message is sent,
                // which completes window creation; returning true reports that a window was
                // created.
                resultMsg.sendToTarget()
                return true
            }
        }
        // The !! relies on onCreate having already returned for a null or empty authorize URL.
        webView.loadUrl(authorizeUrl!!)
    }

    /**
     * Returns true when the load was handled here, and false for a null URI so the WebView
     * proceeds normally.
     */
    private fun Uri?.handleRedirect(webView: WebView?): Boolean {
        this ?: return false

        val url = this.toString()

        // Any URL that does not begin with the redirect URL is ordinary navigation and is loaded
        // into the same WebView. For example, with redirect "app/cb", the URL "app/cb?code=x"
        // matches and "app/other" does not.
        if (url.startsWith(redirectUrl!!) == false) {
            webView?.loadUrl(toString())
            return true
        }

        val idToken = getQueryParameter("id_token")
        val code = getQueryParameter("code")
        val error = getQueryParameter("error")

        // Success needs both id_token and code. The email claim is read from the token payload,
        // and an empty or missing value becomes null in AppleLoginData.
        if (idToken != null && code != null) {
            runCatching {
                val payloadJson = decodeJwtPayload(idToken)
                val email = JSONObject(payloadJson).optString("email", "")
                // The result data is this activity's own launch intent with the login data added,
                // so it still carries both URL extras as well.
                setResult(
                    RESULT_SUCCESS,
                    intent.putExtra(
                        "apple_login_data",
                        AppleLoginData(
                            idToken,
                            code,
                            email.takeIf { it.isNotEmpty() }
                        )
                    )
                )
                finish()
            }.onFailure {
                // A payload that cannot be split, decoded or parsed as JSON ends the flow with
                // RESULT_ERROR.
                setResult(RESULT_ERROR)
                finish()
                return false
            }
            return true
        }

        if (error != null) {
            // The cancel error maps to RESULT_BACK_PRESSED so the caller treats it like the back
            // button; any other error value gives RESULT_ERROR.
            when (error) {
                "user_cancelled_authorize" -> {
                    setResult(RESULT_BACK_PRESSED)
                    finish()
                    return true
                }
                else -> {
                    setResult(RESULT_ERROR)
                    finish()
                    return true
                }
            }
        }

        // A redirect with neither both token and code nor an error, for example id_token alone,
        // also ends as RESULT_ERROR.
        setResult(RESULT_ERROR)
        finish()
        return true
    }

    // Removes the version token and the WebView marker from the user agent
    private fun stripVersionFromUserAgent(originalUserAgent: String) = originalUserAgent
        .replace("Version/[\\d.]+\\s*".toRegex(), "")
        .replace("; wv", "")

    // Decodes the payload segment of the id token
    private fun decodeJwtPayload(idToken: String): String = try {
        // Splitting on "." with limit 0 and taking index 1 selects the middle segment of
        // "header.payload.signature". A token without a dot throws IndexOutOfBoundsException,
        // which escapes this catch and reaches runCatching in handleRedirect.
        Regex("\\.")
            .split(idToken, 0)[1]
            .base64Decode()
    } catch (exception: UnsupportedEncodingException) {
        // Only encoding failures are caught here. They are logged and yield an empty string, which
        // JSONObject then rejects, so handleRedirect still reports RESULT_ERROR.
        val message = ExceptionMessages.describe(exception)
        ErrorLogger.log(message)
        ""
    }

    /**
     * Uses the URL-safe alphabet with "-" and "_", and like every java.util.Base64 decoder it
     * accepts input with or without "=" padding.
     */
    private fun String.base64Decode(): String = Base64.getUrlDecoder()
        .decode(this)
        .toString(Charset.forName("UTF-8"))

}
