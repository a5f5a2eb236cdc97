/*
 * Exercises the social screens reached from the drawer and from settings: mail and replies, bulk
 * mail, the nickname search, match history with its room limit, the block and report lists, and
 * the avatar choice. Each test acts through the activities, then checks the result where it lands.
 * Often it asks the server directly, either over HTTP with a stranger's session key or through the
 * app's repository. The helpers chain together: a stranger is given a gender by one match, a mail
 * is sent through whichever screen opened the send dialog, and a settings row is opened into the
 * activity it starts. Tests rely on the driver's signed-in user, its matched stranger and the
 * server they share.
 */
package app

import android.content.DialogInterface
import android.text.Spannable
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.common.Preferences
import app.common.RepositoryProviderKt.provideRepository
import com.google.gson.JsonParser
import kotlinx.coroutines.runBlocking
import kr.pelvara.common.avatar.AvatarSelectActivity
import kr.pelvara.common.chatting.Message.MessageType
import kr.pelvara.common.friend.BlockedUserActivity
import kr.pelvara.common.friend.FindOtherUserActivity
import kr.pelvara.common.friend.ReportedUserActivity
import kr.pelvara.common.matching.MatchingHistoryActivity
import kr.pelvara.common.message.BulkMessageActivity
import kr.pelvara.common.message.MailBoxActivity
import kr.pelvara.common.payment.PaymentActivity
import kr.pelvara.common.room.RoomListActivity
import kr.pelvara.common.setting.SettingActivity
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast

/** Mail, bulk mail, the user search, match history, rooms added, blocks, reports and avatars. */
@RunWith(RobolectricTestRunner::class)
class PeopleTest : MainScreenDriver() {
    /** [who]'s mail box, as the server answers it: the senders' nicknames and the texts. */
    private fun mailBoxOf(who: Stranger): List<Pair<String, String>> =
        OkHttpClient().newCall(Request.Builder().url(server.httpUrl() + "api/v1/messages").header("Session-Key", who.key).build())
            .execute().use { JsonParser.parseString(it.body!!.string()).asJsonArray }
            .map { it.asJsonObject["nickname"].asString to it.asJsonObject["content"].asString }

    /**
     * Sends as this stranger, addressed to the signed-in user, and fails the test on any status
     * other than 200.
     */
    private fun Stranger.mails(text: String) =
        assertEquals(200, call("api/v2/messages", mapOf("otherUserId" to me().id, "content" to text)))

    /** [gender] as the stranger's own, as matching learns it. */
    private fun Stranger.isA(gender: String): Stranger {
        // One connect and leave is all this helper does to give the stranger a gender; returning
        // this lets creation and setup fit in one expression.
        connect(gender)
        leave()
        return this
    }

    /** Writes and sends the mail dialog the screen opened. */
    private fun AppCompatActivity.sendMail(text: String) {
        // The dialog is a fragment found by its tag; its view exists only after the fragment is
        // created, so the wait is on the view, not just the tag.
        waitFor { supportFragmentManager.findFragmentByTag("SendMailDialog")?.view != null }
        val dialog = supportFragmentManager.findFragmentByTag("SendMailDialog")!!.requireView()
        dialog.findViewById<EditText>(R.id.editTextMail).setText(text)
        dialog.findViewById<View>(R.id.sendButton).performClick()
        // Waiting for the fragment to be removed means the send is done and the dialog is gone
        // before the caller checks the recipient's box.
        waitFor { supportFragmentManager.findFragmentByTag("SendMailDialog") == null }
    }

    /**
     * row is a view id on the settings screen; tapping it records an intent, which launch then
     * starts as type.
     */
    private fun <T : android.app.Activity> fromSettings(row: Int, type: Class<T>): T {
        val settings = openFromDrawer(R.string.settings, SettingActivity::class.java)
        settings.findViewById<View>(row).performClick()
        return launch(type, shadowOf(settings).nextStartedActivity)
    }

