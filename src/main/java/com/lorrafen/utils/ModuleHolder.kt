package com.lorrafen.utils

open class ModuleHolder<T : Any, A>(creator: (A) -> T) {

    private var creator: ((A) -> T)? = creator

    @Volatile
    private var created: T? = null

    /**
     * The instance for Kotlin callers, the same as getInstance().
     */
    @get:JvmName("instance")
    val instance: T
        get() = getInstance()

    /**
     * The arg is used only by the first successful call, and later calls return the cached
     * instance.
     */
    open fun init(arg: A): T {
        return created
            ?: synchronized(this) {
                created
                    ?: creator!!(arg)
                        .also {
                            created = it
                            // Reached only once, so creator is never dereferenced again.
                            creator = null  // Free-up initializer when no longer needed
                        }
            }
    }

    /**
     * Throws IllegalArgumentException until init has run.
     */
    open fun getInstance(): T = requireNotNull(created)
}
