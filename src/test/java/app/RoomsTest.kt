/*
 * Drives the room list and room chat screens through the main screen's drawer, with Stranger
 * helpers making the other side's REST calls and reading the pushes those strangers get. The
 * helpers open the list once its adapter shows a given row count, click the row with a given
 * nickname, and launch the started RoomActivity from its intent. A room's message items are read
 * through the list's adapter, unwrapping a header wrapper when one is present. The tests cover
 * grouping and reloads of the list, paged history, accepting and rejecting requests, the
 * premium-only encrypted mode, the room menu, and a room opened during a random chat.
 */
package app

import android.os.Looper
import android.view.ActionMode
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.common.Preferences
import app.common.RepositoryProviderKt.provideRepository
import app.common.RoomUtils
import chatting.MessageAdapter
import common.install.CurrentUser
import kotlinx.coroutines.runBlocking
import kr.pelvara.common.chatting.Message.MessageType
import kr.pelvara.common.room.RoomActivity
import kr.pelvara.common.room.RoomListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The room list and room chat, opened from the main screen's drawer, with strangers the test drives. */
@RunWith(RobolectricTestRunner::class)
class RoomsTest : MainScreenDriver() {
    /** A stranger who asks this user for a room; answers the room's id. */
    private fun Stranger.asksForARoom(): Long {
        // otherUserId is this user's id, so the stranger asks this user. The new room is taken to
        // be the last one in the stranger's list on the server.
        assertEquals(200, form("POST", "api/v1/rooms", "otherUserId" to me().id))
        return server.user(key).let { server.roomsOf(it) }.last()
    }

    private fun Stranger.says(roomId: Long, text: String) =
        assertEquals(200, call("api/v3/text-message/send", mapOf("sender" to me().pushToken, "message" to text, "roomId" to roomId)))

    /** The drawer's room list, once it shows [rooms] rooms. */
    private fun openRoomList(rooms: Int): RoomListActivity {
        val list = openFromDrawer(R.string.nav_rooms, RoomListActivity::class.java)
        // Rows appear after the screen opens, so the exact count is awaited before any row is
        // read.
        waitFor { list.findViewById<RecyclerView>(R.id.roomRecyclerView).adapter!!.itemCount == rooms }
        return list
    }

    private fun RoomListActivity.row(position: Int): View = findViewById<RecyclerView>(R.id.roomRecyclerView).row(position)

    /** Opens the room whose row shows [nickname], from the drawer's room list. */
    private fun openRoom(nickname: String, rooms: Int = 1): RoomActivity {
        val list = openRoomList(rooms)
        (0 until rooms).map { list.row(it) }
            .single { it.findViewById<TextView>(R.id.nicknameTextView).text == nickname }.performClick()
        // Under Robolectric the row click only records the started intent; launch builds the
        // RoomActivity from that intent, with the list as its parent.
        return launch(RoomActivity::class.java, shadowOf(list).nextStartedActivity, under = list)
    }

    /**
     * The ListView may wrap its adapter in a HeaderViewListAdapter, so the inner MessageAdapter is
     * taken when a wrapper is present.
     */
    private fun RoomActivity.messages() =
        findViewById<android.widget.ListView>(R.id.listViewMessages).adapter
            .let { (it as? android.widget.HeaderViewListAdapter)?.wrappedAdapter ?: it }.let { it as MessageAdapter }.items

