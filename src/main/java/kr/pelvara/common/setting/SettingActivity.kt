/*
 * Builds the settings screen and wires every control on it. The alarm, random search and room
 * auto-accept switches are loaded from the repository's user record and send each change back
 * through a repository update call under a progress indicator. The gender-prompt, vibration, dark
 * mode and send-by-enter switches live only in Preferences and flip their stored value on each
 * change. The flag showingServerState links the two halves: it is raised while the server's values
 * are being shown so that the switch listeners do not echo them back as updates. The remaining
 * rows pick a language, delete the account or open other screens.
 */
package kr.pelvara.common.setting

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.app.ActivityCompat
import androidx.lifecycle.lifecycleScope
import com.google.android.material.switchmaterial.SwitchMaterial
import kotlinx.coroutines.launch
import app.chatting.BaseActivity
import app.R
import app.common.TextFormatUtils
import app.common.Preferences
import app.common.ThemeMode
import app.common.ThemeUtils
import app.common.isGalaxyPackage
import app.common.isOneStorePackage
import app.common.launchWithProgress
import app.common.RepositoryProviderKt.provideRepository
import app.common.showDialog as showDialogFragment
import app.dialog.DeleteAccountDialog
import app.eventbus.EventBus
import app.events.ThemeChangedEvent
import app.feedback.SimpleListDialogFragment
import kr.pelvara.common.avatar.AvatarSelectActivity
import kr.pelvara.common.friend.BlockedUserActivity
import kr.pelvara.common.friend.ReportedUserActivity
import kr.pelvara.common.setting.premium.AutoGreetingMessageActivity
import kr.pelvara.common.setting.premium.PremiumSubscriptionActivity
import kr.pelvara.common.utils.getVersionName
import kr.pelvara.common.utils.openEula
import kr.pelvara.common.utils.openPayment
import kr.pelvara.common.utils.openPrivacyPolicy
import kr.pelvara.common.utils.showToast
import app.http.data

class SettingActivity : BaseActivity() {
	/** Set while the server's switches are shown, so that showing them writes nothing back. */
	private var showingServerState = false

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		setContentView(R.layout.activity_setting)
		setTitle(R.string.settings)
		// The user fetch suspends on the repository call, so its result can arrive after the
		// listeners below are already attached; that is why the flag is needed here.
		lifecycleScope.launchWhenCreated {
			provideRepository().getRanchatUser().data?.let {
				// setChecked fires the attached OnCheckedChangeListener whenever the state
				// changes, so the flag must be raised before the three calls and cleared after
				// them. If data is null, nothing is changed and the switches keep their layout
				// defaults.
				showingServerState = true
				findViewById<SwitchMaterial>(R.id.viewUseAlarm).setChecked(it.useAlarm)
				findViewById<SwitchMaterial>(R.id.viewRandomSearch).setChecked(it.useSearch)
				findViewById<SwitchMaterial>(R.id.viewUseAllowRoomAccept).setChecked(it.useAllowRoomAccept)
				showingServerState = false
			}
		}
		findViewById<SwitchMaterial>(R.id.viewDoNotAskGender).setChecked(
                Preferences.getBoolean("do.not.ask.gender", false)
        )
		findViewById<SwitchMaterial>(R.id.viewDoNotVibration).setChecked(
                Preferences.getBoolean("do.not.vibration", false)
        )
		// On only when the stored mode is exactly "DARK"; a missing key falls back to "LIGHT" and
		// shows the switch off.
		findViewById<SwitchMaterial>(R.id.viewDarkMode).setChecked(
                "DARK" == Preferences.getString(
                        "theme.mode",
                        "LIGHT"
                )
        )
		findViewById<SwitchMaterial>(R.id.viewSendByEnter).setChecked(
                Preferences.getBoolean("send.by.enter", false)
        )
		// The cached language code is shown at once. The coroutine below then replaces it with the
		// server's country language and caches that code; if the server returns no data, the
		// cached name stays.
		var priorityLanguage = Preferences.getString("priority.select.language", null)
		if (priorityLanguage != null) {
			priorityLanguage = TextFormatUtils.getLanguageName(priorityLanguage)
			findViewById<TextView>(R.id.viewMySelectedLanguage).setText(priorityLanguage)
		}
		lifecycleScope.launch {
			provideRepository().getMyCountry().data?.let {
				val languageName = TextFormatUtils.getLanguageName(it.languageCode)
				findViewById<TextView>(R.id.viewMySelectedLanguage).text = languageName
				Preferences.putString("priority.select.language", it.languageCode)
			}
		}

