/*
 * Waits for initialize(), then passes a "Disabled by config" throwable to initState.e or starts
 * the SDK with an OnReadyCallback for this adapter.
 */
package fairfax

internal suspend fun FairFaxAdapter.initDelayed() {
    readyState.await()

    val config = configRef.get()
    if (!config.enabled) {
        initState.e(Throwable("Disabled by config"))
        return
    }

    sdk.initDelayed(OnReadyCallback(this@initDelayed))
}
