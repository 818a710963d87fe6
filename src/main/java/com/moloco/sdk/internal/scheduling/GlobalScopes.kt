package com.moloco.sdk.internal.scheduling

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/**
 * Global scopes used for dispatching i/o and cpu extensive work in SDK. These can be used in places where a new scope cannot easily be
 * created.
 */
object GlobalScopes {
    /**
     * Global scope used for i/o extensive work
     */
    val globalIOScope: CoroutineScope = CoroutineScope(Dispatchers.IO)

    /**
     * Global scope used for cpu extensive work
     */
    val globalDefaultScope: CoroutineScope = CoroutineScope(Dispatchers.Default)
}