		findViewById<TextView>(R.id.viewVersion).text =
				"${getString(R.string.version)} (${getVersionName()})"

		findViewById<RelativeLayout>(R.id.viewCountryDialog).setOnClickListener { v ->
			lifecycleScope.launchWithProgress(this) {
				// Codes are sorted by their display name rather than by the code itself, so the
				// list reads alphabetically in the shown names.
				provideRepository().getEnableLanguages().data?.let { languages ->
					val sorted = languages.sortedBy { code -> TextFormatUtils.getLanguageName(code)}
					showDialogFragment(this@SettingActivity,
							SimpleListDialogFragment(
									sorted, null, null,
									{ code, _ ->
										Preferences.putString("priority.select.language", code)
										// The chosen code is saved only to Preferences; this
										// callback makes no repository call.
										findViewById<TextView>(R.id.viewMySelectedLanguage).text = TextFormatUtils.getLanguageName(code)
									},
									{ code -> TextFormatUtils.getLanguageName(code) }
							), "selectLanguageDialog")
				}
			}
		}
		//푸시
		findViewById<SwitchMaterial>(R.id.viewUseAlarm).setOnCheckedChangeListener { v, bo ->
			if (showingServerState) return@setOnCheckedChangeListener
			// Sends the switch's current isChecked value, which is the same as the listener's bo
			// argument.
			lifecycleScope.launchWithProgress(this) {
				provideRepository().updateUseAlarm(findViewById<SwitchMaterial>(R.id.viewUseAlarm).isChecked())
			}
		}

		//검색
		findViewById<SwitchMaterial>(R.id.viewRandomSearch).setOnCheckedChangeListener { v, bo ->
			if (showingServerState) return@setOnCheckedChangeListener
			lifecycleScope.launchWithProgress(this) {
				provideRepository().updateUseSearch(findViewById<SwitchMaterial>(R.id.viewRandomSearch).isChecked())
			}
		}

		//자동수락
		findViewById<SwitchMaterial>(R.id.viewUseAllowRoomAccept).setOnCheckedChangeListener { v, bo ->
			if (showingServerState) return@setOnCheckedChangeListener
			lifecycleScope.launchWithProgress(this) {
				provideRepository().updateUseAllowRoomAccept(findViewById<SwitchMaterial>(R.id.viewUseAllowRoomAccept).isChecked())
			}
		}

		//성별묻지않기
		findViewById<SwitchMaterial>(R.id.viewDoNotAskGender).setOnCheckedChangeListener { view, isChecked ->
			val toggle = !Preferences.getBoolean("do.not.ask.gender", false)
			findViewById<SwitchMaterial>(R.id.viewDoNotAskGender).setChecked(toggle)
			Preferences.putBoolean("do.not.ask.gender", toggle)
		}

		//진동
		findViewById<SwitchMaterial>(R.id.viewDoNotVibration).setOnCheckedChangeListener { view, isChecked ->
			val toggle = !Preferences.getBoolean("do.not.vibration", false)
			findViewById<SwitchMaterial>(R.id.viewDoNotVibration).setChecked(toggle)
			Preferences.putBoolean("do.not.vibration", toggle)
		}

		findViewById<SwitchMaterial>(R.id.viewDarkMode).setOnCheckedChangeListener { view, isChecked ->
			val toggle = "LIGHT" == Preferences.getString("theme.mode", "LIGHT")
			findViewById<SwitchMaterial>(R.id.viewDarkMode).setChecked(toggle)
			val mode = if (toggle) ThemeMode.DARK else ThemeMode.LIGHT
			Preferences.putString("theme.mode", mode.name)
			ThemeUtils.applyTheme(mode)
			// The ThemeChangedEvent lets other subscribers of the EventBus react to the new mode
			// after it has been stored and applied.
			EventBus.getInstance().post(ThemeChangedEvent())
		}

