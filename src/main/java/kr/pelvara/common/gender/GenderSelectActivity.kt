/*
 * Lets the user pick a preferred gender and a language, and earn points from a rewarded ad, before
 * closing with RESULT_OK. The choices live in Preferences: onCreate and loadLanguageCode read them
 * back, and the click handlers write them. Each onResume fetches the user from the repository and
 * stores the points. While the server reports free seconds, it also runs a one-second countdown
 * job that onPause cancels. onConfirmClick checks that job and the points to decide whether the
 * screen may close.
 */
package kr.pelvara.common.gender

import android.app.Activity
import android.os.Bundle
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.lifecycleScope
import app.chatting.BaseActivity
import app.R
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.google.android.gms.ads.rewarded.ServerSideVerificationOptions
import app.common.Preferences
import app.common.TextFormatUtils.getLanguageName as getDisplayLanguage
import app.common.launchWithProgress
import app.common.RepositoryProviderKt.provideRepository
import app.common.showDialog
import app.feedback.ListDialogFragment
import common.install.CurrentUser
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kr.pelvara.common.ad.AdmobImpressionLevelRevenueRequest
import kr.pelvara.common.utils.openPayment
import kr.pelvara.common.utils.showLoadingDialog
import kr.pelvara.common.utils.showToast
import java.text.NumberFormat
import java.util.Comparator

class GenderSelectActivity : BaseActivity() {

