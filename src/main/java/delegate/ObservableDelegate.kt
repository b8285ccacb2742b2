/*
 * Base property delegate that stores a value and lets subclasses veto or react to each assignment
 * by overriding the two hooks.
 */
package delegate

import kotlin.reflect.KProperty

abstract class ObservableDelegate<V>(
    initialValue: V,
) : PropertyDelegate<Any?, V> {
    private var value: V = initialValue

    protected open fun beforeChange(
        property: KProperty<*>,
        oldValue: V,
        newValue: V,
    ): Boolean {
        return true
    }

    protected open fun afterChange(
        property: KProperty<*>,
        oldValue: V,
        newValue: V,
    ) {
    }

    override fun setValue(
        thisRef: Any?,
        property: KProperty<*>,
        value: V,
    ) {
        val oldValue = this.value
        // A false result leaves the old value in place and skips afterChange; by default every
        // change is accepted and nothing runs afterwards.
        if (!beforeChange(property, oldValue, value)) {
            return
        }
        this.value = value
        afterChange(property, oldValue, value)
    }

    override fun getValue(
        thisRef: Any?,
        property: KProperty<*>,
    ): V {
        return this.value
    }
}
