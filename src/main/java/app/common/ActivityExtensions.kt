/*
 * Small activity helpers: package-name checks for store builds, and ways to show an alert, a
 * snackbar or a dialog fragment. showAlertDialog falls back to a long toast on the application
 * context when there is no activity, so the message is still shown.
 */
package app.common

import android.app.Activity
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import app.chatting.StringIds
import com.google.android.material.snackbar.Snackbar
import common.install.AppContext
import kr.pelvara.common.utils.showToast

/**
 * A substring test, so any package name containing galaxy anywhere counts.
 */
fun isGalaxyPackage(activity: Activity): Boolean {
   val packageName = activity.packageName
   return packageName.contains("galaxy")
}

fun isOneStorePackage(activity: Activity): Boolean {
   val packageName = activity.packageName
   return packageName.contains("onestore")
}

fun FragmentActivity?.showAlertDialog(
   title: String? = null,
   message: String? = null,
   confirmText: String? = null,
   cancelText: String? = null,
   onConfirm: (() -> Unit)? = null,
   onCancel: (() -> Unit)? = null
) {
   val activity = this
   val dialog = if (activity != null) {
      val builder = AlertDialog.Builder(activity)
      if (title != null) {
         builder.setTitle(title)
      }

      // A null message shows the literal text unknown error, in the dialog and in the toast
      // fallback alike.
      builder.setMessage(message ?: "unknown error")
      builder.setPositiveButton(confirmText ?: AppContext.application.getString(StringIds.confirm)) { _, _ ->
         onConfirm?.invoke()
      }
      // onCancel is passed here only when cancelText is set, but setOnCancelListener below receives it
      // regardless.
      if (cancelText != null) {
         builder.setNegativeButton(cancelText) { _, _ ->
            onCancel?.invoke()
         }
      }

      // Back or a touch outside cancels the dialog and so runs onCancel too, even with no cancel
      // button.
      builder.setOnCancelListener { onCancel?.invoke() }
      builder.show()
   } else {
      null
   }

   if (dialog == null) {
      AppContext.application.showToast(message ?: "unknown error", Toast.LENGTH_LONG)
   }
}

/**
 * A short notice at the bottom of the activity; nothing without one.
 */
fun Activity?.showNotification(message: String) {
   this ?: return
   Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG).show()
}

fun showDialog(activity: FragmentActivity, dialog: DialogFragment, name: String) {
   // The dialog is added under name as its tag; commit runs the transaction later and throws if
   // the activity's state is already saved.
   activity.supportFragmentManager.beginTransaction().add(dialog, name).commit()
}
