package com.zenvitec.buzzad.benefit.presentation.notification

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters

/** The host's periodic push work, which BuzzAdPush schedules while push is on. */
abstract class NotificationWorker(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams)