    /**
     * Enabled language codes from the server, filled on the first successful fetch so later clicks
     * open the dialog without a request.
     */
    private var languageList: List<String>? = null
    /**
     * Holds the female, male and other buttons in that order; each button's tag must be a non-null
     * String naming a Gender constant.
     */
    private lateinit var radioButtons: List<AppCompatRadioButton>
    /**
     * Set only while free time is counting down; onConfirmClick treats a job that exists and is
     * not cancelled as free time still running.
     */
    private var countdownJob: Job? = null
    private var elapsedSeconds = 0
    private var selectedGender: Gender = Gender.UNKNOWN
    /**
     * Latest point balance from onResume; onConfirmClick compares it against 10.
     */
    private var points = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gender_select)

        radioButtons = listOf(
            findViewById(R.id.rb_female),
            findViewById(R.id.rb_male),
            findViewById(R.id.rb_other)
        )
        // Gender.valueOf throws unless the stored string is exactly a Gender constant name, so
        // only enum names may be written under this key.
        val savedGender = Preferences.getString("last.perfer.gender", Gender.UNKNOWN.name)
        selectedGender = Gender.valueOf(savedGender)
        radioButtons.forEach { button ->
            val genderName = button.tag as String
            // Restores the saved choice; with UNKNOWN stored, no button matches and none starts
            // checked.
            button.isChecked = genderName == selectedGender.name
            button.setOnClickListener { onGenderSelected(it) }
        }

        findViewById<CheckBox>(R.id.cb_do_not_ask_gender).setOnCheckedChangeListener { button, isChecked ->
            onDoNotAskChanged(button, isChecked)
        }
        findViewById<AppCompatButton>(R.id.btn_help).setOnClickListener {
            onHelpClick(it)
        }

        loadLanguageCode()

        setupRewardButton()

        findViewById<AppCompatButton>(R.id.btn_ok).setOnClickListener {
            onConfirmClick(it)
        }
    }

    private fun loadLanguageCode() {
        // Shows the cached code at once so the label is not blank while the request runs; the
        // server value overwrites it when it arrives.
        Preferences.getString("priority.select.language", null)?.let {
            findViewById<AppCompatTextView>(R.id.tv_language).text = getDisplayLanguage(it)
        }
        lifecycleScope.launch {
            val response = provideRepository().getMyCountry()
            // A null body (failed response) leaves the cached label and preference untouched.
            response.body()?.let {
                val languageName = getDisplayLanguage(it.languageCode)
                findViewById<AppCompatTextView>(R.id.tv_language).text = languageName
                Preferences.putString("priority.select.language", it.languageCode)
            }
        }
        findViewById<AppCompatTextView>(R.id.tv_language).setOnClickListener {
            onLanguageClick(it)
        }
    }

    private fun onLanguageClick(view: View) {
        // The early return skips the network once the list is cached; if a fetch yields no body,
        // languageList stays null and the next click tries again.
        languageList?.let {
            showLanguageDialog(it)
            return
        }
        lifecycleScope.launchWithProgress(this) {
            val response = provideRepository().getEnableLanguages()
            response.body()?.let {
                languageList = it
                showLanguageDialog(it)
            }
        }
    }

    /**
     * Orders codes by their display names rather than by the codes themselves, so the dialog lists
     * languages in the order the user reads them.
     */
    class LanguageNameComparator : Comparator<String> {
        override fun compare(lhs: String, rhs: String): Int {
            val lhsName = getDisplayLanguage(lhs)
            val rhsName = getDisplayLanguage(rhs)
            return compareValues(lhsName, rhsName)
        }
    }

    /**
     * Passed to the dialog as the label function, so the items stay language codes while the user
     * sees display names.
     */
    object LanguageDisplayNameMapper : (String) -> String {
        override fun invoke(code: String): String {
            return getDisplayLanguage(code)
        }
    }

    private fun showLanguageDialog(list: List<String>) {
        val options = list.sortedWith(LanguageNameComparator())
        val dialog = ListDialogFragment(options,
            null, null, { item, index ->
                Preferences.putString("priority.select.language", item)
                when (item) {
                    else -> {
                        findViewById<AppCompatTextView>(R.id.tv_language)?.text =
                            getDisplayLanguage(item)
                    }
                }
            },
            LanguageDisplayNameMapper
        )
        showDialog(this, dialog, "selectLanguageDialog")
    }

    private fun setupRewardButton() {
        findViewById<AppCompatTextView>(R.id.tv_get_reward_ad).setOnClickListener {
            loadRewardAd(it)
        }
    }

    private fun loadRewardAd(view: View) {
        // Every load callback below dismisses this dialog first, whether the ad loaded or failed.
        val dialog = showLoadingDialog(false)
        RewardedAd.load(
            this,
            getString(R.string.TEST_ADMOB_REWARD_AD_UNIT),
            AdRequest.Builder().build(),
            object : RewardedAdLoadCallback() {
                override fun onAdLoaded(rewardedAd: RewardedAd) {
                    dialog.dismiss()
                    // Each paid impression is reported to the repository with its precision,
                    // currency and micros value, tagged as a reward ad.
                    rewardedAd.setOnPaidEventListener { adValue ->
                        lifecycleScope.launchWhenCreated {
                            val request = AdmobImpressionLevelRevenueRequest(
                                adValue.precisionType,
                                adValue.currencyCode,
                                adValue.valueMicros,
                                "reward_ad"
                            )
                            provideRepository().uploadAdmobImpressionLevelRevenue(request)
                        }
                    }
                    // Joins the user id and a string resource with a hyphen as custom data for the
                    // ad network's server-side reward verification.
                    val serverSideVerificationOptions = ServerSideVerificationOptions.Builder()
                        .setCustomData("${CurrentUser.getUserId()}-${getString(R.string.FIREBASE_DATABASE_URL)}")
                        .build()
                    rewardedAd.setServerSideVerificationOptions(serverSideVerificationOptions)
                    // The reward callback is empty; the updated balance is shown when onResume
                    // fetches the user again.
                    rewardedAd.show(this@GenderSelectActivity) { }
                }

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    dialog.dismiss()

                    when (adError.code) {
                        // These codes point to request or setup problems, so they are reported to
                        // the server before the generic toast; the other branches only show a
                        // toast.
                        AdRequest.ERROR_CODE_INTERNAL_ERROR, AdRequest.ERROR_CODE_INVALID_REQUEST,
                        AdRequest.ERROR_CODE_APP_ID_MISSING, AdRequest.ERROR_CODE_REQUEST_ID_MISMATCH,
                        AdRequest.ERROR_CODE_INVALID_AD_STRING -> {
                            lifecycleScope.launchWhenCreated {
                                val data = mapOf(
                                    Pair("type", "admob reward"),
                                    Pair("code", adError.code.toString()),
                                    Pair("message", adError.message),
                                    Pair("domain", adError.domain)
                                )
                                provideRepository().reportError(data)
                            }
                            showToast(getString(R.string.AD_FAILED_REWARD))
                        }

                        AdRequest.ERROR_CODE_NETWORK_ERROR -> {
                            showToast(getString(R.string.ERROR_ERROR_NETWORK))
                        }

                        AdRequest.ERROR_CODE_NO_FILL, AdRequest.ERROR_CODE_MEDIATION_NO_FILL -> {
                            showToast(getString(R.string.AD_NO_FILL))
                        }

                        else -> {
                            showToast(getString(R.string.AD_FAILED_REWARD))
                        }
                    }
                }
            }
        )
    }

    private fun onGenderSelected(view: View) {
        // Exclusivity is kept by hand: all three buttons are cleared, then only the clicked one is
        // checked.
        radioButtons.forEach { it.isChecked = false }
        val button = view as AppCompatRadioButton
        button.isChecked = true
        selectedGender = Gender.valueOf(button.tag as String)
        // Persisted on every click so the next onCreate restores this choice.
        Preferences.putString("last.perfer.gender", selectedGender.name)
    }

    private fun onDoNotAskChanged(buttonView: CompoundButton, isChecked: Boolean) {
        if (isChecked) {
            showToast(R.string.GENDER_DONT_ASK)
        }
        // Stored on both check and uncheck; the toast appears only when checking.
        Preferences.putBoolean("do.not.ask.gender", isChecked)
    }

    private fun onHelpClick(view: View) {
        openPayment()
    }

    private fun onConfirmClick(view: View) {
        // Comparing with false also handles a null job: with no countdown started, null == false
        // is false and the point check runs. A running countdown closes the screen without that
        // check.
        if (countdownJob?.isCancelled == false) {
            setResult(Activity.RESULT_OK)
            finish()
            return
        }
        // Example: with MALE chosen and 9 points, a toast shows and the screen stays open; with
        // UNKNOWN, it closes whatever the balance.
        if (selectedGender != Gender.UNKNOWN && points < 10) {
            showToast(R.string.POINT_LACK)
            return
        }
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so points, the reward link and free time are refreshed after
        // returning from the ad or the payment screen.
        lifecycleScope.launchWhenStarted {
            val response = provideRepository().getRanchatUser()
            response.body()?.let { user ->
                findViewById<AppCompatTextView>(R.id.tv_get_reward_ad).visibility =
                    if (user.viewAd) View.VISIBLE else View.INVISIBLE
                val reward = getString(R.string.VIEW_AD) + " (${user.admobReward}P) >"
                val content = SpannableString(reward)
                // Underlines the whole label, from index 0 to its length, so it reads as a link.
                content.setSpan(UnderlineSpan(), 0, content.length, 0)
                findViewById<AppCompatTextView>(R.id.tv_get_reward_ad).text = content
                points = user.point
                updateRewardVisibility(user.freeUntilSeconds > 0)

                if (user.freeUntilSeconds > 0) {
                    findViewById<AppCompatTextView>(R.id.tv_time).text =
                        String.format(getString(R.string.gender_select_remain_seconds), NumberFormat.getInstance().format(user.freeUntilSeconds))
                    // Resetting the counter matters because onPause cancelled the previous job;
                    // this job starts again from the fresh server value.
                    elapsedSeconds = 0
                    countdownJob = lifecycleScope.launch {
                        delay(1000)
                        while (true) {
                            // elapsedSeconds starts again at 0 above: each resume counts down
                            // from the server's fresh value. With freeUntilSeconds = 3 the label shows 3,
                            // 2, 1, 0, and the next tick reaches 0 and ends free time.
                            val value = user.freeUntilSeconds - elapsedSeconds
                            if (value <= 0) {
                                // The job cancels itself, but cancellation only takes effect at
                                // the next suspension point, so the view updates below still run
                                // before break. Cancelling also makes onConfirmClick stop treating
                                // free time as active.
                                countdownJob?.cancel()
                                updateRewardVisibility(false)
                                findViewById<AppCompatTextView>(R.id.tv_point).text =
                                    NumberFormat.getInstance().format(points)
                                break
                            } else {
                                findViewById<AppCompatTextView>(R.id.tv_time).text =
                                    String.format(
                                        getString(R.string.gender_select_remain_seconds),
                                        NumberFormat.getInstance().format(user.freeUntilSeconds - ++elapsedSeconds)
                                    )
                                delay(1000)
                            }
                        }
                    }
                } else {
                    // The point total is shown only outside free time; during a countdown, it
                    // appears when the countdown ends.
                    findViewById<AppCompatTextView>(R.id.tv_point).text =
                        NumberFormat.getInstance().format(points)
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Stops the countdown while the screen is not in front; this also means onConfirmClick no
        // longer treats free time as running.
        countdownJob?.cancel()
    }

    /**
     * Free time shows the timer and hides the ad explanation and point row; otherwise the reverse.
     */
    private fun updateRewardVisibility(isFreeTime: Boolean) {
        findViewById<AppCompatTextView>(R.id.tv_time).visibility =
            if (isFreeTime) View.VISIBLE else View.GONE
        findViewById<AppCompatTextView>(R.id.tv_award_ad_explain).visibility =
            if (isFreeTime) View.GONE else View.VISIBLE
        findViewById<LinearLayoutCompat>(R.id.ll_point).visibility =
            if (isFreeTime) View.GONE else View.VISIBLE
    }
}
