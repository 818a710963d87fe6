/*
 * Builds a single T lazily from the argument of the first getInstance call; later calls return
 * that same instance and ignore their argument.
 */
package com.lorrafen.utils

open class SingletonHolder<T : Any, A>(creator: (A) -> T) {

    private var creator: ((A) -> T)? = creator

    @Volatile
    private var instance: T? = null

    open fun getInstance(arg: A): T {
        // The null check is repeated inside the lock, so concurrent first calls still create only
        // one instance.
        return instance
            ?: synchronized(this) {
                instance
                    ?: creator!!(arg)
                        .also {
                            instance = it
                            creator = null  // Free-up initializer when no longer needed
                        }
            }
    }
}
