/*
 * Asks the activity's update checker for a result, then either shows a force-update dialog, shows
 * or skips a recommend-update dialog, or starts playback directly.
 */
package com.dorvira.alsong.playview

import unnamed.StoreIntents
import unnamed.UpdateDialogs
import unnamed.RecommendUpdateStore
import unnamed.UpdateResult

class UpdateCheckRoutine(
    private val activity: PlayerActivity
) {

    suspend fun checkAndStart() {
        val updateChecker = activity.appUpdateRequirement
        val updateState = updateChecker.checkForUpdate(Unit)

        when (updateState) {
            // This branch never calls startPlayback; the dialog's callback only opens the store
            // intent.
            UpdateResult.FORCE_UPDATE -> {
                UpdateDialogs.createForceUpdateDialog(
                    activity,
                    {
                        activity.startActivity(StoreIntents.marketIntent(activity))
                    }
                ).show()
            }

            UpdateResult.RECOMMEND_UPDATE -> {
                // A stored postponement skips the dialog and goes straight to playback.
                if (RecommendUpdateStore.isPostponed()) {
                    activity.startPlayback()
                } else {
                    // The first callback opens the store, the second records the postponement and
                    // starts playback, and the third does nothing.
                    UpdateDialogs.createRecommendUpdateDialog(
                        activity,
                        {
                            activity.startActivity(StoreIntents.marketIntent(activity))
                        },
                        {
                            RecommendUpdateStore.postpone()
                            activity.startPlayback()
                        },
                        { }
                    ).show()
                }
            }

            UpdateResult.NONE -> activity.startPlayback()
        }
    }
}