    @Test
    fun theListShowsTheServersRoomsGroupedAndOpensOne() {
        val c = Stranger(server, "c").online()
        val d = Stranger(server, "d").online()
        // Three rooms in three states: the stranger asked this user, this user asked c, and d
        // asked and was accepted, then spoke.
        stranger.asksForARoom()
        RoomUtils.addRoom(activity, c.id)
        val withD = d.asksForARoom()
        // d's request is accepted through the app's own repository rather than through the screen.
        runBlocking { provideRepository().updateRoomAllow(withD) }
        d.says(withD, "hi there")

        val list = openRoomList(3)
        val rows = (0 until 3).map { list.row(it) }
        // Rows come in group order: d's available room, then c's, then the stranger's, matching
        // the three headers checked next.
        assertEquals(listOf(d, c, stranger).map { server.user(it.key).nickname }, rows.map { it.findViewById<TextView>(R.id.nicknameTextView).text.toString() })
        assertEquals(
            listOf(R.string.available_header, R.string.requesting_header, R.string.waiting_acceptance_header).map { list.getString(it) },
            rows.map { it.findViewById<TextView>(R.id.headerTextView).text.toString() }
        )
        // d's row shows its last text; c's room has no messages, so it shows the no-message
        // string.
        assertEquals(listOf("hi there", list.getString(R.string.no_message_yet)), rows.take(2).map { it.findViewById<TextView>(R.id.lastMessageTextView).text.toString() })
        // After d's text, d's row shows the new-message mark.
        assertEquals(View.VISIBLE, rows[0].findViewById<View>(R.id.newMessageImageView).visibility)

        rows[0].performClick()
        @Suppress("DEPRECATION")
        val opened = shadowOf(list).nextStartedActivity.getParcelableExtra<kr.pelvara.common.room.RoomDto>("key.room.dto")!!
        // The click passes the room as a parcelable extra, and its id must be that of d's room.
        assertEquals(withD, opened.roomId)

        // While the list shows, a message or an accepted request reloads it.
        d.says(withD, "again")
        waitFor {
            // The main looper advances 200 ms on each check, so a delayed reload can run before
            // the row is read again.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            list.row(0).findViewById<TextView>(R.id.lastMessageTextView).text.toString() == "again"
        }
        // c accepts this user's request, which moves c's room into the same group as row 0, so row
        // 1 no longer shows a header of its own.
        assertEquals(200, c.form("PUT", "api/v1/rooms/allow", "roomId" to server.roomsOf(server.user("c")).single()))
        waitFor { list.row(1).findViewById<View>(R.id.headerLayout).visibility == View.GONE }

        // Long press selects; select all, then delete them.
        list.row(1).performLongClick()
        // The action mode is read from the activity's private actionMode field by reflection.
        val selection = list.javaClass.getDeclaredField("actionMode").apply { isAccessible = true }.get(list) as ActionMode
        assertEquals("1 Selected", selection.title.toString())
        selection.menu.performIdentifierAction(R.id.actionSelectAll, 0)
        assertEquals("3 Selected", selection.title.toString())
        selection.menu.performIdentifierAction(R.id.actionDelete, 0)
        confirmDialog()
        // The deletion must first reach the server, and then the list must empty.
        waitFor { server.roomsOf(me()).isEmpty() }
        waitFor { list.findViewById<RecyclerView>(R.id.roomRecyclerView).adapter!!.itemCount == 0 }
    }

    @Test
    fun historyComesInPagesOldestAtTheTopAndTextsGoBothWays() {
        val roomId = stranger.asksForARoom()
        runBlocking { provideRepository().updateRoomAllow(roomId) }
        // 150 messages fill more than one page: the first page shows the newest 100, that is 51 to
        // 150.
        for (n in 1..150) stranger.says(roomId, "$n")

        val room = openRoom(server.user("b").nickname)
        waitFor { room.messages().size == 100 }
        assertEquals((51..150).map { "$it" }, room.messages().map { it.content })
        // At the top, the older page and, as it is the last, the room's start.
        room.findViewById<android.widget.ListView>(R.id.listViewMessages).setSelection(0)
        waitFor { room.messages().size == 151 }
        assertEquals(listOf(room.getString(R.string.room_start_notice)) + (1..150).map { "$it" }, room.messages().map { it.content })
        // Read on resume: the stranger's messages are marked read, and the stranger is told.
        waitFor { stranger.pushesOf("READ_MESSAGE").isNotEmpty() }
        // The READ_MESSAGE push names this room's id.
        assertEquals(roomId, stranger.pushesOf("READ_MESSAGE")[0]["roomId"].asLong)

        room.findViewById<EditText>(R.id.editTextMessage).setText("hello room")
        room.findViewById<View>(R.id.buttonSend).performClick()
        waitFor { stranger.pushesOf("MESSAGE").isNotEmpty() }
        assertEquals(roomId, stranger.pushesOf("MESSAGE")[0]["roomId"].asLong)
        stranger.says(roomId, "welcome")
        waitFor { room.messages().last().content == "welcome" }
        // A text from the other side is typed OTHER_TEXT.
        assertEquals(MessageType.OTHER_TEXT, room.messages().last().type)
    }

