/*
 * Gives one target two roles. b creates an instance of the target class and wraps any failure in a
 * RuntimeException that names the class. apply compares two Ints using VersionEquality.
 */
package app.consent

internal class TypeInstanceFactory(private val target: Any?) : rr.q_2<Any?>, s30.b_2<Any, Any, Any> {
    override fun b(): Any? {
        val clazz = target as Class<*>
        try {
            return rr.y_2.a.a(clazz)
        } catch (e: Exception) {
            throw RuntimeException("Unable to create instance of $clazz. Registering an InstanceCreator" +
                    " or a TypeAdapter for this type, or adding a no-args constructor may fix this problem.", e)
        }
    }

    override fun apply(t1: Any, t2: Any): Any {
        return (target as VersionEquality).invoke(t1 as Int, t2 as Int)
    }
}
