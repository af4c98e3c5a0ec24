/*
 * Reads the advertising id and its limit-tracking flag by binding directly to the Play services
 * identifier service and making raw binder calls. requestAdvertisingInfo binds with an
 * AdvertisingConnection and waits on a worker thread until onServiceConnected hands over the
 * binder. It then wraps the binder in AdvertisingInterface for two synchronous calls. Once binding
 * has succeeded, it unbinds in a finally block.
 */
package com.zenrovel.sdk.cashbutton.core.platform

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.os.IInterface
import android.os.Looper
import android.os.Parcel
import java.io.IOException
import java.util.concurrent.LinkedBlockingQueue

object AdvertisingInfoManager {
    private const val NAME = "AdvertisingInfoManager"
    class AdInfo(
        val id: String,
        val isLimitAdTrackingEnabled: Boolean
    )

    class AdvertisingInterface(private val binder: IBinder) : IInterface {
        override fun asBinder(): IBinder = binder
        /**
         * Sends transaction 1 with only the interface token and reads back a string, turning a
         * null reply into an empty id. readException rethrows any exception the remote side wrote
         * into the reply.
         */
        fun getId(): String {
            val localParcel1 = Parcel.obtain()
            val localParcel2 = Parcel.obtain()
            try {
                localParcel1.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService")
                binder.transact(1, localParcel1, localParcel2, 0)
                localParcel2.readException()
                return localParcel2.readString() ?: ""
            } finally {
                // Both parcels are recycled in finally, so they go back to the pool even when
                // transact or readException throws.
                localParcel2.recycle()
                localParcel1.recycle()
            }
        }

        fun isLimitAdTrackingEnabled(paramBoolean: Boolean): Boolean {
            val localParcel1 = Parcel.obtain()
            val localParcel2 = Parcel.obtain()
            try {
                localParcel1.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService")
                // The flag is sent as an int, 1 or 0, and the reply is read the same way: any
                // nonzero int means true.
                localParcel1.writeInt(if (paramBoolean) 1 else 0)
                binder.transact(2, localParcel1, localParcel2, 0)
                localParcel2.readException()
                return 0 != localParcel2.readInt()
            } finally {
                localParcel2.recycle()
                localParcel1.recycle()
            }
        }
    }

    class AdvertisingConnection : ServiceConnection {
        private var retrieved = false
        private val queue = LinkedBlockingQueue<IBinder>(1)

        /**
         * Each connection can be used only once, and a second call throws IllegalStateException.
         * take has no timeout and blocks until the service connects.
         */
        @Throws(InterruptedException::class)
        fun getBinder(): IBinder {
            if (retrieved) {
                throw IllegalStateException()
            }
            retrieved = true
            return queue.take()
        }

        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            try {
                queue.put(service)
            } catch (e: InterruptedException) {
                LogTracer.e(NAME) { "AdvertisingConnection -> onServiceConnected -> InterruptedException:${e.message}" }
            }
        }

        override fun onServiceDisconnected(name: ComponentName) {
        }
    }

    @Throws(Exception::class)
    fun requestAdvertisingInfo(context: Context): AdInfo {
        // onServiceConnected is delivered on the main thread, so blocking there in getBinder would
        // wait forever.
        check(Looper.myLooper() != Looper.getMainLooper()) { "Cannot be called from the main thread" }
        // Throws PackageManager.NameNotFoundException when this package is not installed, which
        // ends the request before any binding.
        context.packageManager.getPackageInfo("com.android.vending", 0)
        val connection = AdvertisingConnection()
        val intent = Intent("com.google.android.gms.ads.identifier.service.START").apply {
            `package` = "com.google.android.gms"
        }
        if (!context.applicationContext.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            throw IOException("Google Play connection failed")
        }
        try {
            val service = AdvertisingInterface(connection.getBinder())
            return AdInfo(service.getId(), service.isLimitAdTrackingEnabled(true))
        } finally {
            context.applicationContext.unbindService(connection)
        }
    }
}
