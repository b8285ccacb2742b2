/*
 * Turns a BufferedReader into a lazy sequence of lines, reading ahead by at most one line and only
 * when hasNext asks.
 */
package app.io

import java.io.BufferedReader

class LineSequence constructor(private val reader: BufferedReader) : Sequence<String> {
    override fun iterator(): Iterator<String> {
        return object : Iterator<String> {
            private var done: Boolean = false
            private var nextValue: String? = null

            override fun hasNext(): Boolean {
                // A line that has been read stays pending until next takes it. Once readLine
                // returns null, done is set and the reader is not read again.
                if (nextValue == null && !done) {
                    nextValue = reader.readLine()
                    if (nextValue == null) {
                        done = true
                    }
                }
                return nextValue != null
            }

            override fun next(): String {
                if (!hasNext()) {
                    throw NoSuchElementException()
                } else {
                    val answer = nextValue
                    // Clearing the slot makes the next hasNext read a fresh line.
                    nextValue = null
                    return answer!!
                }
            }
        }
    }
}