    @Test
    fun mailReachesTheOtherBoxAndTheReplyComesBack() {
        match()
        stranger.leave()
        waitFor { messages().any { it.type == MessageType.DISCONNECT } }
        val list = activity.layoutBinding.list
        // The disconnect notice is a chat message; its row is built through the adapter directly,
        // so its link can be tapped without a layout pass.
        list.adapter.getView(messages().indexOfFirst { it.type == MessageType.DISCONNECT }, null, list)
            .findViewById<View>(R.id.textViewDisconnect).performClick()
        activity.sendMail("nice talking")
        // The stranger's box must hold exactly this one mail, under the user's nickname.
        assertEquals(listOf(me().nickname to "nice talking"), mailBoxOf(stranger))

        // The next start of the main screen marks the mail box for the reply, until it is opened.
        stranger.mails("you too")
        activity = openMainScreen()
        // Index 2 of compoundDrawablesRelative is the end drawable, the marker on the mail box
        // entry; it must appear after the restart and be gone once the box has been opened.
        waitFor { drawerEntry(R.string.nav_mail_box).compoundDrawablesRelative[2] != null }
        val box = openFromDrawer(R.string.nav_mail_box, MailBoxActivity::class.java)
        val rows = box.findViewById<RecyclerView>(R.id.message_box_recycler_view)
        assertEquals("you too", rows.row(0).findViewById<TextView>(R.id.messages_content).text.toString())
        waitFor { drawerEntry(R.string.nav_mail_box).compoundDrawablesRelative[2] == null }
        // Tapping the reply row opens the send dialog addressed back to its sender.
        rows.row(0).performClick()
        box.sendMail("see you")
        // Newest first: the reply sits at index 0, ahead of the earlier "nice talking".
        assertEquals(me().nickname to "see you", mailBoxOf(stranger)[0])

        // The row's menu: delete, then block the sender, whose mail then stays out of the box.
        stranger.mails("one more")
        val again = openFromDrawer(R.string.nav_mail_box, MailBoxActivity::class.java)
        val rows2 = again.findViewById<RecyclerView>(R.id.message_box_recycler_view)
        // Two rows: the earlier "you too" and the new "one more".
        waitFor { rows2.adapter?.itemCount == 2 }
        rows2.row(0).findViewById<View>(R.id.messages_meatball_icon).performClick()
        // The menu item's click is delivered straight to the popup's listener, with the wanted
        // item looked up by id.
        shadowOf(ShadowPopupMenu.getLatestPopupMenu()).onMenuItemClickListener.onMenuItemClick(
            ShadowPopupMenu.getLatestPopupMenu().menu.findItem(R.id.message_meatball_menu_delete)
        )
        // The delete confirmation is recognised by its positive button text before it is
        // confirmed.
        assertEquals(again.getString(R.string.dialog_delete), (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).text.toString())
        confirmDialog()
        waitFor { rows2.adapter?.itemCount == 1 }
        rows2.row(0).findViewById<View>(R.id.messages_meatball_icon).performClick()
        shadowOf(ShadowPopupMenu.getLatestPopupMenu()).onMenuItemClickListener.onMenuItemClick(
            ShadowPopupMenu.getLatestPopupMenu().menu.findItem(R.id.message_meatball_menu_block)
        )
        confirmDialog()
        waitFor { rows2.adapter?.itemCount == 0 }
        assertEquals(View.VISIBLE, again.findViewById<View>(R.id.message_box_empty_message).visibility)
    }

