/*
 * Lets the user search other users by nickname, lists the results with the matching parts of each
 * nickname shown in red, and shows how many searches and points remain. The flow starts in
 * onCreate, which sets up the nickname field and the bulk message button and loads the quota text.
 * On each submit, refresh asks provideRepository for matching users, puts in a new
 * OtherUserAdapter built from the same query, and then reloads the quota. Tapping a row opens an
 * action dialog that sends mail or adds a room. Every network call runs in lifecycleScope through
 * launchWithProgress.
 */
package kr.pelvara.common.friend

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.material.floatingactionbutton.FloatingActionButton
import app.chatting.BaseActivity
import core.ColorIds
import app.chatting.LayoutIds
import core.Menus
import app.chatting.StringIds
import app.chatting.ViewIds
import de.hdodenhof.circleimageview.CircleImageView
import dialog.DialogOptions
import app.common.RoomUtils
import app.common.TextFormatUtils.formatTimeAgo
import app.common.TextFormatUtils.getCountryName
import app.common.hideKeyboard
import app.common.launchWithProgress
import app.common.onTextChanged
import app.common.RepositoryProviderKt.provideRepository
import app.common.showKeyboardDelayed
import java.util.Locale
import kr.pelvara.common.gender.Gender
import kr.pelvara.common.message.BulkMessageActivity
import kr.pelvara.common.utils.getColor as getColorCompat
import mail.SendMailDialog
import dialog.ActionDialog

class FindOtherUserActivity : BaseActivity() {

    override fun onCreate(savedInstance: Bundle?) {
        super.onCreate(savedInstance)
        setContentView(LayoutIds.activityFindOtherUser)
        setTitle(StringIds.findOtherUser)
        // The layout manager is set once here, while refresh puts in a new adapter for each
        // search.
        findViewById<RecyclerView>(ViewIds.recyclerView).layoutManager = LinearLayoutManager(this)

        findViewById<EditText>(ViewIds.editTextNickname).showKeyboardDelayed()
        // Returning true consumes the IME action. Each submit runs a search and then reloads the
        // quota text, since a search may use up points.
        findViewById<EditText>(ViewIds.editTextNickname).setOnEditorActionListener { _, _, _ ->
            refresh()
            true
        }

        findViewById<FloatingActionButton>(ViewIds.floatingActionButton).setOnClickListener {
            // No extras are added to the intent, so BulkMessageActivity receives none of the
            // search results from here.
            startActivity(Intent(this, BulkMessageActivity::class.java))
        }

        // Whitespace is stripped from the nickname as it is typed
        findViewById<EditText>(ViewIds.editTextNickname).onTextChanged {
            // Removes every whitespace run, so "ab c\t" becomes "abc".
            val result = "\\s+".toRegex().replace(it, "")
            // The check ends the loop: setText fires this listener again, but the new text has no
            // whitespace, so it equals result and nothing more is set.
            if (it != result) {
                findViewById<EditText>(ViewIds.editTextNickname).setText(result)
                // setText moves the cursor, so it is put back at the end of the cleaned text.
                findViewById<EditText>(ViewIds.editTextNickname).setSelection(result.length)
            }
        }

        // Loads the quota text when the screen opens, before any search is made.
        setSearchDescription()
    }

    private fun refresh() {
        val search = findViewById<EditText>(ViewIds.editTextNickname).text.toString()
        // Whitespace is already stripped, so in practice only an empty field skips the request and
        // the quota reload.
        if (search.isBlank()) return

        lifecycleScope.launchWithProgress(this) {
            // If the body is null, the earlier adapter and the open keyboard both stay, but the
            // quota is still reloaded below.
            provideRepository().searchOtherUsers(search).body()?.let { list ->
                findViewById<RecyclerView>(ViewIds.recyclerView).adapter = OtherUserAdapter(list).apply {
                    buildHighlightTerms(search)
                }
                hideKeyboard(findViewById<EditText>(ViewIds.editTextNickname))
            }
            // Runs after every search request, whatever it returned, so the remaining count and
            // points reflect what this search used.
            setSearchDescription()
        }
    }

    private fun setSearchDescription() {
        lifecycleScope.launchWithProgress(this) {
            // With a null body the description container keeps whatever visibility the layout gave
            // it.
            provideRepository().getSearchProperty().body()?.let {
                findViewById<LinearLayout>(ViewIds.linearLayoutSearchDescription).visibility = View.VISIBLE
                // Premium users still see the container, but the quota text inside it is hidden.
                if (it.premium) {
                    findViewById<AppCompatTextView>(ViewIds.textViewSearchDescription).visibility = View.GONE
                } else {
                    // The order of the format arguments must match the placeholders in
                    // StringIds.searchDescription: hour, maxCount, remainCount, searchPoint,
                    // currentPoint.
                    findViewById<AppCompatTextView>(ViewIds.textViewSearchDescription).text = getString(StringIds.searchDescription, it.hour, it.maxCount, it.remainCount, it.searchPoint, it.currentPoint)
                }
            }
        }
    }

