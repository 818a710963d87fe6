package app.view.util

import android.content.pm.PackageManager

internal object ReflectionUtils {
    /**
     * Recursively walks up the class hierarchy to find and invoke a declared method.
     *
     * It will:
     * 1. Try to find and invoke the method in the current class
     * 2. On any failure (missing method, access or invocation error), recursively try the superclass
     * 3. Return null once no superclass is left
     *
     * @param cls The class to start searching from
     * @param name The name of the method to find and invoke
     * @param params The parameter types of the method
     * @param args The arguments to pass to the method
     * @param instance The object instance to invoke the method on
     * @return The return value of the invoked method, or null if no class in the hierarchy could invoke it
     */
    @JvmStatic
    fun invokeInHierarchy(
        cls: Class<*>,
        name: String,
        params: Array<Class<*>>,
        args: Array<Any?>,
        instance: PackageManager?
    ): Any? {
        val res = runCatching {
            // getDeclaredMethod finds only this class's own methods, private ones included, hence
            // the walk up the superclasses.
            cls.getDeclaredMethod(name, *params).apply {
                isAccessible = true
            }.invoke(instance, *args)
        }
        return when {
            // A method that returns null or is void also yields null, so null does not mean the
            // method was absent.
            res.isSuccess -> res.getOrNull()
            else -> {
                // Any failure, including an exception thrown by the method itself, retries on the
                // superclass.
                val superClass = cls.superclass
                when {
                    superClass != null -> invokeInHierarchy(
                        superClass,
                        name,
                        params,
                        args,
                        instance
                    )

                    else -> null
                }
            }
        }
    }
}
