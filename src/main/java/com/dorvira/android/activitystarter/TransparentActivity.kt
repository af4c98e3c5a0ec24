package com.dorvira.android.activitystarter

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import unnamed.ActivityResultDispatcher

class TransparentActivity : AppCompatActivity() {
	private var sessionCode = -1L
	private var launched = false

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Stays -1 when the launching intent carries no session code.
		sessionCode = intent.getLongExtra(SESSION_CODE_KEY, -1L)
		// Remember the launch, a recreated one too, so onSaveInstanceState can mark it, and
		// recreation does not start the request a second time.
		launched = true
		// Start the request only once; a recreated activity just waits for the result.
		if (savedInstanceState == null || !savedInstanceState.containsKey(WAS_CALLED_KEY)) {
			ActivityResultDispatcher.completeRequest(sessionCode, this)
		}
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		ActivityResultDispatcher.dispatchResult(sessionCode, requestCode, resultCode, data)
		// Each instance serves one request, so it closes once the result is forwarded.
		finish()
	}

	override fun onSaveInstanceState(outState: Bundle) {
		super.onSaveInstanceState(outState)
		if (launched) outState.putBoolean(WAS_CALLED_KEY, true)
	}

	companion object {
		private const val SESSION_CODE_KEY = "SESSION_CODE_KEY"
		private const val WAS_CALLED_KEY = "WAS_CALLED"
	}
}
