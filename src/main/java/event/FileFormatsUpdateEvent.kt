/*
 * Keeps the given list reference; whoever receives it shares that list.
 */
package event

class FileFormatsUpdateEvent(val formats: MutableList<String>)