    inner class OtherUserAdapter(private val dataList: List<OtherUserDto>): RecyclerView.Adapter<OtherUserAdapter.OtherUserViewHolder>() {
        /**
         * Stays empty until buildHighlightTerms is called, and while empty no nickname is colored.
         */
        private val highlightTerms = mutableListOf<String>()

        // Every two-character piece of the query is highlighted in the nicknames
        fun buildHighlightTerms(query: String) {
            highlightTerms.clear()
            // A one-character query gives no terms, so nothing is highlighted.
            if (query.length < 2) return
            // The inclusive range stops at the last pair: for "abc" (length 3), i is 0 and 1,
            // which gives "ab" and "bc".
            for (i in 0..query.length - 2) {
                highlightTerms.add(query.substring(i, i + 2))
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OtherUserViewHolder {
            return OtherUserViewHolder(parent)
        }

        override fun onBindViewHolder(holder: OtherUserViewHolder, position: Int) {
            val user = dataList[position]
            holder.itemView.apply {
                // Rows are recycled, so every field is set again on each bind.
                findViewById<TextView>(ViewIds.textViewCountry).text = getCountryName(user.countryCode)
                findViewById<TextView>(ViewIds.textViewSignedAt).text = formatTimeAgo(user.signedAt)
                highlightMatches(findViewById<TextView>(ViewIds.textViewNickname), user.nickname)

                // Cancels any pending avatar load on a recycled view, so an earlier user's image
                // cannot land in this row.
                Glide.with(this@FindOtherUserActivity).clear(findViewById<CircleImageView>(ViewIds.imageViewAvatar))
                // Only FEMALE gets its own colors, and every other gender value uses the default
                // ones.
                findViewById<CircleImageView>(ViewIds.imageViewAvatar).borderColor = this@FindOtherUserActivity.getColorCompat(if (Gender.FEMALE == user.gender) ColorIds.femaleBorder else ColorIds.defaultBorder)
                findViewById<CircleImageView>(ViewIds.imageViewAvatar).setCircleBackgroundColor(this@FindOtherUserActivity.getColorCompat(if (Gender.FEMALE == user.gender) ColorIds.femaleBackground else ColorIds.defaultBackground))
                Glide.with(findViewById<CircleImageView>(ViewIds.imageViewAvatar))
                    .load(user.avatarLink)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(findViewById<CircleImageView>(ViewIds.imageViewAvatar))
                // The avatar gets no click listener of its own here, while the row's listener is
                // set below.
                findViewById<CircleImageView>(ViewIds.imageViewAvatar).setOnClickListener(null)

                setOnClickListener {
                    // Tapping anywhere on the row opens the menu, with the nickname as its title.
                    ActionDialog(this@FindOtherUserActivity, Menus.otherUser, title = user.nickname, onItemClick = {
                        if (it.itemId == ViewIds.actionSendMail) {
                            this@FindOtherUserActivity.lifecycleScope.launchWithProgress(this@FindOtherUserActivity) {
                                // The current user's profile is fetched before the mail dialog is
                                // shown, and a null body means no dialog appears.
                                provideRepository().getRanchatUser().body()?.let { myUser ->
                                    val sendMailDialog = SendMailDialog()
                                    sendMailDialog.userId = user.ranchatUserId
                                    sendMailDialog.ranchatUser = myUser
                                    supportFragmentManager.beginTransaction()
                                        .add(sendMailDialog, "SendMailDialog")
                                        .commit()
                                }
                            }
                        } else if (it.itemId == ViewIds.actionAddRoom) {
                            // Only the tapped user's id is passed to RoomUtils.addRoom.
                            RoomUtils.addRoom(this@FindOtherUserActivity, user.ranchatUserId)
                        }
                    }, options = DialogOptions()).show(this@FindOtherUserActivity)
                }
            }
        }

        override fun getItemCount(): Int = dataList.size

        private fun highlightMatches(textView: TextView, target: String) {
            // BufferType.SPANNABLE makes the TextView store a Spannable so that spans can be
            // added, and the safe cast returns early otherwise.
            textView.setText(target, TextView.BufferType.SPANNABLE)
            val spannable = textView.text as? Spannable ?: return

            for (term in highlightTerms) {
                // Uppercasing both strings makes the match ignore case, but only the first match
                // of each term is colored. For example, query "ab" and nickname "xAbab" give index
                // 1, so characters 1 to 2 turn red.
                val index = target.uppercase(Locale.getDefault()).indexOf(term.uppercase(Locale.getDefault()))
                if (index < 0) continue
                // Overlapping terms each add their own span: in "abc", "ab" colors 0 to 2 and "bc"
                // colors 1 to 3, so all three characters are red.
                spannable.setSpan(
                    ForegroundColorSpan(Color.RED),
                    index,
                    index + term.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }

        /**
         * The view is inflated with attachToRoot false because RecyclerView attaches the item view
         * itself.
         */
        inner class OtherUserViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(LayoutIds.itemOtherUser, parent, false))
    }

}
