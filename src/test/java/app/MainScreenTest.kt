/*
 * Runs the main chat screen end to end under Robolectric. Each test inherits MainScreenDriver's
 * setup, which opens the screen against the stub server and brings the stranger online. The test
 * then drives the views as a user does and asserts on the screen, on Preferences, and on what the
 * server and the stranger received. Most tests begin with match(), which walks next, the
 * own-gender dialog, the gender screen and the stranger's connect. Others preset "last.gender2" or
 * "signed.count" to skip or shape that path. Asynchronous effects are awaited with waitFor before
 * any assertion reads them.
 */
package app

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import android.os.Vibrator
import android.view.View
import android.widget.HeaderViewListAdapter
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.common.Preferences
import app.stomp.StompManager
import chatting.MessageAdapter
import common.install.CurrentUser
import kr.pelvara.common.chatting.Message
import kr.pelvara.common.chatting.Message.MessageType
import kr.pelvara.common.friend.FindOtherUserActivity
import kr.pelvara.common.gender.GenderSelectActivity
import kr.pelvara.common.matching.MatchingHistoryActivity
import kr.pelvara.common.message.MailBoxActivity
import kr.pelvara.common.payment.PaymentActivity
import kr.pelvara.common.room.RoomListActivity
import kr.pelvara.common.setting.FaqActivity
import kr.pelvara.common.setting.SettingActivity
import mail.SendMailDialog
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

