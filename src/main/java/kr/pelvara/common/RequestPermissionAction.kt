/*
 * Starts a permission request through the given PermissionRequester, passing IgnoreResultCallback
 * so that the granted or denied result is dropped.
 */
package kr.pelvara.common

import app.common.PermissionRequester

internal class RequestPermissionAction(private val requester: PermissionRequester) : () -> Unit {
    fun requestPermission() {
        requester.request(IgnoreResultCallback)
    }

    override fun invoke() {
        requestPermission()
    }
}
