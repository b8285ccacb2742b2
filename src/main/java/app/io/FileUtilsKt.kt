/*
 * Deletes a file or a whole tree, visiting children before their parent directory.
 */
package app.io

import java.io.File

fun File.deleteRecursively(): Boolean {
    var res = true
    val iterator: Iterator<File> = walkBottomUp().iterator()
    while (iterator.hasNext()) {
        val it = iterator.next()
        if (!it.delete()) {
            // A failed delete counts as a failure only if the file still exists.
            if (it.exists()) {
                res = false
            }
        }
    }
    return res
}
