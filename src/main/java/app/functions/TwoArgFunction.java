/*
 * Java-implementable function of two arguments, typed as a Kotlin Function.
 */
package app.functions;

import kotlin.Function;

public interface TwoArgFunction<P1, P2, R> extends Function<R> {
    R call(P1 arg1, P2 arg2);
}
