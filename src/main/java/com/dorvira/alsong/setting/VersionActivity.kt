/*
 * Shows an about screen with the app version, a support email row and a homepage row. Tapping the
 * email row starts SupportMail, tapping the homepage row opens a browser, and tapping elsewhere on
 * the root layout finishes the activity. onCreate builds both links as HTML anchors placed into a
 * format string and colours them. The class also implements AdPolicySetting with a fixed state:
 * isEnabled always returns true, because setEnabled throws instead of changing the field.
 */
package com.dorvira.alsong.setting

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.dorvira.alsong.R
import unnamed.AdPolicySetting
import unnamed.BaseActivity
import unnamed.Logger
import unnamed.StyleProvider
import unnamed.SupportMail
import androidx.core.content.ContextCompat

class VersionActivity : BaseActivity(), AdPolicySetting {

    private var enabled = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.setting_version)
        applyStyle(StyleProvider.instance.settingStyle.get())

        val settingVersionLayout = findViewById<RelativeLayout>(R.id.SettingVersionLayout)
        // The email and homepage rows have their own click listeners, so those taps are consumed
        // there and do not close the screen.
        settingVersionLayout.setOnClickListener { onCloseClicked(this, it) }

        findViewById<TextView>(R.id.version_info_textView).text =
            getString(R.string.version_info, getVersionName())

        val emailInfoTextView = settingVersionLayout.findViewById<TextView>(R.id.email_info_textView)
        settingVersionLayout.findViewById<View>(R.id.email_info_layout).setOnClickListener {
            onEmailClicked(this, it)
        }
        val content = getString(R.string.help_email)
        val link = "<a href=\"\" >${"support@mail.example"}</font></a>"
        emailInfoTextView.setLinkTextColor(ContextCompat.getColor(this, R.color.ask_email_homepage))
        // String.format puts the anchor into the help_email template, and Html.fromHtml turns the
        // result into styled text whose link span takes the colour set just above.
        emailInfoTextView.text = Html.fromHtml(String.format(content, link))

        val homepageInfoTextView = settingVersionLayout.findViewById<TextView>(R.id.homepage_info_textView)
        settingVersionLayout.findViewById<View>(R.id.homepage_info_layout).setOnClickListener {
            onHomepageClicked(this, it)
        }
        val homepage = resources.getString(R.string.home_page_url)
        val homepageLink = "<a href=\"\" >${homepage}</font></a>"
        homepageInfoTextView.setLinkTextColor(ContextCompat.getColor(this, R.color.ask_email_homepage))
        // The same help_email template is reused here, with the homepage anchor in place of the
        // email anchor.
        homepageInfoTextView.text = Html.fromHtml(String.format(content, homepageLink))
    }

    /**
     * Looks up this app's own package info and returns its versionName; if the lookup fails with
     * NameNotFoundException, the error is logged and "unknown" is shown instead.
     */
    fun getVersionName(): String {
        return try {
            val pinfo = packageManager.getPackageInfo(packageName, 0)
            pinfo.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            Logger.error("Cannot find version name", e)
            "unknown"
        }
    }

    override fun isEnabled(): Boolean {
        return enabled
    }

    override fun setEnabled(value: Boolean) {
        // Any call throws, so enabled can never leave its initial true value.
        throw UnsupportedOperationException("광고 정책상 변경 하면 안됨 - 정책 확인 요망")
    }

    private fun onCloseClicked(activity: VersionActivity, view: View) {
        activity.finish()
    }

    private fun onEmailClicked(activity: VersionActivity, view: View) {
        SupportMail.send(activity)
    }

    private fun onHomepageClicked(activity: VersionActivity, view: View) {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://" + activity.resources.getString(R.string.home_page_url))))
    }

}
