/*
 * Reads the install referrer and sends it to the repository. upload opens a referrer client and
 * gives it a listener that holds that client. When setup returns OK, the listener reads the
 * referrer string, sends it on an IO coroutine, then ends the connection and marks itself
 * uploaded. Any other response code is ignored. If the service disconnects before that point, the
 * listener reconnects itself.
 */
package common.install

import android.content.Context
import app.common.RepositoryProviderKt.provideRepository
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object InstallReferUploader {
    fun upload(context: Context) {
        val referrerClient = InstallReferrerClient.newBuilder(context).build()
        referrerClient.startConnection(ReferrerStateListener(referrerClient))
    }

    class ReferrerStateListener(private val client: InstallReferrerClient) : InstallReferrerStateListener {
        /**
         * This flag is set only after the send and endConnection finish, so a disconnect while the
         * send is still pending also causes a reconnect.
         */
        private var uploaded = false

        override fun onInstallReferrerSetupFinished(responseCode: Int) {
            when (responseCode) {
                InstallReferrerClient.InstallReferrerResponse.OK -> {
                    // The referrer string is read on the callback thread before the coroutine is
                    // launched.
                    val referer = client.installReferrer.installReferrer
                    CoroutineScope(Dispatchers.IO).launch {
                        provideRepository().run {
                            sendInstallReferer(referer)
                        }

                        client.endConnection()
                        uploaded = true
                    }
                }
                else -> Unit
            }
        }

        override fun onInstallReferrerServiceDisconnected() {
            if (!uploaded) {
                client.startConnection(this)
            }
        }
    }
}