    @Test
    fun aBulkMessageReachesTheChosenGroupForItsPointsAfterEveryCheck() {
        // Two women and one man, each given a gender through one match, so the female filter must
        // reach exactly the first two.
        val women = listOf(Stranger(server, "c").isA("FEMALE"), Stranger(server, "d").isA("FEMALE"))
        val man = Stranger(server, "e").isA("MALE")
        val box = openFromDrawer(R.string.nav_mail_box, MailBoxActivity::class.java)
        box.findViewById<View>(R.id.send_bulk_message_fab).performClick()
        val bulk = launch(BulkMessageActivity::class.java, shadowOf(box).nextStartedActivity)
        val required = bulk.findViewById<TextView>(R.id.text_view_required_point)
        waitFor { required.text.isNotEmpty() }
        val send = bulk.findViewById<View>(R.id.button_send)

        // The send checks run in order: options first, then points, then the text. Here no option
        // is chosen yet.
        send.performClick()
        assertEquals(bulk.getString(R.string.select_all_options), ShadowToast.getTextOfLatestToast())
        bulk.findViewById<View>(R.id.radio_female).performClick()
        bulk.findViewById<View>(R.id.radio_target_all).performClick()
        bulk.findViewById<View>(R.id.radio_count_50).performClick()
        // Fifty recipients cost 250 points against a balance of 100, so the send is refused; ten
        // recipients cost 50, which fits.
        assertEquals(bulk.getString(R.string.need_bulk_message_point, 250, 100), required.text.toString())
        send.performClick()
        assertEquals(bulk.getString(R.string.not_enough_point), ShadowToast.getTextOfLatestToast())
        bulk.findViewById<View>(R.id.radio_count_10).performClick()
        // A message made only of spaces counts as empty.
        bulk.findViewById<EditText>(R.id.edit_text_message).setText("  ")
        send.performClick()
        assertEquals(bulk.getString(R.string.input_message_content), ShadowToast.getTextOfLatestToast())

        bulk.findViewById<EditText>(R.id.edit_text_message).setText("hello, ladies")
        send.performClick()
        // After the send, both figures read 50: 100 - 50 = 50, which the server also reports.
        waitFor { required.text.toString() == bulk.getString(R.string.need_bulk_message_point, 50, 50) }
        assertEquals(50, me().point)
        for (woman in women) assertEquals(listOf(me().nickname to "hello, ladies"), mailBoxOf(woman))
        // The male stranger received nothing.
        assertTrue(mailBoxOf(man).isEmpty())
    }

    @Test
    fun theSearchFindsANicknameHighlightedAndCountsTheAllowance() {
        val c = Stranger(server, "c")
        val find = openFromDrawer(R.string.nav_find_users, FindOtherUserActivity::class.java)
        val description = find.findViewById<TextView>(R.id.textViewSearchDescription)
        waitFor { description.text.isNotEmpty() }
        // The third figure is the one a search uses up: it reads 10 here and 9 after one search.
        assertEquals(find.getString(R.string.searchDescription, 24, 10, 10, 5, 100), description.text.toString())

        val nickname = find.findViewById<EditText>(R.id.editTextNickname)
        // Spaces are dropped as they are typed, so "a ng  er3" becomes "anger3".
        nickname.setText("a ng  er3")
        assertEquals("anger3", nickname.text.toString())
        nickname.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val rows = find.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor { rows.adapter?.itemCount == 1 }
        val found = rows.row(0).findViewById<TextView>(R.id.textViewNickname)
        assertEquals(server.user("c").nickname, found.text.toString())
        // Each two-letter piece of the query is highlighted where it first stands.
        val marked = (found.text as Spannable).let { text -> text.getSpans(0, text.length, ForegroundColorSpan::class.java).map { text.getSpanStart(it) to text.getSpanEnd(it) } }
        // "anger3" has five two-letter pieces: an, ng, ge, er and r3. Their spans start one apart,
        // from 3 to 7, so together they cover offsets 3 to 9 of the found nickname.
        assertEquals(listOf(3 to 5, 4 to 6, 5 to 7, 6 to 8, 7 to 9), marked.sortedBy { it.first })
        waitFor { description.text.toString() == find.getString(R.string.searchDescription, 24, 10, 9, 5, 100) }

        // Tapping the result opens the action choice, and sending mail reaches that user's box.
        rows.row(0).performClick()
        chooseAction(R.string.menu_send_mail)
        find.sendMail("found you")
        assertEquals(listOf(me().nickname to "found you"), mailBoxOf(c))
    }

