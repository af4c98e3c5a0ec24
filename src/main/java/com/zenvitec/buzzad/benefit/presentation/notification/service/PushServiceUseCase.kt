/*
 * Controls one push service class. Start and stop go straight through the context, and a unique
 * periodic work request runs ServiceUpdateWorker, which restarts the service when its class is
 * absent from PushService's running set. The class reaches the worker by name in its input data
 * and is loaded again by reflection.
 */
package com.zenvitec.buzzad.benefit.presentation.notification.service

import android.content.Context
import android.content.Intent
import androidx.work.Data
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import java.util.concurrent.TimeUnit

/** Starts and stops the push service, and the periodic work that starts it again when it is not running. */
class PushServiceUseCase(private val serviceClass: Class<out PushService>) {
    /**
     * Relies on PushService's in-process running set, which onCreate fills and onDestroy empties.
     */
    fun isServiceStartNeeded(context: Context): Boolean = !PushService.isRunning(serviceClass)

    fun startService(context: Context) {
        context.startService(Intent(context, serviceClass))
    }

    fun stopService(context: Context) {
        context.stopService(Intent(context, serviceClass))
    }

    fun enqueueServiceUpdateWork(context: Context) {
        // Fifteen minutes is WorkManager's smallest periodic interval.
        val work = PeriodicWorkRequest.Builder(ServiceUpdateWorker::class.java, 15, TimeUnit.MINUTES)
            .setInputData(Data.Builder().putString(KEY_SERVICE_CLASS, serviceClass.name).build())
            .build()
        // KEEP leaves a request already queued under this name alone, so calling this again
        // neither resets its schedule nor swaps its service class.
        WorkManager.getInstance(context).enqueueUniquePeriodicWork(SERVICE_UPDATE_WORK, ExistingPeriodicWorkPolicy.KEEP, work)
    }

    fun cancelServiceUpdateWork(context: Context) {
        WorkManager.getInstance(context).cancelUniqueWork(SERVICE_UPDATE_WORK)
    }

    /** Starts the push service again when it is not running. */
    class ServiceUpdateWorker(context: Context, params: WorkerParameters) : Worker(context, params) {
        override fun doWork(): Result {
            @Suppress("UNCHECKED_CAST")
            val serviceClass = Class.forName(inputData.getString(KEY_SERVICE_CLASS)!!) as Class<out PushService>
            val useCase = PushServiceUseCase(serviceClass)
            if (useCase.isServiceStartNeeded(applicationContext)) useCase.startService(applicationContext)
            return Result.success()
        }
    }

    private companion object {
        const val KEY_SERVICE_CLASS = "service-class"
        const val SERVICE_UPDATE_WORK = "com.zenvitec.buzzad.benefit.presentation.notification.service.UPDATE"
    }
}
