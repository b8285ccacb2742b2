/*
 * Callback contract for a whole-value change and for a change to one field of a named collection.
 */
package cloud.dalvetec

interface ChangeListener {
    fun onChange(value: Any?)

    fun onFieldChanged(
        collection: String,
        field: String?,
        value: Any?,
    )
}
