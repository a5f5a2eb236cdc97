/*
 * Adds a chat room for another user, gating the request on the caller's room count and premium
 * status. It reports results through toasts, a confirmation dialog and an event bus post. addRoom
 * validates the id and runs the gate, then hands off to addFriend, which creates the room and
 * publishes FriendAddedEvent with the new room id.
 */
package app.common

import android.content.Context
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import app.chatting.StringIds
import app.common.RepositoryProviderKt.provideRepository
import app.eventbus.EventBus
import app.eventbus.FriendAddedEvent
import app.http.data
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kr.pelvara.common.utils.showToast

object RoomUtils {
    private fun addFriend(
        context: Context,
        userId: Long
    ) {
        // Runs on a new Main-dispatcher scope that is not tied to any lifecycle. If createRoom
        // yields no room id, nothing further happens: no toast and no event.
        CoroutineScope(Dispatchers.Main).launchWithProgress(context) {
            val roomId = provideRepository().createRoom(userId).data

            if (roomId != null) {
                context.showToast(StringIds.friendAdded, Toast.LENGTH_LONG)
                EventBus.getInstance().post(
                    FriendAddedEvent(
                        roomId = roomId
                    )
                )
            }
        }
    }

    fun addRoom(context: Context, roomId: Long?) {
        if (roomId == null) {
            Toast.makeText(
                context,
                StringIds.missingId,
                Toast.LENGTH_LONG
            ).show()
        } else {
            CoroutineScope(Dispatchers.Main).launchWithProgress(context) {
                // Fewer than three rooms are always allowed; beyond that a premium account is needed.
                val canAddRoom = provideRepository().getRoomCount().data?.let {
                    if (it.roomCount < 3) {
                        true
                    } else {
                        provideRepository().getRanchatUser().data?.premium ?: false
                    }
                } ?: false

                if (!canAddRoom) {
                    // Confirming this dialog still calls addFriend with the same id.
                    AlertDialog.Builder(context)
                        .setTitle(StringIds.addFriend)
                        .setMessage(StringIds.roomLimitReached)
                        .setPositiveButton(StringIds.addFriend) { _, _ ->
                            addFriend(context, roomId)
                        }
                        .setNegativeButton(StringIds.cancel, null)
                        .show()
                } else {
                    addFriend(context, roomId)
                }
            }
        }
    }
}
