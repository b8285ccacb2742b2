/*
 * Read-write delegate contract whose operator methods let implementations back Kotlin
 * by-properties.
 */
package delegate

import kotlin.reflect.KProperty

interface PropertyDelegate<T, V> {

    operator fun setValue(thisRef: T, property: KProperty<*>, value: V)

    operator fun getValue(thisRef: T, property: KProperty<*>): V

}
