/*
 * Shows a web page inside a fragment, under a toolbar. newInstance stores the title and url in the
 * arguments bundle. onViewCreated builds a view holder, sets the toolbar title and back
 * navigation, then configures the WebView and loads the url. The holder exists only between
 * onViewCreated and onDestroyView, and getBinding asserts that it is present. Pop-up windows the
 * page asks for are created as child WebViews added inside the main WebView and removed again when
 * the page closes them. Console messages from both levels are swallowed.
 */
package unnamed

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import androidx.fragment.app.Fragment

class WebViewFragment : Fragment() {
    /**
     * Non-null only while the fragment's view exists; onDestroyView clears it so the fragment does
     * not keep the destroyed view hierarchy.
     */
    private var binding: ToolbarWebViewHolder? = null

    companion object {
        /**
         * The title may be null, which leaves the toolbar title text empty. The url must be
         * present because setupWebView reads it with !!.
         */
        fun newInstance(title: String?, url: String): WebViewFragment {
            return WebViewFragment().apply {
                arguments = Bundle().apply {
                    putString("arg_web_view_title", title)
                    putString("arg_web_view_url", url)
                }
            }
        }

    }
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(LayoutRes.fragmentWebView, container, false)
    }

    override fun onDestroyView() {
        this.binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The holder must exist before setupToolbar and setupWebView run, since both reach it
        // through getBinding.
        this.binding = ToolbarWebViewHolder(requireView())
        setupToolbar()
        setupWebView()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        getBinding().webView.apply {
            settings.apply {
                javaScriptEnabled = true
                // Together with WebViewChromeClient.onCreateWindow, these let pages open new
                // windows without a user gesture.
                javaScriptCanOpenWindowsAutomatically = true
                setSupportMultipleWindows(true)
            }
            // Setting a plain WebViewClient keeps link navigation inside this WebView instead of
            // handing the link to another app.
            webViewClient = WebViewClient()
            webChromeClient = WebViewChromeClient()
        }
        val url = this.arguments!!.getString("arg_web_view_url")!!
        this.getBinding().webView.loadUrl(url)
    }

    private fun setupToolbar() {
        this.getBinding().toolbar.apply {
            findViewById<TextView>(ID.toolbarTitle).text = this@WebViewFragment.arguments!!.getString("arg_web_view_title")
            setNavigationIcon(DrawableRes.navigationIcon)
            // The navigation icon forwards to the activity's back handling, so closing this screen
            // follows whatever the activity does on back.
            setNavigationOnClickListener(::goBack)
        }
    }

    private fun getBinding(): ToolbarWebViewHolder {
        return this.binding!!
    }

    private fun goBack(view: View) {
        this.requireActivity().onBackPressed()
    }

    class WebViewChromeClient: WebChromeClient() {
        override fun onCreateWindow(
            webView: WebView,
            isDialog: Boolean,
            isUserGesture: Boolean,
            resultMsg: Message): Boolean {
            // The child window shares the parent's context and has JavaScript on, but it does not
            // enable multiple windows itself.
            val view = WebView(webView.context).apply {
                webViewClient = WebViewClient()
                settings.apply {
                    javaScriptEnabled = true
                }
            }
            webView.addView(view)
            view.webChromeClient = ChildWindowChromeClient(webView)
            (resultMsg.obj as WebView.WebViewTransport).webView = view
            resultMsg.sendToTarget()
            return true
        }

        override fun onConsoleMessage(message: ConsoleMessage): Boolean {
            // Mark console messages as handled so they are not logged
            return true
        }

        class ChildWindowChromeClient(private val parentView: WebView): WebChromeClient() {
            override fun onCloseWindow(window: WebView) {
                // Undoes the addView done in onCreateWindow when the pop-up's page closes its
                // window.
                this.parentView.removeView(window)
            }

            override fun onConsoleMessage(message: ConsoleMessage): Boolean {
                return true
            }
        }
    }
}