    @Test
    fun historyListsAMatchAndAddsItsRoomWithinTheLimit() {
        match()
        // The room list is opened first and kept open, so it is there to hear of the new room.
        val rooms = openFromDrawer(R.string.nav_rooms, RoomListActivity::class.java)
        val history = openFromDrawer(R.string.matching_history, MatchingHistoryActivity::class.java)
        val rows = history.findViewById<RecyclerView>(R.id.matchingHistoryRecyclerView)
        waitFor { rows.adapter?.itemCount == 1 }
        assertEquals(server.user("b").nickname, rows.row(0).findViewById<TextView>(R.id.nicknameText).text.toString())
        rows.row(0).performClick()
        chooseAction(R.string.menu_add_room)
        // The new room is checked on the server, then on the room list that is already open.
        waitFor { server.roomsOf(me()).size == 1 }
        // The room list heard of the new room.
        waitFor { rooms.findViewById<RecyclerView>(R.id.roomRecyclerView).adapter!!.itemCount == 1 }

        // Three rooms are the free limit: the next asks first, and the server wants premium.
        Stranger(server, "c").form("POST", "api/v1/rooms", "otherUserId" to me().id)
        Stranger(server, "d").form("POST", "api/v1/rooms", "otherUserId" to me().id)
        // Cleared so that the activity waited for below can only come from this second add.
        shadowOf(history).clearNextStartedActivities()
        rows.row(0).performClick()
        chooseAction(R.string.menu_add_room)
        waitFor { ShadowDialog.getLatestDialog() is AlertDialog }
        confirmDialog()
        // Confirming the prompt leads to the payment screen rather than a fourth room; the server
        // still lists three.
        waitFor { shadowOf(history).peekNextStartedActivity() != null }
        assertEquals(PaymentActivity::class.java.name, shadowOf(history).nextStartedActivity.component!!.className)
        assertEquals(3, server.roomsOf(me()).size)
    }

    /** Opens the settings row [row]'s list ([type], [list]) of one user, taps them, chooses [action]: the list empties. */
    private fun takeBackTheOnlyOne(row: Int, type: Class<out android.app.Activity>, list: Int, action: Int) {
        // Precondition: the list holds exactly one user; after the action it must be empty.
        val rows = fromSettings(row, type).findViewById<RecyclerView>(list)
        waitFor { rows.adapter?.itemCount == 1 }
        rows.row(0).performClick()
        chooseAction(action)
        waitFor { rows.adapter?.itemCount == 0 }
    }

    @Test
    fun unblockingAndCancellingAReportReachTheServer() {
        val c = Stranger(server, "c")
        // The block and the report are set up straight through the repository, so only the undoing
        // goes through the screens.
        runBlocking {
            provideRepository().blockUser(stranger.id)
            provideRepository().reportUser(c.id, "ABUSE", "")
        }
        takeBackTheOnlyOne(R.id.viewBlockedUserList, BlockedUserActivity::class.java, R.id.recyclerView, R.string.dialog_unblock)
        // Once the stranger is unblocked, their mail is delivered: the user's box holds one
        // message.
        stranger.mails("unblocked")
        assertEquals(1, runBlocking { provideRepository().getMessages().body()!! }.size)

        takeBackTheOnlyOne(R.id.viewMyReportedHistoryList, ReportedUserActivity::class.java, R.id.reportedUserRecyclerView, R.string.menu_cancel_report)
        // Cancelling the report also removes it on the server.
        assertTrue(server.reports().isEmpty())
    }

    @Test
    fun theChosenAvatarIsTheUsersAndItsGenderTheirOwn() {
        val avatars = fromSettings(R.id.viewMyFilling, AvatarSelectActivity::class.java)
        val grid = avatars.findViewById<RecyclerView>(R.id.avatar_recycler_view)
        // Four avatars are listed, and the notice dialog over them is dismissed before the tap.
        waitFor { grid.adapter?.itemCount == 4 }
        // Male and female ones both: the notice says which is which.
        confirmDialog()
        // Row index 2 is the third avatar, whose link ends in 3.png; choosing it closes the
        // screen.
        grid.row(2).performClick()
        waitFor { avatars.isFinishing }
        // The chosen avatar's gender is stored locally under "last.gender2", and the server
        // records the avatar's link for the user.
        assertEquals("FEMALE", Preferences.getString("last.gender2", null))
        assertTrue(runBlocking { provideRepository().getRanchatUser().body()!! }.avatarLink!!.endsWith("/avatars/3.png"))
    }
}
