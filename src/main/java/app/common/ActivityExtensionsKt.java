package app.common;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import app.chatting.StringIds;

import common.install.AppContext;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

import kr.pelvara.common.utils.ContextKt;

public final class ActivityExtensionsKt {
   public static final boolean isGalaxyPackage(Activity activity) {
      String packageName = activity.getPackageName();
      return StringsKt.H(packageName, "galaxy", false, 2, (Object)null);
   }

   public static final boolean isOneStorePackage(Activity activity) {
      String packageName = activity.getPackageName();
      return StringsKt.H(packageName, "onestore", false, 2, (Object)null);
   }

   /**
    * With an activity, shows a dialog; without one, falls back to a toast on the application
    * context. Null confirmText uses the localized confirm string.
    */
   public static final void showAlertDialog(final FragmentActivity activity, String title, String message, String confirmText, String cancelText, final Function0<Unit> onConfirm, final Function0<Unit> onCancel) {
      AlertDialog dialog;
      if (activity != null) {
         AlertDialog.Builder builder = new AlertDialog.Builder((Context)activity);
         if (title != null) {
            builder.setTitle((CharSequence)title);
         }

         // A null message shows "unknown error". The check is repeated for the toast because this
         // branch never runs when activity is null.
         if (message == null) {
            message = "unknown error";
         }

         builder.setMessage((CharSequence)message);
         if (confirmText == null) {
            confirmText = AppContext.INSTANCE.getApplication().getString(StringIds.confirm);
         }

         builder.k((CharSequence)confirmText, (OnClickListener)(new OnClickListener() {
            public final void onClick(DialogInterface dialogInterface, int which) {
               ActivityExtensionsKt.showAlertDialog$lambda$0(onConfirm, dialogInterface, which);
            }
         }));
         // onCancel is passed here only when cancelText is set, but builder.i below receives it
         // regardless.
         if (cancelText != null) {
            builder.h((CharSequence)cancelText, (OnClickListener)(new OnClickListener() {
               public final void onClick(DialogInterface dialogInterface, int which) {
                  ActivityExtensionsKt.showAlertDialog$lambda$1(onCancel, dialogInterface, which);
               }
            }));
         }

         builder.i(dialogInterface -> ActivityExtensionsKt.showAlertDialog$lambda$2(onCancel, dialogInterface));
         dialog = builder.show();
      } else {
         dialog = null;
      }

      if (dialog == null) {
         Context application = AppContext.INSTANCE.getApplication();
         String text = message;
         if (message == null) {
            text = "unknown error";
         }

         ContextKt.showToast(application, text, 1);
      }

   }

   // Applies the default arguments selected by the bit mask.
   public static void showAlertDialog$default(FragmentActivity activity, String title, String message, String confirmText, String cancelText, Function0 onConfirm, Function0 onCancel, int mask, Object marker) {
      // Each bit nulls one parameter in order: 1 title, 2 message, 4 confirmText, 8 cancelText, 16
      // onConfirm, 32 onCancel. Mask 6 nulls message and confirmText.
      if ((mask & 1) != 0) {
         title = null;
      }

      if ((mask & 2) != 0) {
         message = null;
      }

      if ((mask & 4) != 0) {
         confirmText = null;
      }

      if ((mask & 8) != 0) {
         cancelText = null;
      }

      if ((mask & 16) != 0) {
         onConfirm = null;
      }

      if ((mask & 32) != 0) {
         onCancel = null;
      }

      showAlertDialog(activity, title, message, confirmText, cancelText, onConfirm, onCancel);
   }

   /**
    * Null actions are allowed and skipped.
    */
   private static final void showAlertDialog$lambda$0(Function0 action, DialogInterface dialogInterface, int which) {
      if (action != null) {
         action.invoke();
      }

   }

   private static final void showAlertDialog$lambda$1(Function0 action, DialogInterface dialogInterface, int which) {
      if (action != null) {
         action.invoke();
      }

   }

   private static final void showAlertDialog$lambda$2(Function0 action, DialogInterface dialogInterface) {
      if (action != null) {
         action.invoke();
      }

   }

   /**
    * name becomes the fragment tag of the added dialog.
    */
   public static final void showDialog(FragmentActivity activity, DialogFragment dialog, String name) {
      activity.getSupportFragmentManager().beginTransaction().add(dialog, name).g();
   }
}
