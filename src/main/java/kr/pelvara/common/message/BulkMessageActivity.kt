/*
 * A screen for sending one message to many users at once, paid for with points. The user picks a
 * gender, a count of 10, 30 or 50, and a target. onCreate wires the radio buttons and the send
 * button, then calls loadPoints. loadPoints fetches the per-message price and the user's balance
 * into two fields, then refreshes the required-point text. showRequiredPointText and
 * sendBulkMessage both read those fields and the count selection, and a successful send calls
 * loadPoints again to refresh the balance.
 */
package kr.pelvara.common.message

import android.graphics.drawable.StateListDrawable
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import app.chatting.BaseActivity
import app.chatting.LayoutIds
import app.chatting.StringIds
import app.chatting.ViewIds
import app.common.launchWithProgress
import app.common.RepositoryProviderKt.provideRepository
import info.hoang8f.android.segmented.SegmentedGroup
import kr.pelvara.common.gender.Gender
import kr.pelvara.common.utils.showToast

class BulkMessageActivity : BaseActivity() {
    /**
     * Points charged per message, set by loadPoints; until a non-null response arrives it stays 0,
     * so every required total computes to 0.
     */
    private var bulkMessagePrice = 0
    /**
     * The user's point balance, overwritten on each loadPoints call that gets a non-null user.
     */
    private var userPoint = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activity_bulk_message)
        title = getString(StringIds.bulk_message)

        // The fetch runs asynchronously, so a count clicked before it finishes shows the old field
        // values until loadPoints recomputes the text.
        loadPoints()

        // 라디오 버튼 기본 마커 제거
        listOf(
            findViewById<RadioButton>(ViewIds.radio_male),
            findViewById<RadioButton>(ViewIds.radio_female),
            findViewById<RadioButton>(ViewIds.radio_count_10),
            findViewById<RadioButton>(ViewIds.radio_count_30),
            findViewById<RadioButton>(ViewIds.radio_count_50),
            findViewById<RadioButton>(ViewIds.radio_target_all),
            findViewById<RadioButton>(ViewIds.radio_target_other),
        ).forEach { radio ->
            radio.buttonDrawable = StateListDrawable()
        }

        // 단수 선택 시 가격 표시
        listOf(
            findViewById<RadioButton>(ViewIds.radio_count_10),
            findViewById<RadioButton>(ViewIds.radio_count_30),
            findViewById<RadioButton>(ViewIds.radio_count_50),
        ).forEach { radio ->
            radio.setOnClickListener { showRequiredPointText() }
        }

        findViewById<Button>(ViewIds.button_send).setOnClickListener { sendBulkMessage() }
    }

    private fun loadPoints() {
        lifecycleScope.launchWithProgress(this) {
            // Each field keeps its previous value when its response body is null, so a failed
            // fetch leaves the last known price or balance in place.
            val pointProperty = provideRepository().getPointProperty().body()
            if (pointProperty != null) {
                bulkMessagePrice = pointProperty.bulkMessagePrice
            }
            val ranchatUser = provideRepository().getRanchatUser().body()
            if (ranchatUser != null) {
                userPoint = ranchatUser.point
            }
            // Runs only after both requests, so the text reflects both fetched values; with no
            // count checked, the count and the total are both 0.
            showRequiredPointText()
        }
    }

    private fun showRequiredPointText() {
        val selectedId = findViewById<SegmentedGroup>(ViewIds.segmented_count).checkedRadioButtonId
        val count = when (selectedId) {
            ViewIds.radio_count_10 -> 10
            ViewIds.radio_count_30 -> 30
            ViewIds.radio_count_50 -> 50
            else -> 0
        }
        // For example, 30 selected at a price of 5 gives 150, which is formatted together with the
        // current balance.
        val required = count * bulkMessagePrice
        val format = getString(StringIds.need_bulk_message_point)
        findViewById<TextView>(ViewIds.text_view_required_point).text = String.format(format, required, userPoint)
        findViewById<TextView>(ViewIds.text_view_required_point).visibility = View.VISIBLE
    }

    private fun sendBulkMessage() {
        val selectedGenderId = findViewById<SegmentedGroup>(ViewIds.segmented_gender).checkedRadioButtonId
        val selectedTargetId = findViewById<SegmentedGroup>(ViewIds.segmented_target).checkedRadioButtonId
        val selectedCountId = findViewById<SegmentedGroup>(ViewIds.segmented_count).checkedRadioButtonId

        // A RadioGroup reports -1 as the checked id when nothing in it is selected.
        if (selectedGenderId == -1 || selectedTargetId == -1 || selectedCountId == -1) {
            Toast.makeText(this, getString(StringIds.select_all_options), Toast.LENGTH_SHORT).show()
            return
        }

        val count = when (selectedCountId) {
            ViewIds.radio_count_10 -> 10
            ViewIds.radio_count_30 -> 30
            ViewIds.radio_count_50 -> 50
            else -> 0
        }
        // Uses the same count times price rule as the displayed text; for example, 50 at a price
        // of 5 needs 250, so a balance of 200 stops here.
        if (count * bulkMessagePrice > userPoint) {
            Toast.makeText(this, getString(StringIds.not_enough_point), Toast.LENGTH_SHORT).show()
            return
        }

        val contents = findViewById<EditText>(ViewIds.edit_text_message).text.toString()
        if (contents.isBlank()) {
            Toast.makeText(this, getString(StringIds.input_message_content), Toast.LENGTH_SHORT).show()
            return
        }

        // Any gender id other than male maps to FEMALE, and any target other than all gives isAll
        // false.
        val gender = if (selectedGenderId == ViewIds.radio_male) Gender.MALE else Gender.FEMALE
        val isAll = selectedTargetId == ViewIds.radio_target_all
        val form = MessageBulkForm(gender, count, isAll, contents)

        lifecycleScope.launchWithProgress(this) {
            val usernames = provideRepository().sendBulkMessages(form).body()
            if (usernames != null) {
                // Shows the number of returned usernames and lists them one per line, then reloads
                // points so the new balance is displayed; a null body shows nothing.
                this@BulkMessageActivity.showToast(String.format(getString(StringIds.success_bulk_message), usernames.size, usernames.joinToString("\n")))
                loadPoints()
            }
        }
    }
}
