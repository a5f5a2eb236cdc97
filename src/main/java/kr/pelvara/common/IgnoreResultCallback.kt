/*
 * A single shared (Boolean) -> Unit callback that drops whatever result it receives.
 */
package kr.pelvara.common

internal object IgnoreResultCallback : (Boolean) -> Unit {
    fun onResult(value: Boolean) {
        // do nothing
    }

    override fun invoke(result: Boolean) {
        onResult(result)
    }
}
