package app

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.HeaderViewListAdapter
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.common.Preferences
import app.stomp.StompManager
import chatting.MessageAdapter
import common.install.CurrentUser
import kr.pelvara.common.ChattingActivity
import kr.pelvara.common.chatting.Message
import kr.pelvara.common.gender.GenderSelectActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import server.StubServer

/**
 * Drives the launcher main screen for a test, as its user does: the screen opened against the stub
 * server, and a second user, the stranger, to be matched with through the screen.
 */
abstract class MainScreenDriver {
    protected val server = StubServer.start(0)
    private val screens = mutableListOf<ActivityController<out Activity>>()
    protected lateinit var activity: ChattingActivity
    protected lateinit var stranger: Stranger

    @Before
    fun setUp() {
        CurrentUser.clear()
        Preferences.putString("server.url", server.httpUrl())
        Preferences.putString("server.ws.url", server.wsUrl())
        activity = openMainScreen()
        waitFor { StompManager.isReady() && me().pushToken != null }
        stranger = Stranger(server, "b").online()
    }

    protected fun openMainScreen() = launch(ChattingActivity::class.java)

    /**
     * Starts the screen [type] with [intent], as Android does, over [under], which it pauses and then
     * stops; destroyed after the test: see [endScreens].
     */
    protected fun <T : Activity> launch(type: Class<T>, intent: Intent? = null, under: Activity? = null): T {
        val below = screens.singleOrNull { it.get() === under }?.pause()
        return Robolectric.buildActivity(type, intent).setup().also { screens.add(it); below?.stop() }.get()
    }

    /** Makes [screen] again, as a rotation does: its state saved, then restored in the new one. */
    protected fun recreate(screen: Activity): Activity = screens.single { it.get() === screen }.recreate().get()

    @After
    fun tearDown() {
        endScreens(screens)
        StompManager.dispose()
        stranger.close()
        server.stop()
    }

    protected fun me() = server.user(CurrentUser.getSessionKey())

    protected fun messages(): List<Message> =
        ((activity.layoutBinding.list.adapter as HeaderViewListAdapter).wrappedAdapter as MessageAdapter).items

    /** Taps the drawer's entry [label] and answers the screen it started, of [type], running. */
    protected fun <T : Activity> openFromDrawer(label: Int, type: Class<T>): T {
        // The started screens are the app's, not one activity's: earlier ones go first.
        shadowOf(activity).clearNextStartedActivities()
        drawerEntry(label).performClick()
        return launch(type, shadowOf(activity).nextStartedActivity)
    }

    protected fun drawerEntry(label: Int): TextView {
        val navigation = activity.findViewById<android.view.ViewGroup>(R.id.navigation)
        return (0 until navigation.childCount).map { navigation.getChildAt(it) as TextView }
            .single { it.text == activity.getString(label) }
    }

    protected fun next() = activity.findViewById<View>(R.id.rightIcon).performClick()

    /** Answers the gender screen the presenter opened: [first], then picks [prefer] (a radio button) and confirms. */
    protected fun chooseInGenderScreen(prefer: Int, first: GenderSelectActivity.() -> Unit = {}): GenderSelectActivity {
        var request: org.robolectric.shadows.ShadowActivity.IntentForResult? = null
        waitFor { shadowOf(activity).nextStartedActivityForResult?.also { request = it } != null }
        val screen = launch(GenderSelectActivity::class.java, request!!.intent)
        // The user's points and free time have come from the server.
        waitFor { screen.findViewById<TextView>(R.id.tv_get_reward_ad).text.contains("P)") }
        screen.first()
        screen.findViewById<View>(prefer).performClick()
        screen.findViewById<View>(R.id.btn_ok).performClick()
        if (screen.isFinishing) shadowOf(activity).receiveResult(request!!.intent, shadowOf(screen).resultCode, null)
        return screen
    }

    /** From the screen: next, own gender MALE in the dialog, [prefer] in the gender screen, then the stranger asks too. */
    protected fun match(prefer: Int = R.id.rb_other) {
        next()
        waitFor { activity.supportFragmentManager.findFragmentByTag("GenderSelectDialog")?.view != null }
        activity.supportFragmentManager.findFragmentByTag("GenderSelectDialog")!!.requireView()
            .findViewById<View>(R.id.maleButton).performClick()
        chooseInGenderScreen(prefer)
        waitFor { activity.layoutBinding.loadingPanel.visibility == View.VISIBLE }
        assertEquals(200, stranger.connect("FEMALE"))
        waitFor { activity.layoutBinding.searchInput.isEnabled }
    }

    /** Answers the latest dialog's question yes. */
    protected fun confirmDialog() {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Taps the action [title] in the latest dialog's list (the app's ActionDialog). */
    protected fun chooseAction(title: Int) {
        val list = ShadowDialog.getLatestDialog().window!!.decorView
        waitFor { findText(list, activity.getString(title)) != null }
        findText(list, activity.getString(title))!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    protected fun findText(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findText(view.getChildAt(it), text) }
        else -> null
    }

    /** The [position]th row of a list, once it is laid out. */
    protected fun RecyclerView.row(position: Int): View {
        waitFor { findViewHolderForAdapterPosition(position) != null }
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Taps [label] in the list dialog [tag] that [screen] shows. */
    protected fun chooseFromList(screen: AppCompatActivity, tag: String, label: String) {
        waitFor { screen.supportFragmentManager.findFragmentByTag(tag)?.view != null }
        val list = findList(screen.supportFragmentManager.findFragmentByTag(tag)!!.requireView())!!
        val position = (0 until list.adapter.count).single { list.adapter.getItem(it) == label }
        list.performItemClick(null, position, position.toLong())
    }

    private fun findList(view: View): android.widget.ListView? = when (view) {
        is android.widget.ListView -> view
        is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findList(view.getChildAt(it)) }
        else -> null
    }
}