		findViewById<SwitchMaterial>(R.id.viewSendByEnter).setOnCheckedChangeListener { view, isChecked ->
			val afterEnter = !Preferences.getBoolean("send.by.enter", false)
			view.isChecked = afterEnter
			Preferences.putBoolean("send.by.enter", afterEnter)
		}

		findViewById<TextView>(R.id.viewBlockedUserList).setOnClickListener { v ->
			startActivity(Intent(this@SettingActivity, BlockedUserActivity::class.java))
		}

		findViewById<TextView>(R.id.viewDeleteAccount).setOnClickListener { v ->
			val dialog =  DeleteAccountDialog()
			// The confirm callback receives the user's choice, and deletion runs only when it is
			// true.
			dialog.setOnConfirm { confirmed ->
				if(confirmed) {
					// The coroutine runs in the dialog's lifecycleScope, so it is cancelled if the
					// dialog's lifecycle is destroyed before the call returns.
					dialog.lifecycleScope.launchWithProgress(this) {
						provideRepository().deleteRanchatUser().data?.let {
							showToast(R.string.setting_account_delete_ok)
							// Only after the server returns data: the toast is shown, then this
							// activity and the ones below it in the same task are finished.
							ActivityCompat.finishAffinity(this@SettingActivity)
						}
					}
				}
			}
			supportFragmentManager.beginTransaction()
				.add(dialog, "deleteAccountDialog")
				.commit()
		}

		findViewById<TextView>(R.id.viewMyReportedHistoryList).setOnClickListener { v ->
			startActivity(Intent(this@SettingActivity, ReportedUserActivity::class.java))
		}

		findViewById<TextView>(R.id.viewPrivacyPolicy).setOnClickListener { v ->
			openPrivacyPolicy()
		}

		findViewById<TextView>(R.id.viewTermsOfService).setOnClickListener { v ->
			openEula()
		}

		findViewById<TextView>(R.id.viewAutoGreetingMessageSetting).setOnClickListener { v ->
			lifecycleScope.launchWithProgress(this) {
				// Premium status is fetched fresh on each tap instead of being cached from the
				// earlier user load.
				provideRepository().getRanchatUser().data?.let {
					if (it.premium) {
						startActivity(Intent(this@SettingActivity, AutoGreetingMessageActivity::class.java))
					} else {
						// Users without premium see the notice and are sent to the payment flow
						// rather than to the greeting screen.
						showToast(getString(R.string.only_premium))
						openPayment()
					}
				}
			}
		}

		findViewById<TextView>(R.id.viewUpgrade).setOnClickListener { v ->
			startActivity(Intent(this@SettingActivity, PremiumSubscriptionActivity::class.java))
		}

		findViewById<RelativeLayout>(R.id.viewConnectIntro).setOnClickListener { view -> }

		findViewById<RelativeLayout>(R.id.viewLetMatchingStart).setOnClickListener { view -> }

		findViewById<RelativeLayout>(R.id.viewPaymentNotice).setOnClickListener { view -> }

		findViewById<RelativeLayout>(R.id.viewMoneyLeakNotice).setOnClickListener { view -> }

		findViewById<TextView>(R.id.viewVersion).setOnClickListener { v -> }

		findViewById<RelativeLayout>(R.id.viewTermsOfServiceRow).setOnClickListener { view -> }

		findViewById<RelativeLayout>(R.id.viewPrivacyPolicyRow).setOnClickListener { view -> }

		findViewById<RelativeLayout>(R.id.viewMyFilling).setOnClickListener { v ->
			startActivity(Intent(this@SettingActivity, AvatarSelectActivity::class.java))
		}

		// 프리미엄 메뉴 감춤
		if(isOneStorePackage(this) || isGalaxyPackage(this)) {
			// The premium section is removed from the layout when either package check matches
			// this app.
			findViewById<LinearLayoutCompat>(R.id.viewPremium).visibility = View.GONE
		}
	}
}