    @Test
    fun aRequestedRoomIsAcceptedOrRejectedByItsMasterAndTurnsOnForBoth() {
        val asked = stranger.asksForARoom()
        val room = openRoom(server.user("b").nickname)
        // In a room the stranger asked for, the accept and reject bar shows and the input stays
        // disabled until the request is accepted.
        assertEquals(View.VISIBLE, room.findViewById<View>(R.id.layoutAllowRequest).visibility)
        assertFalse(room.findViewById<View>(R.id.editTextMessage).isEnabled)
        room.findViewById<Button>(R.id.buttonAccept).performClick()
        waitFor { stranger.pushesOf("ROOM_ALLOW").isNotEmpty() }
        assertEquals(asked, stranger.pushesOf("ROOM_ALLOW")[0]["roomId"].asLong)
        waitFor { room.findViewById<View>(R.id.editTextMessage).isEnabled }
        room.finish()

        // This user asks c, and waits until c accepts.
        val c = Stranger(server, "c").online()
        // Here this user is the one asking, so the room shows a waiting note until c accepts
        // through the API.
        RoomUtils.addRoom(activity, c.id)
        waitFor { server.roomsOf(me()).size == 2 }
        val waiting = openRoom(server.user("c").nickname, rooms = 2)
        assertEquals(View.VISIBLE, waiting.findViewById<View>(R.id.textViewWaiting).visibility)
        val withC = server.roomsOf(server.user("c")).single()
        assertEquals(200, c.form("PUT", "api/v1/rooms/allow", "roomId" to withC))
        waitFor { waiting.findViewById<View>(R.id.editTextMessage).isEnabled }
        assertEquals(View.GONE, waiting.findViewById<View>(R.id.textViewWaiting).visibility)
        c.says(withC, "accepted")
        waitFor { waiting.messages().lastOrNull()?.content == "accepted" }
        waiting.finish()

        // d asks, and this user says no.
        val d = Stranger(server, "d").online()
        val rejected = d.asksForARoom()
        val refused = openRoom(server.user("d").nickname, rooms = 3)
        refused.findViewById<Button>(R.id.buttonReject).performClick()
        // Rejecting closes the room and removes it from this user's rooms on the server.
        waitFor { refused.isFinishing }
        assertFalse(server.roomsOf(me()).contains(rejected))
    }

    @Test
    fun encryptedModeIsForPremiumAndStartsWithTheNoticeAndTheAnimation() {
        val roomId = stranger.asksForARoom()
        runBlocking { provideRepository().updateRoomAllow(roomId) }
        val plain = openRoom(server.user("b").nickname)
        val lock = plain.findViewById<View>(R.id.imageViewEncryptedMode)
        waitFor { lock.visibility == View.VISIBLE }
        lock.performClick()
        // A non-premium click only shows a toast. Reading the preference with a default of true
        // and getting false shows that it holds false.
        assertEquals(plain.getString(R.string.encrypted_chat_premium_only), ShadowToast.getTextOfLatestToast())
        assertFalse(Preferences.getBoolean("encrypted.mode", true))
        plain.finish()

        me().setPremium(true)
        val room = openRoom(server.user("b").nickname)
        waitFor { room.findViewById<View>(R.id.imageViewEncryptedMode).visibility == View.VISIBLE }
        // The lock is clicked only once no SecretChatDialog is up and the lock has a click
        // listener.
        waitFor { room.supportFragmentManager.findFragmentByTag("SecretChatDialog") == null && room.findViewById<View>(R.id.imageViewEncryptedMode).hasOnClickListeners() }
        room.findViewById<View>(R.id.imageViewEncryptedMode).performClick()
        assertTrue(Preferences.getBoolean("encrypted.mode", false))
        shadowOf(Looper.getMainLooper()).idle()
        // Turning the mode on shows the notice dialog. Ticking do-not-ask and confirming stores
        // that preference.
        val notice = room.supportFragmentManager.findFragmentByTag("SecretChatDialog")!!.requireView()
        notice.findViewById<View>(R.id.doNotAskCheckBox).performClick()
        notice.findViewById<View>(R.id.confirmButton).performClick()
        assertTrue(Preferences.getBoolean("do.not.ask.encrypted.chat", false))
        // The animation plays once and closes its dialog.
        waitFor { room.supportFragmentManager.findFragmentByTag("LottieDialog") != null }
        // The host leaves dialog windows hidden; shown, as on a device, the animation plays.
        val animation = room.supportFragmentManager.findFragmentByTag("LottieDialog")!!.requireView()
            .findViewById<ImageView>(R.id.lottieAnimationView)
        waitFor { animation.drawable != null }
        animation.drawable.setVisible(true, false)
        // The looper moves 200 ms per check until the animation's dialog has removed itself.
        waitFor {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            room.supportFragmentManager.findFragmentByTag("LottieDialog") == null
        }
        // A message sent now is encrypted: the server keeps none of it.
        room.findViewById<EditText>(R.id.editTextMessage).setText("secret")
        room.findViewById<View>(R.id.buttonSend).performClick()
        waitFor { stranger.pushesOf("MESSAGE").isNotEmpty() }
        // A MESSAGE push went out, yet the server's stored messages for the room are empty.
        assertTrue(runBlocking { provideRepository().getRoomMessages(roomId).body()!! }.isEmpty())
    }

