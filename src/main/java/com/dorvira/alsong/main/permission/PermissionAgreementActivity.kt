/*
 * Shows the permission notice that fits the device's API level, then opens MainActivity once the
 * user confirms.
 */
package com.dorvira.alsong.main.permission

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.dorvira.alsong.main.MainActivity
import com.safedk.android.utils.Logger
import unnamed.ActivityPermissionAgreementBinding

class PermissionAgreementActivity : AppCompatActivity() {
    lateinit var binding: ActivityPermissionAgreementBinding

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

        binding = ActivityPermissionAgreementBinding.inflate(layoutInflater)
        setContentView(binding.root)

		binding.confirmButton.setOnClickListener {
			navigateToMain()
		}
		// Called once on create, so the visible rows follow the device's API level and never
		// change while the screen is open.
		updatePermissionViews()
	}
	fun updatePermissionViews() {
		// On API 33 and above the audio and alarm rows are shown and the file row is hidden; older
		// versions show only the file row.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			binding.audioPermissionContainerConstaraintLayout.visibility = View.VISIBLE
			binding.alarmPermissionContainerConstraintLayout.visibility = View.VISIBLE
			binding.filePermissionContainerConstraintLayout.visibility = View.GONE
		} else {
			binding.audioPermissionContainerConstaraintLayout.visibility = View.GONE
			binding.alarmPermissionContainerConstraintLayout.visibility = View.GONE
			binding.filePermissionContainerConstraintLayout.visibility = View.VISIBLE
		}
	}
	fun navigateToMain() {
		val newIntent = Intent(baseContext,MainActivity::class.java).apply {
			// Passes the launching intent's data URI on to MainActivity.
			data = intent.data
		}
		startActivitySafely(this,newIntent)
		// Finishing this activity keeps Back from returning to the notice.
		finish()
	}

	companion object {
		@JvmStatic
		fun startActivitySafely(context: Context, intent: Intent?) {
			// The log line is written before the null check, so it is logged even when nothing is
			// started.
			Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
			if (intent == null) {
				return
			}
			context.startActivity(intent)
		}
	}
}
