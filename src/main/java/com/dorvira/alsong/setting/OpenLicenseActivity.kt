/*
 * Shows the bundled open-source license text on a screen with a back button. initContent inflates
 * the view binding, applies edge-to-edge handling to the root and wires the back button to the
 * static onBackClicked. It then reads the whole raw license resource into the text view, and read
 * or close failures are only logged. isReady reports backEnabled, which starts true and is not
 * changed in this class.
 */
package com.dorvira.alsong.setting

import android.os.Bundle
import android.view.View
import com.dorvira.alsong.R
import org.apache.commons.io.IOUtils
import unnamed.AlsongLog
import unnamed.BaseActivity
import unnamed.Checkable2
import unnamed.SettingOpenLicenseBinding
import java.io.IOException

class OpenLicenseActivity : BaseActivity(), Checkable2 {
    lateinit var binding: SettingOpenLicenseBinding
    private var backEnabled = true

    override fun initContent(savedInstanceState: Bundle?) {
        binding = SettingOpenLicenseBinding
                .inflate(layoutInflater)
        setContentView(binding.root)

        applyEdgeToEdge(binding.root)
        binding.actionBarBack.setOnClickListener {
            onBackClicked(this, it)
        }

        val inputStream = resources.openRawResource(R.raw.open_source_licenses)
        try {
            // The buffer is sized by available(), and readFully must fill it completely or throw
            // an IOException, which the catch below logs.
            val buf = ByteArray(inputStream.available())
            IOUtils.readFully(inputStream, buf)
            // String(ByteArray) decodes the bytes with the platform default charset.
            binding.openSourceLicenses.text = String(buf)
        } catch (e: IOException) {
            AlsongLog.log("Cannot read open source license file")
        } finally {
            // Closing runs in finally whether or not reading succeeded, and a close failure is
            // logged instead of propagated.
            try {
                inputStream.close()
            } catch (e: IOException) {
                AlsongLog.log("Cannot close open source license file")
            }
        }
    }

    override fun isReady(): Boolean = backEnabled

    companion object {
        @JvmStatic
        fun onBackClicked(activity: OpenLicenseActivity, view: View) {
            activity.onBackPressed()
        }
    }
}