    @Test
    fun theRoomMenuReportsGivesPointsBlocksAndExits() {
        val roomId = stranger.asksForARoom()
        runBlocking { provideRepository().updateRoomAllow(roomId) }
        val room = openRoom(server.user("b").nickname)
        waitFor { room.messages().isNotEmpty() }

        shadowOf(room).clickMenuItem(R.id.menuReport)
        shadowOf(Looper.getMainLooper()).idle()
        val report = room.supportFragmentManager.findFragmentByTag("reportDialog")!!.requireView()
        // The third option shows a free-text reason field, whose text reaches the server as
        // reasonDetail.
        report.findViewById<View>(R.id.option_three).performClick()
        assertEquals(View.VISIBLE, report.findViewById<View>(R.id.reason_edittext).visibility)
        report.findViewById<EditText>(R.id.reason_edittext).setText("rude")
        report.findViewById<View>(R.id.buttonReport).performClick()
        waitFor { server.reports().isNotEmpty() }
        assertEquals("rude", server.reports()[0]["reasonDetail"])

        shadowOf(room).clickMenuItem(R.id.menuPointTransfer)
        shadowOf(Looper.getMainLooper()).idle()
        val gift = room.supportFragmentManager.findFragmentByTag("PointTransferDialog")!!.requireView()
        val amount = gift.findViewById<EditText>(R.id.editTextPointAmount)
        val send = gift.findViewById<Button>(R.id.transfer_button)
        waitFor { amount.isEnabled }
        // Both users hold 100 points here. 101 and 0 leave the button disabled, and 30 enables it.
        amount.setText("101")
        assertFalse(send.isEnabled)
        amount.setText("0")
        assertFalse(send.isEnabled)
        amount.setText("30")
        assertTrue(send.isEnabled)
        send.performClick()
        waitFor { stranger.pushesOf("POINT_CHANGE").isNotEmpty() }
        // After the transfer the stranger holds 130 and this user holds 70, and the main screen's
        // ticker shows 70.
        assertEquals(130, stranger.pushesOf("POINT_CHANGE")[0]["point"].asInt)
        assertEquals(70, me().point)
        waitFor { activity.layoutBinding.ticker.text == "70" }

        shadowOf(room).clickMenuItem(R.id.menuExit)
        confirmDialog()
        waitFor { room.isFinishing }
        // Exiting removes the room on the server.
        assertTrue(server.roomsOf(me()).isEmpty())

        val c = Stranger(server, "c").online()
        c.asksForARoom()
        val blocking = openRoom(server.user("c").nickname)
        shadowOf(blocking).clickMenuItem(R.id.menuBlock)
        confirmDialog()
        waitFor { blocking.isFinishing }
        // Blocking c also removes c's room from the room list this user gets back.
        assertTrue(runBlocking { provideRepository().getRooms().body()!! }.isEmpty())
    }

    @Test
    fun aRoomOpenedDuringARandomChatGivesThePartnerBack() {
        // A random chat is matched first, so the stranger is the current partner.
        match()
        val c = Stranger(server, "c").online()
        c.asksForARoom()
        val room = openRoom(server.user("c").nickname)
        // Opening c's room switches the access token to c's; going back restores the stranger's
        // token and clears the room id.
        assertEquals(c.token, CurrentUser.getAccessToken())
        room.onBackPressedDispatcher.onBackPressed()
        assertTrue(room.isFinishing)
        assertEquals(stranger.token, CurrentUser.getAccessToken())
        assertNull(CurrentUser.getRoomId())
    }
}
