/*
 * Converts a Java Class to its KClass, and a throwable to its stack-trace text.
 */
package unnamed

import kotlin.reflect.KClass

object ClassRefs {
    fun <T : Any> kotlinClassOf(type: Class<T>): KClass<T> = type.kotlin
}

object ErrorText {
    fun stackTraceString(e: Throwable): String = e.stackTraceToString()
}
