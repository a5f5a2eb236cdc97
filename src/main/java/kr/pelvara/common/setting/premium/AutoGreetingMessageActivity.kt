/*
 * Lists the stored auto-greeting messages and lets the user add one through a dialog, delete one
 * by tapping it, and turn auto greetings on or off. refresh() reads all messages from the greeting
 * DAO and installs a new adapter; both adding and deleting call it afterwards. The switch state is
 * saved as the boolean preference "auto.greeting.message". Adding a message also turns the switch
 * on, which saves the preference through the switch's listener.
 */
package kr.pelvara.common.setting.premium

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chatting.BaseActivity
import app.R
import app.common.DisplayUtils
import app.common.Preferences
import app.dialog.AddAutoGreetingDialog
import app.feedback.GridSpacingDecoration
import app.greeting.GreetingMessage
import app.greeting.deleteMessage
import app.greeting.listAll
import com.google.android.material.floatingactionbutton.FloatingActionButton
import common.install.AppContext
import kr.pelvara.common.utils.getGreetingDao

class AutoGreetingMessageActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_auto_greeting_message)
        setTitle(R.string.title_auto_greeting)

        findViewById<RecyclerView>(R.id.recycler_auto_greeting).apply {
            layoutManager = LinearLayoutManager(this@AutoGreetingMessageActivity)
            addItemDecoration(GridSpacingDecoration(DisplayUtils.dpToPx(3), 0))
        }

        // Loads the first list; launchWhenCreated starts the query once the activity is at least
        // CREATED.
        refresh()

        findViewById<FloatingActionButton>(R.id.add).setOnClickListener {
            val dialog = AddAutoGreetingDialog()
            dialog.setOnAddListener {
                refresh()
                // Setting isChecked fires the change listener set below, so this also stores true
                // in the preferences.
                findViewById<Switch>(R.id.auto_greeting_switch).isChecked = true
            }
            supportFragmentManager.beginTransaction().add(dialog, "AddAutoGreetingDialog").commit()
        }

        findViewById<Switch>(R.id.auto_greeting_switch).setOnCheckedChangeListener { _, isChecked ->
            Preferences.putBoolean("auto.greeting.message", isChecked)
        }

        // Applied after the listener is attached, and defaults to false when never saved. If the
        // saved value is true, the switch changes from off to on, and the listener writes the same
        // value back.
        findViewById<Switch>(R.id.auto_greeting_switch).isChecked = Preferences.getBoolean("auto.greeting.message", false)
    }

    /**
     * Builds a new adapter instead of updating the current one, so the whole list is reread from
     * the DAO on every call.
     */
    private fun refresh() {
        lifecycleScope.launchWhenCreated {
            val dao = getGreetingDao()
            val messages = dao.listAll()
            findViewById<RecyclerView>(R.id.recycler_auto_greeting).adapter = AutoGreetingMessageAdapter(messages)
        }
    }

    inner class AutoGreetingMessageAdapter(private val items: List<GreetingMessage>) : RecyclerView.Adapter<AutoGreetingMessageAdapter.AutoGreetingViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AutoGreetingViewHolder = AutoGreetingViewHolder(parent)

        override fun getItemCount(): Int = items.size
        override fun onBindViewHolder(holder: AutoGreetingViewHolder, position: Int) {
            val item = items[position]
            with(holder.itemView) {
                findViewById<TextView>(R.id.content).let {
                    it.text = item.message
                    // Tapping a message's text asks for confirmation before deleting it; item is
                    // the message bound to this row at bind time.
                    it.setOnClickListener { view ->
                        AlertDialog.Builder(this@AutoGreetingMessageActivity)
                            .setTitle(AppContext.context.getString(R.string.title_auto_greeting))
                            .setMessage(AppContext.context.getString(R.string.question_delete_auto_greeting_message))
                            .setPositiveButton(AppContext.context.getString(R.string.title_confirm)) { _, _ ->
                                lifecycleScope.launchWhenCreated {
                                    // The delete runs in the activity's lifecycleScope. refresh()
                                    // then reloads the list from the DAO instead of removing the
                                    // row locally.
                                    val dao = getGreetingDao()
                                    dao.deleteMessage(item)
                                    refresh()
                                }
                            }
                            .setNegativeButton(AppContext.context.getString(R.string.title_cancel), null)
                            .show()
                    }
                }
            }
        }

        /**
         * Inflates the row without attaching it, because RecyclerView attaches the view itself.
         */
        inner class AutoGreetingViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.view_auto_greeting_message_item, parent, false))
    }
}
