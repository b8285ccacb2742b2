/*
 * Carries a toast message plus an integer gravity value, nothing more.
 */
package event

class ToastEvent(val content: String, val gravity: Int)
