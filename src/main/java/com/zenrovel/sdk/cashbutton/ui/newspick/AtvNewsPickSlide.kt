/*
 * Shows news articles one at a time in a WebView, with previous and next buttons to step through
 * them. Launcher turns the items into three parallel string arrays (link, id and title) plus a
 * start index, then starts the activity from the application context. onCreate reads those extras
 * back. Every move goes through showArticle, which keeps position in range, loads the link and
 * adds the id to the stored rewarded value.
 */
package com.zenrovel.sdk.cashbutton.ui.newspick

import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView
import com.zenrovel.sdk.cashbutton.CashButtonConfig
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.entity.network.response.news.ResNewsList
import com.zenrovel.sdk.cashbutton.core.entity.network.response.news.item.NewsItemEntity
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.ui.base.AppBaseActivity

/**
 * The news viewer: the picked news one at a time in a web view, the next and previous ones a tap
 * away. Reading an article marks it as rewarded, so the list shows it dimmed.
 */
internal class AtvNewsPickSlide : AppBaseActivity() {
    companion object {
        /**
         * The extra keys are shared by Launcher.show and onCreate, so both sides must use the same
         * ones.
         */
        private const val EXTRA_LINKS = "extra:links"
        private const val EXTRA_IDS = "extra:ids"
        private const val EXTRA_TITLES = "extra:titles"
        private const val EXTRA_POSITION = "extra:position"

        fun newInstance(originalNewsList: ResNewsList?, originalNewsIndex: Int, items: List<NewsItemEntity>, position: Int) =
            Launcher(items, position)
    }

    /** what the list hands the viewer: the articles and the one tapped */
    class Launcher(private val items: List<NewsItemEntity>, private val position: Int) {
        /** opens the viewer over the current screen; close also drops the viewer already open */
        fun show(close: Boolean) {
            // The application context is not an activity, so the start needs
            // FLAG_ACTIVITY_NEW_TASK. When close is set, FLAG_ACTIVITY_CLEAR_TOP also clears
            // whatever sits above a viewer already in the task.
            val context = CashButtonConfig.appContext
            val intent = Intent(context, AtvNewsPickSlide::class.java)
                .putExtra(EXTRA_LINKS, items.map { it.link }.toTypedArray())
                .putExtra(EXTRA_IDS, items.map { it.newsID }.toTypedArray())
                .putExtra(EXTRA_TITLES, items.map { it.title }.toTypedArray())
                .putExtra(EXTRA_POSITION, position)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or if (close) Intent.FLAG_ACTIVITY_CLEAR_TOP else 0)
            context.startActivity(intent)
        }
    }

    /**
     * These are parallel arrays: index i of each describes the same article, because show maps all
     * three from one list.
     */
    private lateinit var links: Array<String>
    private lateinit var ids: Array<String>
    private lateinit var titles: Array<String>
    /**
     * This is the index of the article on screen; prev and next step from it.
     */
    private var position = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.avtcb_ly_news_pick_slide_activity)
        // A missing array ends the activity. finish returns Unit, so return finish() closes the
        // screen and also leaves onCreate before the lateinit fields are read.
        links = intent.getStringArrayExtra(EXTRA_LINKS) ?: return finish()
        ids = intent.getStringArrayExtra(EXTRA_IDS) ?: return finish()
        titles = intent.getStringArrayExtra(EXTRA_TITLES) ?: return finish()
        position = intent.getIntExtra(EXTRA_POSITION, 0)
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        findViewById<WebView>(R.id.avt_cp_anps_webview).webViewClient = WebViewClient()
        findViewById<ImageView>(R.id.avt_cp_anps_iv_close).setOnClickListener { finish() }
        findViewById<TextView>(R.id.avt_cp_anps_tv_prev).setOnClickListener { showArticle(position - 1) }
        findViewById<TextView>(R.id.avt_cp_anps_tv_next).setOnClickListener { showArticle(position + 1) }
        // The start index goes through the same range check, so an index past the end of the list
        // leaves the page unloaded.
        showArticle(position)
    }

    private fun showArticle(index: Int) {
        // Out-of-range moves are ignored and position stays put. For example, with three links at
        // index 2, next asks for 3, which is not in 0..2, so nothing changes; prev at 0 works the
        // same way. Only links is checked, which relies on ids and titles having the same length.
        if (index !in links.indices) return
        position = index
        findViewById<TextView>(R.id.avt_cp_anps_tv_title).text = titles[index]
        findViewById<WebView>(R.id.avt_cp_anps_webview).loadUrl(links[index])
        // Every shown article adds its id to the stored rewarded value, revisits included.
        PrefRepository.NewsPick.rewarded = PrefRepository.NewsPick.rewarded + ids[index]
    }
}
