/*
 * Shows a bottom sheet that cannot be cancelled, explaining which permissions the app needs and
 * offering one confirm button. Callers set the permission list and, if they want, a dismiss
 * callback before the view is built. onViewCreated then wires the button, fills a message that
 * embeds the app name and maps each known permission to a localized line. Clicking confirm
 * dismisses the sheet and then runs the callback, which defaults to a shared no-op. Views are
 * looked up through a per-fragment id cache filled on demand and cleared in onDestroyView.
 */
package permissions;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.chatting.LayoutIds;
import app.chatting.StringIds;
import app.chatting.ViewIds;
import app.feedback.BottomSheetFragment;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PermissionRequestFragment extends BottomSheetFragment {
    /**
     * Id-to-view cache for the current view; only hits are stored, and onDestroyView empties it so
     * views of a destroyed hierarchy are not returned.
     */
    public Map<Integer, View> cachedViews;

    /**
     * dismiss is called before the callback, so the callback runs after dismiss has been called for
     * this sheet.
     */
    private static final void onDismissClick(PermissionRequestFragment permissionRequestFragment, View view) {
        Intrinsics.checkNotNullParameter(permissionRequestFragment, "this$0");
        permissionRequestFragment.dismiss();
        permissionRequestFragment.dismissCallback.invoke();
    }

    public void clearCachedViews() {
        this.cachedViews.clear();
    }

    /**
     * Serves from the cache first, then searches getView() and caches what it finds. Before the
     * view exists, or for a missing id, it returns null and caches nothing, so onViewCreated
     * depends on the layout holding each id it asks for.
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
        // Emptying the cache makes later lookups go back to the current root from getView().
        clearCachedViews();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        // Back presses and outside taps no longer dismiss the sheet; within this class only the
        // confirm handler calls dismiss, so the callback is reached only through that button.
        setCancelable(false);
        ((Button) findCachedView(ViewIds.btn_confirm)).setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View clickedView) {
                PermissionRequestFragment.onDismissClick(PermissionRequestFragment.this, clickedView);
            }
        });
        ArrayList arrayList = new ArrayList();
        // Known permission strings are mapped in list order and others are skipped. The two
        // storage permissions share one text, so passing both repeats that line.
        Iterator<String> it = permissions.iterator();
        while (it.hasNext()) {
            String permission = it.next();
            if (Intrinsics.areEqual(permission, "android.permission.WRITE_EXTERNAL_STORAGE") || Intrinsics.areEqual(permission, "android.permission.READ_EXTERNAL_STORAGE")) {
                String text = getString(StringIds.permission_write_storage);
                Intrinsics.checkNotNullExpressionValue(text, "getString(R.string.permission_write_storage)");
                arrayList.add(text);
            }
            if (Intrinsics.areEqual(permission, "android.permission.CAMERA")) {
                String text = getString(StringIds.permission_camera);
                Intrinsics.checkNotNullExpressionValue(text, "getString(R.string.permission_camera)");
                arrayList.add(text);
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
        ((TextView) findCachedView(ViewIds.tv_permission_message)).setText(getString(StringIds.permission_request_message, getString(StringIds.app_name)));
        ((TextView) findCachedView(ViewIds.tv_permission_list)).setText(CollectionsKt.joinToString(arrayList, "\n", "", "", -1, "...", null));
    }

    /**
     * Replaces the no-op default. The callback runs on every confirm click, after dismiss.
     */
    public final void setDismissCallback(Function0<Unit> callback) {
        Intrinsics.checkNotNullParameter(callback, "<set-?>");
        this.dismissCallback = callback;
    }

    /**
     * The list is read only when onViewCreated builds the view, so setting it afterwards changes
     * nothing on screen.
     */
    public final void setPermissions(List<String> list) {
        Intrinsics.checkNotNullParameter(list, "<set-?>");
        this.permissions = list;
    }

    public PermissionRequestFragment() {
        super();
        this.cachedViews = new LinkedHashMap<>();
        // The default keeps dismissCallback non-null, so a confirm click without
        // setDismissCallback still completes.
        this.dismissCallback = NoOpAction.INSTANCE;
        setLayoutResId(LayoutIds.fragment_permission_request);
    }

    private Function0<Unit> dismissCallback;

    /**
     * Empty by default; the list text is then empty while the message line is still filled.
     */
    private List<String> permissions = CollectionsKt.emptyList();

	/**
	 * Shared zero-argument Function0 whose invoke() returns Unit.INSTANCE. Lambda is given 0 as the
	 * arity.
	 */
	static final class NoOpAction extends Lambda implements Function0 {
		/**
		 * One shared instance serves as the default callback for every fragment.
		 */
		public static final NoOpAction INSTANCE = new NoOpAction();

		NoOpAction() {
			super(0);
		}

		public final void doNothing() {
		}

		@Override
		public Object invoke() {
			doNothing();
			return Unit.INSTANCE;
		}
	}
}
