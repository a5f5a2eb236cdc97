package dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.MenuInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.MenuRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.menu.MenuBuilder
import androidx.recyclerview.widget.RecyclerView
import app.R
import app.layout.LayoutManagerFactory
import recyclerlayout.LayoutFactory

/**
 * One of the dialog's actions: an item of its menu resource.
 */
class ActionItem(val itemId: Int, val title: CharSequence) {
    /** The same id; confirm dialogs call their actions buttons. */
    val buttonId: Int get() = itemId
}

/**
 * A dialog offering the items of a menu resource as a list of actions under a title. Tapping one
 * closes the dialog and hands that item to onItemClick. A confirm dialog is the same with a menu
 * of two answers, confirm and cancel (see chatting.DialogMenus).
 */
class ActionDialog(
    context: Context,
    @MenuRes menuRes: Int,
    private val title: CharSequence? = null,
    private val onItemClick: (ActionItem) -> Unit,
    private val layoutManagerFactory: LayoutFactory = LayoutManagerFactory(),
    private val options: DialogOptions = DialogOptions(),
) {
    private val items: List<ActionItem> = MenuBuilder(context).let { menu ->
        MenuInflater(context).inflate(menuRes, menu)
        (0 until menu.size()).map { menu.getItem(it) }
            .filter { it.isVisible }
            .map { ActionItem(it.itemId, it.title ?: "") }
    }

    fun show(context: Context): AlertDialog {
        val list = RecyclerView(context)
        list.layoutManager = layoutManagerFactory.createLayoutManager(context)
        val dialog = AlertDialog.Builder(context)
            .setTitle(title)
            .setView(list)
            .setCancelable(options.cancelable)
            .create()
        list.adapter = ActionAdapter { item ->
            dialog.dismiss()
            onItemClick(item)
        }
        dialog.show()
        return dialog
    }

    private inner class ActionAdapter(private val onClick: (ActionItem) -> Unit) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemCount() = items.size

        override fun getItemViewType(position: Int) = layoutManagerFactory.viewType

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_action, parent, false)
            ) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = items[position]
            (holder.itemView as TextView).text = item.title
            holder.itemView.setOnClickListener { onClick(item) }
        }
    }
}
