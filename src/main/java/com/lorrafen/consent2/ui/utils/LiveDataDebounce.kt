package com.lorrafen.consent2.ui.utils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Passes on only the last value of a burst: each value waits [timeoutMillis] in [scope], and a
 * newer one replaces it.
 */
internal fun <T> LiveData<T>.debounce(scope: CoroutineScope, timeoutMillis: Long = 100L): LiveData<T> {
    val result = MediatorLiveData<T>()
    var job: Job? = null
    result.addSource(this) { value ->
        job?.cancel()
        job = scope.launch {
            delay(timeoutMillis)
            result.value = value
        }
    }
    return result
}
