/*
 * Function type with three non-null parameters whose result R may be null.
 */
package app.functions

interface TernaryFunction<P1 : Any, P2 : Any, P3 : Any, R : Any?> : Function<R> {
    fun invoke(p1: P1, p2: P2, p3: P3): R
}
