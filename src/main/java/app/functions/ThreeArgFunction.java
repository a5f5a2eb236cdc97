/*
 * Java-implementable function of three arguments, typed as a Kotlin Function.
 */
package app.functions;

import kotlin.Function;

public interface ThreeArgFunction<P1, P2, P3, R> extends Function<R> {
    R call(P1 arg1, P2 arg2, P3 arg3);
}
