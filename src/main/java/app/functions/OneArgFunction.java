/*
 * Java-implementable function of one argument, typed as a Kotlin Function.
 */
package app.functions;

import kotlin.Function;

public interface OneArgFunction<P1, R> extends Function<R> {
    R call(P1 arg1);
}
