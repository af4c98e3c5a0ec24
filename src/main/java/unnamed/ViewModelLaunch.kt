package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Runs block in the view model's scope (main thread), cancelled when the view model is cleared.
 */
fun ViewModel.launchInViewModel(block: suspend CoroutineScope.() -> Unit): Job = viewModelScope.launch(block = block)

fun ViewModel.launch(block: suspend CoroutineScope.() -> Unit): Job = viewModelScope.launch(block = block)
