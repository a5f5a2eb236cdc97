/*
 * Shows a dialog that lists denied permissions in readable form and has a button that opens the
 * system settings page for this app. The caller sets the permission list before the view is built.
 * onViewCreated then wires the button and maps each known permission string to a localized line,
 * joined with newlines into one text view. Views are looked up through a per-fragment id cache
 * that is filled on demand and emptied in onDestroyView.
 */
package permissions;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.chatting.LayoutIds;
import app.chatting.StringIds;
import app.chatting.ViewIds;
import app.feedback.BaseDialogFragment;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class PermissionDeniedFragment extends BaseDialogFragment {
    /**
     * Id-to-view cache for the current view hierarchy; it holds only successful lookups and is
     * emptied when the view is destroyed.
     */
    public Map<Integer, View> cachedViews;

    /**
     * The intent is passed to startActivity before dismiss is called. Swapping the two would run
     * dismiss before the settings intent is handed over.
     */
    private static final void openAppSettings(PermissionDeniedFragment permissionDeniedFragment, View view) {
        Intrinsics.checkNotNullParameter(permissionDeniedFragment, "this$0");
        // An APPLICATION_DETAILS_SETTINGS intent whose package: Uri carries this app's package
        // name opens the system page where the user can grant the permissions.
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", permissionDeniedFragment.requireContext().getPackageName(), null));
        permissionDeniedFragment.startActivity(intent);
        permissionDeniedFragment.dismiss();
    }

    public void clearCachedViews() {
        this.cachedViews.clear();
    }

    /**
     * Returns the cached view, or finds it under getView() and caches it. With no view yet or no
     * match it returns null and caches nothing, so the layout must hold every id onViewCreated
     * asks for.
     */
    public View findCachedView(int id) {
        Map<Integer, View> map = this.cachedViews;
        View view = map.get(Integer.valueOf(id));
        if (view == null) {
            View root = getView();
            if (root != null && (view = root.findViewById(id)) != null) {
                map.put(Integer.valueOf(id), view);
            } else {
                return null;
            }
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Emptying the cache makes the next lookup go back to the current root from getView().
        clearCachedViews();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        ((Button) findCachedView(ViewIds.btn_open_settings)).setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View clickedView) {
                PermissionDeniedFragment.openAppSettings(PermissionDeniedFragment.this, clickedView);
            }
        });
        ArrayList arrayList = new ArrayList();
        // Lines follow the order of the permission list, and strings not matched below add
        // nothing. Both storage permissions map to the same text, so a list holding both shows
        // that line twice.
        Iterator<String> it = permissions.iterator();
        while (it.hasNext()) {
            String permission = it.next();
            if (Intrinsics.areEqual(permission, "android.permission.WRITE_EXTERNAL_STORAGE") || Intrinsics.areEqual(permission, "android.permission.READ_EXTERNAL_STORAGE")) {
                String text = getString(StringIds.permission_write_storage);
                Intrinsics.checkNotNullExpressionValue(text, "getString(R.string.permission_write_storage)");
                arrayList.add(text);
            }
            if (Intrinsics.areEqual(permission, "android.permission.CAMERA")) {
                arrayList.add(getString(StringIds.permission_camera));
            }
            if (Intrinsics.areEqual(permission, "android.permission.RECORD_AUDIO")) {
                String text = getString(StringIds.permission_record_audio);
                Intrinsics.checkNotNullExpressionValue(text, "getString(R.string.permission_record_audio)");
                arrayList.add(text);
            }
            if (Intrinsics.areEqual(permission, "android.permission.READ_MEDIA_VIDEO")) {
                String text = getString(StringIds.permission_read_video);
                Intrinsics.checkNotNullExpressionValue(text, "getString(R.string.permission_read_video)");
                arrayList.add(text);
            }
            if (Intrinsics.areEqual(permission, "android.permission.READ_MEDIA_IMAGES")) {
                String text = getString(StringIds.permission_read_image);
                Intrinsics.checkNotNullExpressionValue(text, "getString(R.string.permission_read_image)");
                arrayList.add(text);
            }
            if (Intrinsics.areEqual(permission, "android.permission.POST_NOTIFICATIONS")) {
                String text = getString(StringIds.permission_notification);
                Intrinsics.checkNotNullExpressionValue(text, "getString(R.string.permission_notification)");
                arrayList.add(text);
            }
        }
        ((TextView) findCachedView(ViewIds.tv_permission_list)).setText(CollectionsKt.joinToString(arrayList, "\n", "", "", -1, "...", null));
    }

    /**
     * The list is read only in onViewCreated, so a change made after the view is built does not
     * update the text.
     */
    public final void setPermissions(List<String> list) {
        Intrinsics.checkNotNullParameter(list, "<set-?>");
        this.permissions = list;
    }

    /**
     * The layout id is set at construction, before any view is built, and the cache is created
     * here ahead of any lookup.
     */
    public PermissionDeniedFragment() {
        super();
        this.cachedViews = new LinkedHashMap<>();
        setLayoutResId(LayoutIds.fragment_permission_denied);
    }

    /**
     * Empty by default, so a dialog shown without setPermissions has an empty list text.
     */
    private List<String> permissions = CollectionsKt.emptyList();
}
