package kr.pelvara.common

/**
 * A shared singleton for requests whose Boolean result nobody needs.
 */
internal object IgnoreResultCallback : (Boolean) -> Unit {
    fun onResult(value: Boolean) {
        // do nothing
    }

    override fun invoke(p1: Boolean) {
        onResult(p1)
    }
}
