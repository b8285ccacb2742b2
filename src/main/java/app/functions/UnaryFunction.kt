/*
 * Function type with one non-null parameter whose result R may be null.
 */
package app.functions

interface UnaryFunction<P1 : Any, R : Any?> : Function<R> {
    fun invoke(p1: P1): R
}
