/*
 * Delegate holding a non-null value that is assigned later; reading it before the first assignment
 * throws IllegalStateException naming the property.
 */
package delegate

import kotlin.reflect.KProperty

class NotNullDelegate<T : Any> : PropertyDelegate<Any?, T> {

    private var value: T? = null

    override fun setValue(
        thisRef: Any?,
        property: KProperty<*>,
        value: T,
    ) {
        this.value = value
    }

    override fun getValue(
        thisRef: Any?,
        property: KProperty<*>,
    ): T {
        return value ?: throw IllegalStateException("Property ${property.name} should be initialized before get.")
    }
}
