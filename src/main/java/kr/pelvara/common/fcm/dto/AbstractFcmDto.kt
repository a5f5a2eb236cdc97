/*
 * Base push payload carrying the sender token and room id that Gson fills in, plus the default
 * handling. handle first posts the DTO to the EventBus. Unless it is a notice or room-allow
 * message, it stops when CurrentUser.isCurrentUser(fromToken) is false. Otherwise it broadcasts
 * the DTO locally under the intent's action, and, except for typing, read and notice messages,
 * shows any non-null notification text as a toast only while the app is in the background.
 */
package kr.pelvara.common.fcm.dto

import android.content.Context
import android.content.Intent

import androidx.annotation.Keep
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import java.io.Serializable
import java.util.Date

import app.chatting.StringIds
import app.eventbus.EventBus
import common.install.AppContext
import common.install.CurrentUser
import kr.pelvara.common.chatting.Message
import kr.pelvara.common.common.RanchatApplication
import kr.pelvara.common.utils.showToast

@Keep
open class AbstractFcmDto: Serializable {
    /**
     * private set keeps these read-only to callers; Gson sets them by reflection from matching
     * keys.
     */
    var fromToken: String? = null
        private set
    var roomId: Long? = null
        private set

    /**
     * As a getter, this builds a new UNKNOWN message stamped with the current time on every
     * access.
     */
    open val chatMessage get() = Message(
        type = Message.MessageType.UNKNOWN,
        sentAt = Date()
    )
    /**
     * Subclasses return toast text; null means no toast.
     */
    protected open fun getNotificationMessage(): String? = null

    open fun handle(context: Context, intent: Intent) {
        EventBus.getInstance().post(this)
        val isNotice = this is NoticeFcmDto
        //System의 메세지 일 때는 현재 사용자와 비교하지 않는다.
        if (!isNotice && this !is ChatRoomAllowFcmDto && !CurrentUser.isCurrentUser(fromToken)) {
            return
        }
        // Being Serializable lets the DTO itself travel as the fcmDto extra.
        intent.putExtra("fcmDto", this)
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)

        // The empty branch means typing, read and notice messages never produce a toast.
        if(this is TypingFcmDto || this is ReadMessageFcmDto || isNotice){
        }else {
            getNotificationMessage()?.let {
                val app = context.applicationContext as RanchatApplication
                if( app.isBackground() )//앱이 백그라운드 인 경우에만 Toast 알림 한다.
                    // The toast is posted on the main dispatcher because the messaging service may
                    // call handle off the main thread.
                    CoroutineScope(Dispatchers.Main).launch {
                        AppContext.context.showToast(
                            "${AppContext.getString(StringIds.notificationTitle)}: $it"
                        )
                    }
            }
        }
    }
}
