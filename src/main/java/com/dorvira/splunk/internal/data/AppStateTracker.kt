/*
 * Turns the process lifecycle into a flow of app states: ON_START becomes FOREGROUND, ON_STOP
 * becomes BACKGROUND, and other events are ignored. Each collector adds its own observer on the
 * main thread and removes it when collection ends. A newly added observer is brought up to the
 * current lifecycle state, so collecting while the app is visible yields FOREGROUND right away.
 */
package com.dorvira.splunk.internal.data

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ProcessLifecycleOwner
import com.dorvira.splunk.internal.domain.entity.AppLifecycleState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AppStateTracker {
    fun track(): Flow<AppLifecycleState> = callbackFlow {
        val callback = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_STOP -> {
                    trySend(AppLifecycleState.BACKGROUND)
                }

                Lifecycle.Event.ON_START -> {
                    trySend(AppLifecycleState.FOREGROUND)
                }

                else -> Unit
            }
        }

        // Lifecycle observers must be added and removed on the main thread, so the producer
        // switches there.
        withContext(Dispatchers.Main) {
            ProcessLifecycleOwner.get()
                .lifecycle
                .addObserver(callback)
        }

        awaitClose {
            // The awaitClose block cannot suspend, so removal is launched. NonCancellable keeps
            // that coroutine from being cancelled along with the closing producer scope, so the
            // observer is still removed.
            launch(NonCancellable) {
                withContext(Dispatchers.Main) {
                    ProcessLifecycleOwner.get()
                        .lifecycle
                        .removeObserver(callback)
                }
            }
        }
    }
}
