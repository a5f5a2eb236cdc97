/*
 * Receives Firebase Cloud Messaging pushes, picks an FcmType from the data's type key and lets
 * that type parse and dispatch the whole data map. Unrecognised or missing types instead produce a
 * local UNKNOWN broadcast carrying an empty AbstractFcmDto. Token refreshes are stored locally and
 * sent to the repository on a background coroutine.
 */
package kr.pelvara.common.fcm

import android.content.Intent

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import app.common.Preferences
import kr.pelvara.common.fcm.dto.AbstractFcmDto
import app.common.RepositoryProviderKt.provideRepository

class RanchatFcmListenerService : FirebaseMessagingService() {

    override fun onMessageReceived(message: RemoteMessage) {
        val data: Map<String, String> = message.data
        // Messages carrying an uninstall key are dropped before any parsing.
        if( data.containsKey("uninstall") ) return

        // check distinction type of message
        val messageType = try {
            // valueOf throws for an unknown name, and a missing type makes the cast fail, so both
            // cases reach the catch.
            FcmType.valueOf(data["type"] as String)
        } catch (e: Exception) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("UNKNOWN").putExtra("fcmDto", AbstractFcmDto()))
            null
        }
        // The map is re-serialized to JSON so the chosen DTO class reads its fields from the same
        // keys.
        messageType?.handle(this, Gson().toJson(data))
    }


    /**
     * 새 토큰을 로컬에 저장하고 서버에 갱신 요청합니다.
     */
    override fun onNewToken(token: String) {
        super.onNewToken(token)
        // The token is saved before the repository call, which runs separately.
        Preferences.putString("fcm.token", token)
        CoroutineScope(Dispatchers.IO).launch {
            provideRepository().updateFcmToken(token)
        }
    }
}
