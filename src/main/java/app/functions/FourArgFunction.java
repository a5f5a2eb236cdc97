/*
 * Java-implementable function of four arguments, typed as a Kotlin Function.
 */
package app.functions;

import kotlin.Function;

public interface FourArgFunction<P1, P2, P3, P4, R> extends Function<R> {
    R call(P1 arg1, P2 arg2, P3 arg3, P4 arg4);
}
