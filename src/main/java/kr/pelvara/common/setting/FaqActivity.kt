/*
 * Shows a list of FAQ entries fetched from the repository, where tapping a row shows or hides its
 * answer, and a button opens a feedback dialog. onCreate first gives the RecyclerView its layout
 * manager and spacing decoration, then loads the FAQs in a lifecycle-bound coroutine with a
 * progress indicator. The adapter is attached only after data arrives. The inner adapter keeps one
 * open/closed flag per item, so expansion survives row recycling but is lost whenever a new
 * adapter is built.
 */
package kr.pelvara.common.setting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chatting.BaseActivity
import app.R
import app.common.DisplayUtils
import app.common.launchWithProgress
import app.common.RepositoryProviderKt.provideRepository
import app.feedback.FeedbackDialog
import app.feedback.GridSpacingDecoration
import app.http.data

class FaqActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_faq)
        setTitle(R.string.title_faq)

        findViewById<RecyclerView>(R.id.recycler_faq).apply {
            layoutManager = LinearLayoutManager(this@FaqActivity)
            addItemDecoration(GridSpacingDecoration(0, DisplayUtils.dpToPx(1)))
        }

        // Runs on lifecycleScope, so the request is cancelled if the activity is destroyed before
        // it finishes.
        lifecycleScope.launchWithProgress(this) {
            val result = provideRepository().getFaqs()

            // When data is null no adapter is set, and the list stays empty with no message.
            result.data?.let {
                findViewById<RecyclerView>(R.id.recycler_faq).adapter = FaqAdapter(it)
            }
        }

        findViewById<Button>(R.id.how_to_use).setOnClickListener {
            // Each tap commits a new FeedbackDialog fragment under the same tag.
            supportFragmentManager.beginTransaction().add(FeedbackDialog(), "FeedbackDialog").commit()
        }
    }

    /**
     * The item list is fixed at construction and expanded is sized from it, so one position
     * indexes both.
     */
    inner class FaqAdapter(private val items: List<FaqDto>) : RecyclerView.Adapter<FaqAdapter.FaqViewHolder>() {
        /** Which FAQs are open: the flag stays with the item, whichever row shows it. */
        private val expanded = BooleanArray(items.size)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FaqViewHolder = FaqViewHolder(parent)
        override fun getItemCount(): Int = items.size

        override fun onBindViewHolder(holder: FaqViewHolder, position: Int) {
            val faq = items[position]
            with(holder.itemView) {
                findViewById<TextView>(R.id.question).text = faq.title
                findViewById<TextView>(R.id.description).text = faq.content
                // Holders are reused across rows, so every bind resets the text, visibility and
                // icon from the item's flag.
                findViewById<TextView>(R.id.description).visibility = if (expanded[position]) View.VISIBLE else View.GONE
                findViewById<ImageView>(R.id.expand).setImageResource(if (expanded[position]) R.drawable.baseline_expand_more_24 else R.drawable.baseline_expand_less_24)
                // Expand or collapse the answer
                findViewById<RelativeLayout>(R.id.container).setOnClickListener {
                    // The listener captures the bind-time position; it flips that item's flag and
                    // updates this row's views directly, without notifying the adapter.
                    expanded[position] = !expanded[position]
                    findViewById<TextView>(R.id.description).visibility = if (expanded[position]) View.VISIBLE else View.GONE
                    findViewById<ImageView>(R.id.expand).setImageResource(if (expanded[position]) R.drawable.baseline_expand_more_24 else R.drawable.baseline_expand_less_24)
                }
            }
        }

        /**
         * attachToRoot is false because RecyclerView adds the inflated row to the parent itself.
         */
        inner class FaqViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.view_faq_item, parent, false))
    }
}
