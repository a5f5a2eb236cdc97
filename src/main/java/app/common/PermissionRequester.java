/*
 * Asks the user for a fixed set of Android runtime permissions and reports through one callback
 * whether all of them are granted. request collects the ones still denied and shows an explanatory
 * dialog for them. When that dialog is dismissed, the system request is launched, and the launcher
 * registered in the constructor routes the answer to onPermissionsResult. That handler shows a
 * settings dialog for denials whose rationale can no longer be shown, re-checks the requested
 * subset and hands the verdict to the stored callback. Because the constructor registers for an
 * activity result, a requester has to be built before its activity is started. The companion and
 * static helpers choose the permission lists by kind and API level.
 */
package app.common;

import android.content.pm.PackageManager;
import android.os.Build;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;

import permissions.PermissionDeniedFragment;
import permissions.PermissionRequestFragment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class PermissionRequester {
   public static final PermissionRequester.Companion COMPANION = new PermissionRequester.Companion(null);
   private static final List AV_PERMISSIONS = CollectionsKt.listOf(new String[]{"android.permission.RECORD_AUDIO", "android.permission.CAMERA"});
   private static final List AUDIO_PERMISSIONS = CollectionsKt.listOf("android.permission.RECORD_AUDIO");
   /**
    * COMPANION is initialized above, so it already exists when this runs. On API 33 and up this
    * list is READ_MEDIA_IMAGES, READ_MEDIA_VIDEO and CAMERA.
    */
   private static final List CAMERA_PERMISSIONS = CollectionsKt.plus(COMPANION.getStoragePermissions(), "android.permission.CAMERA");
   private AppCompatActivity activity;
   private Function1<? super Boolean, Unit> callback;
   private ActivityResultLauncher<String[]> launcher;
   /**
    * Narrowed by request to the permissions still denied. The launch asks for this subset, and
    * onPermissionsResult re-checks it.
    */
   private List<String> permissions;
   /** All that this requester asks for; each request checks them again. */
   private final List<String> allPermissions;

   public PermissionRequester(AppCompatActivity activity, List<String> permissions) {
      this.activity = activity;
      this.permissions = permissions;
      this.allPermissions = permissions;
      // The lambda captures this requester, and its fields are read only when the result arrives.
      this.launcher = activity.registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), result -> PermissionRequester.onPermissionsResult(this, activity, result));
   }

   /** The requesters by kind, as the companion makes them (AttachView, MessageAdapter). */
   public static PermissionRequester createAudioRequester(AppCompatActivity activity) {
      return COMPANION.createAudioRequester(activity);
   }

   public static PermissionRequester createStorageRequester(AppCompatActivity activity) {
      return COMPANION.createStorageRequester(activity);
   }

   public static PermissionRequester createCameraRequester(AppCompatActivity activity) {
      return COMPANION.createCameraRequester(activity);
   }

   public static PermissionRequester createAvRequester(AppCompatActivity activity) {
      return COMPANION.createAvRequester(activity);
   }

   public static final List getAudioPermissions() {
      return AUDIO_PERMISSIONS;
   }

   public static final List getAvPermissions() {
      return AV_PERMISSIONS;
   }

   public static final List getCameraPermissions() {
      return CAMERA_PERMISSIONS;
   }

   public static final ActivityResultLauncher getLauncher(PermissionRequester requester) {
      return requester.launcher;
   }

   public static final List getPermissions(PermissionRequester requester) {
      return requester.permissions;
   }

   /**
    * Keeps only the denied entries of the system's answer and splits them by
    * shouldShowRequestPermissionRationale. Only the false group gets the settings dialog. For
    * example, if CAMERA is denied and the system reports no rationale for it, the dialog lists
    * CAMERA. The final verdict ignores the answer map and asks the system again for each
    * permission in the subset.
    */
   private static final void onPermissionsResult(PermissionRequester requester, AppCompatActivity activity, Map result) {
      LinkedHashMap denied = new LinkedHashMap();
      Iterator resultEntries = result.entrySet().iterator();

      while(resultEntries.hasNext()) {
         Map.Entry entry = (Map.Entry)resultEntries.next();
         if (!((Boolean)entry.getValue()).booleanValue()) {
            denied.put(entry.getKey(), entry.getValue());
         }
      }

      // The LinkedHashMap keeps the answer's order, so the settings dialog lists permissions in
      // that order.
      ArrayList deniedPermissions = new ArrayList(denied.size());
      Iterator deniedEntries = denied.entrySet().iterator();

      while(deniedEntries.hasNext()) {
         deniedPermissions.add(((Map.Entry)deniedEntries.next()).getKey());
      }

      // Groups denied permissions by whether a rationale may still be shown.
      LinkedHashMap byRationale = new LinkedHashMap();
      Iterator deniedIterator = deniedPermissions.iterator();

      while(deniedIterator.hasNext()) {
         Object permission = deniedIterator.next();
         Boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, (String)permission);
         Object group = byRationale.get(showRationale);
         Object targetGroup = group;
         if (group == null) {
            targetGroup = new ArrayList();
            byRationale.put(showRationale, targetGroup);
         }

         ((List)targetGroup).add(permission);
      }

      // Denials that may still be explained get no dialog here. The callback still sees them as
      // not granted.
      List rationaleGroup = (List)byRationale.get(Boolean.TRUE);
      List permanentlyDenied = (List)byRationale.get(Boolean.FALSE);
      if (permanentlyDenied != null) {
         PermissionDeniedFragment deniedDialog = new PermissionDeniedFragment();
         deniedDialog.setPermissions(permanentlyDenied);
         ActivityExtensionsKt.showDialog(activity, deniedDialog, "ForwardToSettingDialog");
      }

      // callback is set by request before the launcher can fire, but not on a requester made
      // again with a recreated activity, which gets the answer to its predecessor's request.
      Function1 resultCallback = requester.callback;
      // Checks against the subset that request stored, not against allPermissions. An empty subset
      // gives true.
      Iterable requested = requester.permissions;
      boolean isCollection = requested instanceof Collection;
      boolean granted = true;
      boolean allGranted;
      if (isCollection && ((Collection)requested).isEmpty()) {
         allGranted = true;
      } else {
         Iterator requestedIterator = requested.iterator();

         while(true) {
            allGranted = granted;
            if (!requestedIterator.hasNext()) {
               break;
            }

            // One ungranted permission ends the scan with false.
            if (ContextCompat.checkSelfPermission(requester.activity, (String)requestedIterator.next()) != PackageManager.PERMISSION_GRANTED) {
               allGranted = false;
               break;
            }
         }
      }

      if (resultCallback != null) {
         resultCallback.invoke(allGranted);
      }
   }

   /**
    * Dismissing the dialog runs action through ExplainCallback, so the system prompt only appears
    * after the user closes the explanation.
    */
   private final void showExplainDialog(List<String> permissions, final Function0<Unit> action) {
      PermissionRequestFragment explainDialog = new PermissionRequestFragment();
      explainDialog.setPermissions(CollectionsKt.toList(permissions));
      explainDialog.setDismissCallback(new ExplainCallback(action));
      ActivityExtensionsKt.showDialog(this.activity, explainDialog, "explainDialog");
   }

   /**
    * The permissions field is overwritten with the missing subset, which
    * the launch asks for; each request starts again from all of them. If none is missing, the
    * callback gets true at once, with no dialog.
    */
   public final void request(final Function1<? super Boolean, Unit> callback) {
      // Stored before anything can launch, so the result handler finds this callback.
      this.callback = callback;
      Iterable requested = this.allPermissions;
      ArrayList missing = new ArrayList();
      Iterator iterator = requested.iterator();

      while(iterator.hasNext()) {
         Object permission = iterator.next();
         String name = (String)permission;
         // Only permissions reported as PERMISSION_DENIED count as missing.
         if (ContextCompat.checkSelfPermission(this.activity, name) == PackageManager.PERMISSION_DENIED) {
            missing.add(permission);
         }
      }

      this.permissions = (List)missing;
      // The notification requester below API 33 has an empty list, so it always takes this branch
      // and answers true.
      if (missing.isEmpty()) {
         callback.invoke(true);
      } else {
         // Reads the permissions field when it runs, not when it is built. The array sent is
         // therefore the subset as it stands at dismissal.
         final class LaunchAction extends Lambda implements Function0 {
            LaunchAction() {
               super(0);
            }

            public final void launch() {
               PermissionRequester.getLauncher(PermissionRequester.this).launch(PermissionRequester.getPermissions(PermissionRequester.this).toArray(new String[0]));
            }

            @Override
            public Object invoke() {
               this.launch();
               return Unit.INSTANCE;
            }
         }

         this.showExplainDialog(this.permissions, new LaunchAction());
      }

   }

   /**
    * Each factory builds a new requester, which registers a new launcher with the activity.
    */
   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }

      public final PermissionRequester createAudioRequester(AppCompatActivity activity) {
         return new PermissionRequester(activity, PermissionRequester.getAudioPermissions());
      }

      public final PermissionRequester createAvRequester(AppCompatActivity activity) {
         return new PermissionRequester(activity, PermissionRequester.getAvPermissions());
      }

      public final PermissionRequester createCameraRequester(AppCompatActivity activity) {
         return new PermissionRequester(activity, PermissionRequester.getCameraPermissions());
      }

      public final PermissionRequester createNotificationRequester(AppCompatActivity activity) {
         return new PermissionRequester(activity, this.getNotificationPermissions());
      }

      public final PermissionRequester createStorageRequester(AppCompatActivity activity) {
         return new PermissionRequester(activity, this.getStoragePermissions());
      }

      /**
       * The gallery's requester (MediaListActivity): the storage, or on API 33 and up the image
       * and video, permissions.
       */
      public final PermissionRequester from(AppCompatActivity activity) {
         return this.createStorageRequester(activity);
      }

      /**
       * The same as from, under the name MediaPickActivity uses.
       */
      public final PermissionRequester forActivity(AppCompatActivity activity) {
         return this.createStorageRequester(activity);
      }

      /**
       * Below API 33 no notification permission is requested, so such a requester answers true at
       * once.
       */
      private final List<String> getNotificationPermissions() {
         List permissions;
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions = CollectionsKt.listOf("android.permission.POST_NOTIFICATIONS");
         } else {
            permissions = CollectionsKt.emptyList();
         }

         return permissions;
      }

      /**
       * There are three API bands: 33 and up uses the media permissions, 29 to 32 uses read only,
       * and below 29 uses write plus read.
       */
      private final List<String> getStoragePermissions() {
         List permissions;
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions = CollectionsKt.listOf(new String[]{"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO"});
         } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            permissions = CollectionsKt.listOf(new String[]{"android.permission.READ_EXTERNAL_STORAGE"});
         } else {
            permissions = CollectionsKt.listOf(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"});
         }

         return permissions;
      }
   }
}
