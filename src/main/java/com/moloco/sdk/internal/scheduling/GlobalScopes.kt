package com.moloco.sdk.internal.scheduling

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * Global scopes used for dispatching i/o and cpu extensive work in SDK. These can be used in places where a new scope cannot easily be
 * created.
 */
object GlobalScopes {
    /**
     * Global scope used for i/o extensive work
     */
    val globalIOScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Global scope used for cpu extensive work
     */
    val globalDefaultScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
}
