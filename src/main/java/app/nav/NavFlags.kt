/*
 * isEnabled can only change inside this class, while isSelected is freely writable.
 */
package app.nav

class NavFlags {
    var isEnabled = false
        private set
    var isSelected = false
}
