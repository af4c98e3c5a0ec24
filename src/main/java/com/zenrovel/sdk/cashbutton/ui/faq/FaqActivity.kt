/*
 * Shows a fixed FAQ list read from the bundled faq.json asset, with one collapsible row per entry.
 * onCreate wires the header's back action and sets up the ComplexListView: fixed size, vertical
 * linear layout, LOADING status and a retry action. It then calls requestFaqList, which parses the
 * asset through loadFaqAsset and installs a new FaqListAdapter. Each row starts collapsed, and
 * tapping its action area shows or hides the answer and swaps the arrow icon.
 */
package com.zenrovel.sdk.cashbutton.ui.faq

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.entity.base.ActivityTransitionType
import com.zenrovel.sdk.cashbutton.core.entity.faq.FaqEntity
import com.zenrovel.sdk.cashbutton.core.extension.assetText
import com.zenrovel.sdk.cashbutton.core.extension.start
import com.zenrovel.sdk.cashbutton.core.extension.toStringValue
import com.zenrovel.sdk.cashbutton.core.extension.until
import com.zenrovel.sdk.cashbutton.core.widget.ComplexListView
import com.zenrovel.sdk.cashbutton.core.widget.HeaderSmallView
import com.zenrovel.sdk.cashbutton.ui.base.AppBaseActivity

import org.json.JSONArray

internal class FaqActivity : AppBaseActivity() {
    /**
     * No transition animation, matching the NONE value the companion start passes.
     */
    override val activityTransitionType = ActivityTransitionType.NONE

    /**
     * Parses the asset on the calling thread and keeps entries in array order, reading each field
     * with toStringValue; section is stored, but no row here displays it.
     */
    private fun loadFaqAsset(): List<FaqEntity> {
        val faqEntityList = mutableListOf<FaqEntity>()
        this.assetText(fileName = "faq.json").run {
            // The lambda is handed JSON objects from the array by until and appends one FaqEntity
            // for each.
            JSONArray(this).until(action = { jsonObject ->
                faqEntityList.add(
                    FaqEntity(
                        section = jsonObject.toStringValue(name = "section"),
                        question = jsonObject.toStringValue(name = "question"),
                        answer = jsonObject.toStringValue(name = "answer")
                    )
                )
            })
        }
        return faqEntityList
    }

    /**
     * Every call, retries included, re-reads the asset and replaces the adapter instead of
     * updating the existing one.
     */
    private fun requestFaqList() {
        this.findViewById<ComplexListView>(R.id.avt_cp_fa_wrap_faq_list).setListAdapter(adapter = FaqListAdapter(loadFaqAsset()))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.avtcb_ly_faq_activity)

        findViewById<HeaderSmallView>(R.id.avt_cp_fa_header).actionBack { finish() }
        findViewById<ComplexListView>(R.id.avt_cp_fa_wrap_faq_list).run {
            setListHasFixedSize(hasFixedSize = true)
            setListLayoutManager(layoutManager = LinearLayoutManager(this@FaqActivity))
            // LOADING is set before the requestFaqList call below attaches the adapter.
            setStatus(status = ComplexListView.ComplexStatus.LOADING)
            actionRetry { requestFaqList() }
        }
        this.requestFaqList()
    }

    companion object {
        internal const val CODE = "00100"
        internal const val NAME = "FaqActivity"
        /**
         * With CLEAR_TOP, if a FaqActivity is already in the task, the activities above it are
         * cleared instead of stacking another copy on top.
         */
        fun start(activity: Activity) =
            activity.start(
                Intent(activity, FaqActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP),
                ActivityTransitionType.NONE.value,
                false
            )
    }

    /**
     * Declared inner, so each adapter keeps a reference to the enclosing activity.
     */
    inner class FaqListAdapter(private val faqs: List<FaqEntity>) : RecyclerView.Adapter<FaqListAdapter.ItemViewHolder>() {
        override fun getItemCount() = faqs.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder =
            ItemViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.avtcb_ly_list_row_faq_content, parent, false
                )
            )

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            holder.bindView(faqs[position])
        }

        inner class ItemViewHolder(val containerView: View) : RecyclerView.ViewHolder(containerView) {
            /**
             * Every bind resets the row to collapsed because the expanded state lives only in the
             * views, so if row 3 is expanded and scrolled away, it returns closed.
             */
            fun bindView(entity: FaqEntity) {
                containerView.findViewById<TextView>(R.id.avt_cp_lrfcl_tv_content).text = entity.answer
                containerView.findViewById<TextView>(R.id.avt_cp_lrfcl_tv_content).visibility = View.GONE
                containerView.findViewById<ImageView>(R.id.avt_cp_lrfcl_iv_arrow).setImageResource(R.drawable.avtcb_vd_drop_black_12x6)
                containerView.findViewById<TextView>(R.id.avt_cp_lrfcl_tv_title).text = entity.question
                // The listener reads the visibility on each tap: VISIBLE becomes GONE with the
                // drop arrow, and any other state becomes VISIBLE with the fold arrow.
                containerView.findViewById<LinearLayout>(R.id.avt_cp_lrfcl_ly_action).setOnClickListener {
                    with(containerView.findViewById<TextView>(R.id.avt_cp_lrfcl_tv_content)) {
                        if (this.visibility == View.VISIBLE) {
                            this.visibility = View.GONE
                            containerView.findViewById<ImageView>(R.id.avt_cp_lrfcl_iv_arrow).setImageResource(R.drawable.avtcb_vd_drop_black_12x6)
                        } else {
                            this.visibility = View.VISIBLE
                            containerView.findViewById<ImageView>(R.id.avt_cp_lrfcl_iv_arrow).setImageResource(R.drawable.avtcb_vd_fold_black_12x6)
                        }
                    }
                }
            }
        }
    }
}
