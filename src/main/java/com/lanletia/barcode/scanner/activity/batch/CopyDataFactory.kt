/*
 * Each invocation returns a new, empty, mutable list of strings.
 */
package com.lanletia.barcode.scanner.activity.batch

object CopyDataFactory : () -> ArrayList<String> {
    override fun invoke(): ArrayList<String> = ArrayList()
}
