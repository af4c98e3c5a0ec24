/*
 * Opens a feed unit in a bottom sheet. start() puts the unit id and an optional entry point in the
 * intent. onCreate checks the id, injects the unit's config and view-model factory, then shows the
 * dialog fragment. The activity finishes once the feed view model reports the feed closed, so
 * closing the sheet closes this screen too.
 */
package com.zenvitec.buzzad.benefit.presentation.feed

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.zenvitec.buzzad.benefit.presentation.feed.di.FeedComponentProvider
import com.zenvitec.buzzad.benefit.presentation.feed.viewmodel.FeedViewModel
import com.zenvitec.buzzad.benefit.presentation.navigation.EntryPoint
import com.zenvitec.dagger.base.Injection
import com.zenvitec.lib.BuzzLog
import javax.inject.Inject

/** Opens a feed unit as a bottom sheet over the caller, and closes when the sheet does. */
class FeedBottomSheetActivity : AppCompatActivity() {
    @Inject
    lateinit var feedConfig: FeedConfig

    @Inject
    lateinit var feedViewModelFactory: FeedViewModelFactory

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val unitId = intent.getStringExtra(EXTRA_UNIT_ID)
        // A missing or empty unit id ends the screen before any injection.
        if (unitId.isNullOrEmpty()) {
            BuzzLog.e(TAG, "Unit ID should be set for FeedBottomSheetActivity.")
            finish()
            return
        }
        // The provider must be registered under "BuzzAdBenefit" before this screen starts; without
        // it, onCreate throws.
        val provider = Injection.providerMap["BuzzAdBenefit"] as FeedComponentProvider?
            ?: throw IllegalStateException("BuzzAdBenefit must be initialized first")
        provider.getFeedComponent(this, unitId).inject(this)
        // Injection has to run first, because the lateinit factory and config used from here on
        // are set only by inject.
        ViewModelProvider(this, feedViewModelFactory).get(FeedViewModel::class.java).isFeedClosed().observe(this) { closed ->
            if (closed) finish()
        }
        // On recreation the fragment manager restores the dialog already shown, so showing it
        // again would stack a second one.
        if (savedInstanceState == null) {
            FeedBottomSheetDialogFragment().apply {
                arguments = Bundle().apply {
                    // The unit id handed on is the injected config's, not the intent extra; the
                    // entry point may be null.
                    putString(FeedBottomSheetDialogFragment.UNIT_ID, this@FeedBottomSheetActivity.feedConfig.unitId)
                    putParcelable(FeedBottomSheetDialogFragment.ENTRY_POINT, intent.getParcelableExtra<EntryPoint>(EXTRA_ENTRY_POINT))
                }
            }.show(supportFragmentManager, FeedBottomSheetDialogFragment.TAG)
        }
    }

    companion object {
        private const val TAG = "FeedBottomSheetActivity"
        const val EXTRA_UNIT_ID = "com.zenvitec.buzzad.benefit.presentation.feed.FeedBottomSheetActivity.UNIT_ID"
        const val EXTRA_ENTRY_POINT = "com.zenvitec.buzzad.benefit.presentation.feed.FeedBottomSheetActivity.ENTRY_POINT"

        @JvmStatic
        @JvmOverloads
        fun start(context: Context, unitId: String, entryPoint: EntryPoint? = null) {
            context.startActivity(
                Intent(context, FeedBottomSheetActivity::class.java)
                    .putExtra(EXTRA_UNIT_ID, unitId)
                    .putExtra(EXTRA_ENTRY_POINT, entryPoint)
                    .addFlags(if (context is android.app.Activity) 0 else Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }
    }
}
