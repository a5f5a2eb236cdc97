/*
 * Java-implementable function of no arguments, typed as a Kotlin Function.
 */
package app.functions;

import kotlin.Function;

public interface NoArgFunction<R> extends Function<R> {
    R call();
}
