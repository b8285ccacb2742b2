/*
 * Reader helpers that copy chars to a Writer, give a single-pass line sequence, and read all
 * remaining text into a String.
 */
package app.io

import java.io.BufferedReader
import java.io.IOException
import java.io.Reader
import java.io.StringWriter
import java.io.Writer

@Throws(IOException::class)
fun Reader.copyTo(out: Writer, bufferSize: Int = 8192): Long {
    var buffer = CharArray(bufferSize)
    var charsCopied: Long = 0
    var chars = this.read(buffer)
    // read returns -1 at end of stream, which ends the loop, so the total counts every char
    // written.
    while (chars >= 0) {
        out.write(buffer, 0, chars)
        charsCopied += chars
        chars = this.read(buffer)
    }
    return charsCopied
}

fun BufferedReader.lineSequence(): Sequence<String> {
    // constrainOnce makes a second iteration throw, because the reader cannot be rewound.
    return LineSequence(this).constrainOnce()
}

@Throws(IOException::class)
fun Reader.readText(): String {
    val buffer = StringWriter()
    this.copyTo(buffer)
    val text = buffer.toString()
    return text
}
