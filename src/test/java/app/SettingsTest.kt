/*
 * Drives the settings screen and the dialogs the main screen shows, checking each effect on the
 * stub server, in preferences or on screen. user() reads this user back from the server through
 * the app's repository, and dialog(tag) waits until a fragment with that tag has a view. The tests
 * cover the switches, language choice, premium-only greetings, the FAQ and feedback, greetings
 * sent on a match, nickname change, policy agreement, phone verification with its countdown, and
 * deleting the account.
 */
package app

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.common.Preferences
import app.common.RepositoryProviderKt.provideRepository
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import common.install.CurrentUser
import kotlinx.coroutines.runBlocking
import kr.pelvara.common.auth.SMSBroadcastReceiver
import kr.pelvara.common.payment.PaymentActivity
import kr.pelvara.common.ChattingActivity
import kr.pelvara.common.setting.FaqActivity
import kr.pelvara.common.setting.SettingActivity
import kr.pelvara.common.setting.premium.AutoGreetingMessageActivity
import kr.pelvara.common.utils.getGreetingDao
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Settings, the FAQ, auto greetings, the nickname, the policy, phone verification, deleting the account. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest : MainScreenDriver() {
    /**
     * Blocks on the repository call, so the asserts see the server's current values.
     */
    private fun user() = runBlocking { provideRepository().getRanchatUser().body()!! }

    private fun dialog(tag: String): View {
        // A fragment can be found before its view exists, so the wait is for the view.
        waitFor { activity.supportFragmentManager.findFragmentByTag(tag)?.view != null }
        return activity.supportFragmentManager.findFragmentByTag(tag)!!.requireView()
    }

    @Test
    fun eachSwitchReachesTheServerOrItsPreference() {
        // The dialog count is taken before opening; if it is unchanged after idling, loading the
        // switches wrote nothing.
        val shown = ShadowDialog.getShownDialogs().size
        val settings = openFromDrawer(R.string.settings, SettingActivity::class.java)
        // Shown from the server's values: alarm and search on, rooms not accepted at once.
        waitFor { settings.findViewById<android.widget.CompoundButton>(R.id.viewUseAlarm).isChecked }
        // Showing them writes nothing back: no progress dialog, which each write shows.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(shown, ShadowDialog.getShownDialogs().size)
        // These three switches are kept on the server: alarm and search go off, and room
        // auto-accept goes on.
        for (switch in listOf(R.id.viewUseAlarm, R.id.viewRandomSearch, R.id.viewUseAllowRoomAccept)) {
            settings.findViewById<View>(switch).performClick()
        }
        waitFor { user().let { !it.useAlarm && !it.useSearch && it.useAllowRoomAccept } }

        // These four switches are local: three preference booleans and the theme mode.
        for (switch in listOf(R.id.viewDoNotAskGender, R.id.viewDoNotVibration, R.id.viewSendByEnter, R.id.viewDarkMode)) {
            settings.findViewById<View>(switch).performClick()
        }
        assertEquals(listOf(true, true, true), listOf("do.not.ask.gender", "do.not.vibration", "send.by.enter").map { Preferences.getBoolean(it, false) })
        assertEquals("DARK", Preferences.getString("theme.mode", null))
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        // The screens already open are made again in the dark theme.
        shadowOf(Looper.getMainLooper()).idle()
        // A new default night mode makes AppCompat recreate open activities, so the old main
        // screen is destroyed.
        assertTrue(activity.isDestroyed)
    }

    @Test
    fun theChosenLanguageStaysAndAutoGreetingsArePremium() {
        val settings = openFromDrawer(R.string.settings, SettingActivity::class.java)
        settings.findViewById<View>(R.id.viewCountryDialog).performClick()
        // The entry to pick is found by the language's display name in the default locale.
        val korean = java.util.Locale("ko").displayLanguage
        chooseFromList(settings, "selectLanguageDialog", korean)
        assertEquals("ko", Preferences.getString("priority.select.language", null))

        val again = openFromDrawer(R.string.settings, SettingActivity::class.java)
        val language = again.findViewById<TextView>(R.id.viewMySelectedLanguage)
        // Idling a second lets the reopened screen show the stored choice.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        waitFor { language.text.toString() == korean }

        again.findViewById<View>(R.id.viewAutoGreetingMessageSetting).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == again.getString(R.string.only_premium) }
        // Without premium, the greeting setting shows a toast and opens the payment screen.
        assertEquals(PaymentActivity::class.java.name, shadowOf(again).nextStartedActivity.component!!.className)
    }

    @Test
    fun theFaqShowsTheServersEntriesAndFeedbackArrives() {
        val faq = openFromDrawer(R.string.nav_faq, FaqActivity::class.java)
        val rows = faq.findViewById<RecyclerView>(R.id.recycler_faq)
        waitFor { rows.adapter?.itemCount == 3 }
        // Clicking the second row expands its entry.
        rows.row(1).findViewById<View>(R.id.container).performClick()
        // The rows swapped, as reused rows are: each shows its new entry's state.
        val (first, second) = (0..1).map { rows.findViewHolderForAdapterPosition(it) as FaqActivity.FaqAdapter.FaqViewHolder }
        val adapter = rows.adapter as FaqActivity.FaqAdapter
        // Each holder is rebound to the other's position, as reuse does. The expanded state must
        // follow the entry rather than the view: the holder now at position 1 shows its
        // description and the other hides it.
        adapter.onBindViewHolder(first, 1)
        adapter.onBindViewHolder(second, 0)
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(first, second).map { it.itemView.findViewById<View>(R.id.description).visibility })

        faq.findViewById<View>(R.id.how_to_use).performClick()
        waitFor { faq.supportFragmentManager.findFragmentByTag("FeedbackDialog")?.view != null }
        val feedback = faq.supportFragmentManager.findFragmentByTag("FeedbackDialog")!!.requireView()
        feedback.findViewById<EditText>(R.id.editTextFeedback).setText("Lovely app")
        feedback.findViewById<View>(R.id.confirm_button).performClick()
        waitFor { server.feedbacks().isNotEmpty() }
        val sent = server.feedbacks()[0]["feedback"] as String
        // The text sent starts with what was typed and carries the user key.
        assertTrue(sent.startsWith("Lovely app") && sent.contains("User Key : ${CurrentUser.userKey()}"))
        waitFor { faq.supportFragmentManager.findFragmentByTag("FeedbackDialog") == null }
    }

    @Test
    fun aGreetingIsKeptAndOpensTheNextChat() {
        me().setPremium(true)
        val settings = openFromDrawer(R.string.settings, SettingActivity::class.java)
        settings.findViewById<View>(R.id.viewAutoGreetingMessageSetting).performClick()
        waitFor { shadowOf(settings).peekNextStartedActivity() != null }
        val greetings = launch(AutoGreetingMessageActivity::class.java, shadowOf(settings).nextStartedActivity)
        greetings.findViewById<View>(R.id.add).performClick()
        waitFor { greetings.supportFragmentManager.findFragmentByTag("AddAutoGreetingDialog")?.view != null }
        val add = greetings.supportFragmentManager.findFragmentByTag("AddAutoGreetingDialog")!!.requireView()
        add.findViewById<EditText>(R.id.editTextGreeting).setText("Hi! How are you?")
        add.findViewById<View>(R.id.addButton).performClick()
        waitFor { greetings.findViewById<RecyclerView>(R.id.recycler_auto_greeting).adapter?.itemCount == 1 }
        // Adding a greeting also turns on the auto.greeting.message preference.
        assertTrue(Preferences.getBoolean("auto.greeting.message", false))

        // Kept: another visit lists it.
        val again = launch(AutoGreetingMessageActivity::class.java, Intent(activity, AutoGreetingMessageActivity::class.java))
        val rows = again.findViewById<RecyclerView>(R.id.recycler_auto_greeting)
        waitFor { rows.adapter?.itemCount == 1 }
        // Both screens must get the same greeting DAO instance.
        assertSame(greetings.getGreetingDao(), again.getGreetingDao())

        match()
        waitFor { stranger.pushesOf("MESSAGE").isNotEmpty() }
        // After a match, the kept greeting reaches the stranger as the first MESSAGE.
        assertEquals("Hi! How are you?", stranger.pushesOf("MESSAGE")[0]["message"].asString)

        // Clicking a greeting and confirming deletes it.
        rows.row(0).findViewById<View>(R.id.content).performClick()
        confirmDialog()
        waitFor { rows.adapter?.itemCount == 0 }
    }

    @Test
    fun theNicknameChangesFromTheDrawer() {
        drawerEntry(R.string.dialog_change_nickname).performClick()
        val nickname = dialog("NicknameChangeDialog")
        nickname.findViewById<EditText>(R.id.editTextNickname).setText("Sunny Side")
        // Spaces are removed as the name is typed.
        assertEquals("SunnySide", nickname.findViewById<EditText>(R.id.editTextNickname).text.toString())
        nickname.findViewById<View>(R.id.submit_button).performClick()
        waitFor { me().nickname == "SunnySide" }
    }

    @Test
    fun thePolicyIsAgreedToOnce() {
        // A fresh main screen shows the policy dialog; after agreement, a new main screen shows
        // none.
        val policy = dialog("PolicyDialog")
        policy.findViewById<View>(R.id.confirmButton).performClick()
        assertTrue(Preferences.getBoolean("policy.agreed", false))
        activity = openMainScreen()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(activity.supportFragmentManager.findFragmentByTag("PolicyDialog"))
    }

    @Test
    fun aRecreatedMainScreenShowsEachDialogOnceAndItsPolicyIsAgreedTo() {
        me().setNeedAuth(true)
        activity = openMainScreen()
        dialog("PhoneVerifyDialog")
        // Recreating must not add a second copy of either dialog. The ticker showing the point
        // count marks that the user has loaded again.
        activity = recreate(activity) as ChattingActivity
        // The user has loaded again: the phone dialog would have been added by now.
        waitFor { activity.layoutBinding.ticker.text == "${me().point}" }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(1, 1), listOf("PhoneVerifyDialog", "PolicyDialog").map { tag -> activity.supportFragmentManager.fragments.count { it.tag == tag } })
        dialog("PolicyDialog").findViewById<View>(R.id.confirmButton).performClick()
        assertTrue(Preferences.getBoolean("policy.agreed", false))
    }

    @Test
    fun thePhoneIsVerifiedWithTheServersCodeAndNotWithAWrongOne() {
        me().setNeedAuth(true)
        activity = openMainScreen()
        val verify = dialog("PhoneVerifyDialog")
        val phone = verify.findViewById<EditText>(R.id.editTextPhoneNumber)
        phone.setText("010-1234-5678")
        // Dashes are removed and the cursor is placed after all 11 digits.
        assertEquals("01012345678", phone.text.toString())
        assertEquals(11, phone.selectionStart)
        verify.findViewById<View>(R.id.buttonSendCode).performClick()
        val timer = verify.findViewById<TextView>(R.id.textViewTimer)
        waitFor { timer.visibility == View.VISIBLE }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The countdown starts at two minutes.
        assertEquals("02:00", timer.text.toString())

        val code = verify.findViewById<EditText>(R.id.editTextVerifyCode)
        // The chosen code always differs from the server's, so verification fails with the failure
        // toast.
        code.setText(if (me().smsCode == "000000") "111111" else "000000")
        verify.findViewById<View>(R.id.buttonVerify).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "인증에 실패했습니다" }
        assertFalse(user().completeAuth)

        // The code arrives by SMS: the receiver takes its digits into the field.
        SMSBroadcastReceiver().onReceive(activity, Intent(SmsRetriever.SMS_RETRIEVED_ACTION).putExtras(Bundle().apply {
            putParcelable(SmsRetriever.EXTRA_STATUS, Status(CommonStatusCodes.SUCCESS))
            putString(SmsRetriever.EXTRA_SMS_MESSAGE, "Your code is ${me().smsCode}.")
        }))
        waitFor { code.text.toString() == me().smsCode }
        verify.findViewById<View>(R.id.buttonVerify).performClick()
        waitFor { activity.supportFragmentManager.findFragmentByTag("PhoneVerifyDialog") == null }
        assertTrue(user().completeAuth)
    }

    @Test
    fun theCountdownRunsTwoMinutesAndAgainForANewCode() {
        me().setNeedAuth(true)
        activity = openMainScreen()
        val verify = dialog("PhoneVerifyDialog")
        verify.findViewById<EditText>(R.id.editTextPhoneNumber).setText("01012345678")
        val send = verify.findViewById<View>(R.id.buttonSendCode)
        val timer = verify.findViewById<TextView>(R.id.textViewTimer)
        send.performClick()
        waitFor { timer.visibility == View.VISIBLE }
        assertFalse(send.isEnabled)
        // About two minutes (each tick comes a little after its second here), down to 00:01.
        val start = SystemClock.uptimeMillis()
        waitFor {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            send.isEnabled
        }
        assertEquals("00:01", timer.text.toString())
        assertTrue((SystemClock.uptimeMillis() - start) / 1000 in 119..125)

        send.performClick()
        // A new code restarts the count at 02:00.
        waitFor {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            timer.text.toString() == "02:00"
        }
    }

    @Test
    fun deletingTheAccountRemovesTheUserAndClosesTheApp() {
        val settings = openFromDrawer(R.string.settings, SettingActivity::class.java)
        settings.findViewById<View>(R.id.viewDeleteAccount).performClick()
        waitFor { settings.supportFragmentManager.findFragmentByTag("deleteAccountDialog")?.view != null }
        (settings.supportFragmentManager.findFragmentByTag("deleteAccountDialog") as DialogFragment).requireView()
            .findViewById<View>(R.id.deleteButton).performClick()
        // First the user must be gone on the server, and then the settings screen must finish.
        waitFor { server.findUser(CurrentUser.getSessionKey()) == null }
        waitFor { settings.isFinishing }
    }
}