/** The launcher main screen as its user runs it, against the stub server and a second user. */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest : MainScreenDriver() {
    @Test
    fun aStrangerIsMatchedByGenderAndTheChatStarts() {
        // Set before the match so the chat opens in encrypted mode, which the Lottie dialog check
        // at the end depends on.
        Preferences.putBoolean("encrypted.mode", true)
        // Preferring female makes the gender choice a paid one, which drives the point, toast and
        // vibration checks below.
        match(prefer = R.id.rb_female)

        // match() tapped maleButton in the own-gender dialog, and that choice is what lands under
        // "last.gender2".
        assertEquals("MALE", Preferences.getString("last.gender2", null))
        // A successful match leaves exactly two SYSTEM rows followed by one LINK row; the first
        // SYSTEM row names the stranger's country.
        assertEquals(
            listOf(MessageType.SYSTEM, MessageType.SYSTEM, MessageType.LINK),
            messages().map { it.type }
        )
        // The stranger's country, US, is compared by its display name in the host's default
        // locale, so no language is hard-coded here.
        assertTrue(messages()[0].content!!.contains(java.util.Locale("", "US").displayCountry))
        // After the match the app holds the stranger's token as its access token.
        assertEquals(stranger.token, CurrentUser.getAccessToken())
        // The chosen gender cost 10 points: the server says so, the ticker shows it.
        assertEquals(90, me().point)
        waitFor { activity.layoutBinding.ticker.text == "90" }
        assertEquals(activity.getString(R.string.prefer_gender_success), ShadowToast.getTextOfLatestToast())
        // The match also vibrates the device, for 10 ms.
        val vibrator = activity.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        assertEquals(10L, shadowOf(vibrator).milliseconds)
        // The stranger got its CONNECT with this user as the partner.
        val connect = stranger.pushesOf("CONNECT").single()
        // The CONNECT push names this user's id and the own gender chosen in the dialog.
        assertEquals(me().id, connect["userId"].asLong)
        assertEquals("MALE", connect["gender"].asString)
        // In encrypted mode the chat starts with the animation the server names.
        waitFor { activity.supportFragmentManager.findFragmentByTag("LottieDialog") != null }
    }

    @Test
    fun textsGoBothWaysWithReadMarks() {
        match()
        // Setting the text and tapping submit is the whole send; the stranger sees it as a MESSAGE
        // push.
        activity.layoutBinding.searchInput.setText("hello")
        activity.layoutBinding.submitButton.performClick()
        waitFor { stranger.pushesOf("MESSAGE").isNotEmpty() }
        assertEquals("hello", stranger.pushesOf("MESSAGE")[0]["message"].asString)
        // A successful send clears the input.
        assertEquals("", activity.layoutBinding.searchInput.text.toString())
        // Kept as a reference so the ready and read flags below are checked on this same message
        // object.
        val mine = messages().last()
        waitFor { mine.isReady }
        assertFalse(mine.isRead)
        // The stranger's read mark alone marks this user's message read.
        stranger.send("read_message", mapOf("userId" to me().id))
        waitFor { mine.isRead }

        // The stranger answers: shown here, and marked read back to the stranger.
        stranger.send("text_message", mapOf("sender" to me().pushToken, "message" to "hi there"))
        waitFor { messages().last().type == MessageType.OTHER_TEXT }
        assertEquals("hi there", messages().last().content)
        // Receiving the text makes the screen send a READ_MESSAGE back to the stranger.
        waitFor { stranger.pushesOf("READ_MESSAGE").isNotEmpty() }
    }

    @Test
    fun aTextCanBeCopiedAndAFailedOneSentAgainByHttpWhenTheLinkIsDown() {
        match()
        // With the stranger offline, the send fails and the message is flagged error.
        stranger.close()
        activity.layoutBinding.searchInput.setText("are you there")
        activity.layoutBinding.submitButton.performClick()
        val mine = messages().last()
        waitFor { mine.error }

        val list = activity.layoutBinding.list
        // Builds the message's row straight from the adapter at its index, with no convertView, so
        // the test can tap its views.
        val row = list.adapter.getView(messages().indexOf(mine), null, list)
        // A long press on the own text opens the action list that chooseAction taps.
        row.findViewById<View>(R.id.textViewMessageMe).performLongClick()
        chooseAction(R.string.copy)
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("are you there", clipboard.primaryClip!!.getItemAt(0).text.toString())

        // Back online, but this user's link is down: the retry goes by HTTP.
        stranger.online()
        // Dropping this user's STOMP link means the resend from the error icon cannot use it; the
        // stranger still gets MESSAGE.
        StompManager.dispose()
        row.findViewById<View>(R.id.imageViewError).performClick()
        waitFor { stranger.pushesOf("MESSAGE").isNotEmpty() }
        assertEquals("are you there", stranger.pushesOf("MESSAGE")[0]["message"].asString)
        waitFor { mine.isReady }
    }

    @Test
    fun theDrawerOpensEachScreen() {
        // Each drawer label mapped to the screen class it is expected to start.
        val screens = mapOf(
            R.string.nav_rooms to RoomListActivity::class, R.string.nav_mail_box to MailBoxActivity::class,
            R.string.nav_find_users to FindOtherUserActivity::class, R.string.matching_history to MatchingHistoryActivity::class,
            R.string.nav_points to PaymentActivity::class, R.string.settings to SettingActivity::class, R.string.nav_faq to FaqActivity::class
        )
        for ((label, screen) in screens) {
            drawerEntry(label).performClick()
            // nextStartedActivity pops the queue, so each pass checks exactly the intent its own
            // click started.
            assertEquals(screen.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        }
    }

    @Test
    fun typingShowsBothWaysAndHidesAfterThreeQuietSeconds() {
        match()
        // Typing alone, with no submit, sends a TYPING push that carries the partial text.
        activity.layoutBinding.searchInput.setText("wr")
        waitFor { stranger.pushesOf("TYPING").isNotEmpty() }
        assertEquals("wr", stranger.pushesOf("TYPING")[0]["message"].asString)

        // The stranger's typing is addressed by this user's push token and shows in the toolbar
        // subtitle.
        stranger.send("typing", mapOf("token" to me().pushToken, "message" to "what"))
        val subtitle = activity.findViewById<TextView>(R.id.subtitle)
        waitFor { subtitle.isShown && subtitle.text.toString() == "what" }
        // Advances the main looper's clock by three seconds with no further typing, after which
        // the subtitle is hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertFalse(subtitle.isShown)
    }

    @Test
    fun whenTheStrangerLeavesTheDisconnectBalloonOffersMail() {
        match()
        // stranger.leave() answers the HTTP status of the leave call.
        assertEquals(200, stranger.leave())
        waitFor { messages().any { it.type == MessageType.DISCONNECT } }
        // Once disconnected, the input is disabled until a new match.
        assertFalse(activity.layoutBinding.searchInput.isEnabled)

        val list = activity.layoutBinding.list
        // The DISCONNECT row's balloon opens SendMailDialog addressed to the stranger who left.
        val row = list.adapter.getView(messages().indexOfFirst { it.type == MessageType.DISCONNECT }, null, list)
        row.findViewById<View>(R.id.textViewDisconnect).performClick()
        waitFor { activity.supportFragmentManager.findFragmentByTag("SendMailDialog") != null }
        assertEquals(stranger.id, (activity.supportFragmentManager.findFragmentByTag("SendMailDialog") as SendMailDialog).userId)
    }

    @Test
    fun nextLeavesTheChatAndAsksThePreferredGenderAgain() {
        match()
        // Next during a chat disconnects the stranger, drops the access token and empties the
        // message list.
        next()
        waitFor { stranger.pushesOf("DISCONNECT").isNotEmpty() }
        assertNull(CurrentUser.getAccessToken())
        waitFor { messages().isEmpty() }
        // The own gender is known now: the gender screen opens without the dialog.
        val screen = chooseInGenderScreen(R.id.rb_other)
        assertTrue(screen.isFinishing)
        assertNull(activity.supportFragmentManager.findFragmentByTag("GenderSelectDialog")?.takeIf { it.isAdded })
        // The count rises by one per match start: one from match(), one from this next.
        assertEquals(2, Preferences.getInt("signed.count", 0))
        assertEquals(200, stranger.connect("FEMALE"))
        waitFor { activity.layoutBinding.searchInput.isEnabled }
    }

    @Test
    fun leavingFromTheDrawerEndsTheChatAndBackOffersTheExitAd() {
        match()
        // Exit from the drawer finishes the screen and disconnects the stranger.
        drawerEntry(R.string.nav_exit).performClick()
        waitFor { activity.isFinishing }
        waitFor { stranger.pushesOf("DISCONNECT").isNotEmpty() }

        val second = openMainScreen()
        // Waits for the native ad, since back then shows the finish dialog rather than closing the
        // screen.
        waitFor { second.nativeAdLoader.hasAd() }
        // Back shows FinishDialog and leaves the screen running; only its exit button finishes it.
        second.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = second.supportFragmentManager.findFragmentByTag("FinishDialog") as DialogFragment
        assertFalse(second.isFinishing)
        dialog.requireView().findViewById<View>(R.id.exitButton).performClick()
        assertTrue(second.isFinishing)
    }

    @Test
    fun theTextLimitIs2000Characters() {
        match()
        // 2001 characters are refused with a toast and nothing is added, leaving the three rows
        // from the match.
        activity.layoutBinding.searchInput.setText("x".repeat(2001))
        activity.layoutBinding.submitButton.performClick()
        assertEquals(activity.getString(R.string.message_too_long), ShadowToast.getTextOfLatestToast())
        assertEquals(3, messages().size)

        // Exactly 2000 characters are accepted and reach the stranger whole.
        activity.layoutBinding.searchInput.setText("x".repeat(2000))
        activity.layoutBinding.submitButton.performClick()
        waitFor { stranger.pushesOf("MESSAGE").isNotEmpty() }
        assertEquals(2000, stranger.pushesOf("MESSAGE")[0]["message"].asString.length)
    }

    @Test
    fun aTypedNewlineSendsOnlyWhenSendByEnterIsOn() {
        match()
        val input = activity.layoutBinding.searchInput
        // With send-by-enter off, a typed newline stays in the text and nothing is sent.
        input.setText("one\n")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("one\n", input.text.toString())

        Preferences.putBoolean("send.by.enter", true)
        // With it on, a trailing newline sends the text without the newline and clears the input.
        input.setText("two\n")
        waitFor { stranger.pushesOf("MESSAGE").isNotEmpty() }
        assertEquals("two", stranger.pushesOf("MESSAGE")[0]["message"].asString)
        assertEquals("", input.text.toString())
        // So does a hardware Enter.
        input.setText("three")
        // A hardware Enter key-down sends as well, as the second MESSAGE.
        input.dispatchKeyEvent(android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_ENTER))
        waitFor { stranger.pushesOf("MESSAGE").size == 2 }
        assertEquals("three", stranger.pushesOf("MESSAGE")[1]["message"].asString)
    }

    @Test
    fun aChosenGenderNeedsTenPointsUnlessFreeTimeRuns() {
        // Five points is below the ten a chosen gender costs.
        server.user(CurrentUser.getSessionKey()).setPoint(5)
        // A saved own gender makes next skip the dialog.
        Preferences.putString("last.gender2", "MALE")
        next()
        // Female is refused: the screen stays open with the POINT_LACK toast. "Other" is free, so
        // picking it finishes with RESULT_OK.
        val poor = chooseInGenderScreen(R.id.rb_female)
        assertFalse(poor.isFinishing)
        assertEquals(activity.getString(R.string.POINT_LACK), ShadowToast.getTextOfLatestToast())
        poor.findViewById<View>(R.id.rb_other).performClick()
        poor.findViewById<View>(R.id.btn_ok).performClick()
        assertTrue(poor.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(poor).resultCode)

        // Sixty free seconds let female through despite the five points, and the remaining time is
        // shown.
        me().setFreeSeconds(60)
        next()
        val free = chooseInGenderScreen(R.id.rb_female)
        assertEquals(View.VISIBLE, free.findViewById<View>(R.id.tv_time).visibility)
        assertTrue(free.isFinishing)
    }

    @Test
    fun everyThirdMatchStartsWithTheInterstitialAd() {
        Preferences.putString("last.gender2", "MALE")
        // Starting from 2, the first next reports no interstitial and the second reports one; the
        // count ends at 4, one per next.
        Preferences.putInt("signed.count", 2)
        next()
        waitFor { shadowOf(activity).nextStartedActivityForResult != null }
        assertTrue(server.adRevenues().none { it["adType"] == "interstitial_ad" })

        next()
        waitFor { shadowOf(activity).nextStartedActivityForResult != null }
        assertEquals(1, server.adRevenues().count { it["adType"] == "interstitial_ad" })
        assertEquals(4, Preferences.getInt("signed.count", 0))
    }

    @Test
    fun theChosenLanguageDecidesWhoIsMatched() {
        Preferences.putString("last.gender2", "MALE")
        next()
        // The block runs in the gender screen before the preferred gender is picked.
        chooseInGenderScreen(R.id.rb_other) {
            val language = findViewById<TextView>(R.id.tv_language)
            // The language label is filled in asynchronously, so the test waits before opening the
            // dialog.
            waitFor { language.text.isNotEmpty() }
            language.performClick()
            // The dialog lists the languages by name; pick Korean.
            chooseFromList(this, "selectLanguageDialog", java.util.Locale("ko").displayLanguage)
            assertEquals("ko", Preferences.getString("priority.select.language", null))
        }
        waitFor { activity.layoutBinding.loadingPanel.visibility == View.VISIBLE }

        // The first stranger, with the default language, connects first yet is not matched.
        assertEquals(200, stranger.connect("FEMALE"))
        // A second stranger with language "ko" is the one matched: the access token becomes its
        // token and "b" gets no CONNECT.
        val korea = Stranger(server, "c", "ko").online()
        assertEquals(200, korea.connect("FEMALE"))
        waitFor { activity.layoutBinding.searchInput.isEnabled }
        assertEquals(korea.token, CurrentUser.getAccessToken())
        assertTrue(stranger.pushesOf("CONNECT").isEmpty())
        // tearDown closes only the driver's stranger, so this extra one is closed here.
        korea.close()
    }

    @Test
    fun noticesShowForTheUsersCountryOnly() {
        // Of the two notices, only the one for US, the user's country, shows.
        server.notice("KR", "not for here")
        server.notice("US", "maintenance tonight")
        waitFor { messages().isNotEmpty() }
        // Lets any further notice land so the list check below is complete.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("maintenance tonight"), messages().map { it.content })
    }

    @Test
    fun theAdsInTheMainScreenReportTheirRevenue() {
        // The banner and native ads of the main screen each report revenue, tagged with this
        // user's session key.
        waitFor { server.adRevenues().map { it["adType"] }.containsAll(listOf("banner_ad", "native_ad")) }
        assertTrue(server.adRevenues().all { it["sessionKey"] == CurrentUser.getSessionKey() })

        // The gender screen's rewarded ad, watched for points.
        val genders = launch(GenderSelectActivity::class.java)
        waitFor { genders.findViewById<View>(R.id.tv_get_reward_ad).isShown }
        genders.findViewById<View>(R.id.tv_get_reward_ad).performClick()
        waitFor { server.adRevenues().any { it["adType"] == "reward_ad" } }
    }

    @Test
    fun linkAndUnknownRowsOpenTheirPagesAndAReusedRowNothing() {
        val list = activity.layoutBinding.list
        // Rows are added to the adapter directly, with no server involved.
        val adapter = (list.adapter as HeaderViewListAdapter).wrappedAdapter as MessageAdapter
        adapter.add(Message("guide", MessageType.LINK, sentAt = java.util.Date(), url = "https://example.org/guide"))
        adapter.add(Message(type = MessageType.UNKNOWN, sentAt = java.util.Date()))
        adapter.add(Message("hi", MessageType.SYSTEM, sentAt = java.util.Date()))
        adapter.getView(0, null, list).findViewById<View>(R.id.textViewMessageLink).performClick()
        // A LINK row opens its url.
        assertEquals("https://example.org/guide", shadowOf(activity).nextStartedActivity.dataString)
        val row = adapter.getView(1, null, list)
        row.performClick()
        // An UNKNOWN row opens this app's market page.
        assertEquals("market://details?id=${activity.packageName}", shadowOf(activity).nextStartedActivity.dataString)

        // The UNKNOWN row's view is passed as convertView for a SYSTEM message: once rebound,
        // tapping it starts nothing.
        adapter.getView(2, row, list).performClick()
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
