package kr.pelvara.common

import app.common.PermissionRequester

internal class SubscribeAction(private val requester: PermissionRequester) : () -> Unit {
    fun subscribe() {
        // The request's Boolean result is discarded through IgnoreResultCallback.
        requester.request(IgnoreResultCallback)
    }

    override fun invoke() {
        subscribe()
    }
}
