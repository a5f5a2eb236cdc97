/*
 * Shows a dialog with a do-not-ask checkbox and a confirm button. Each toggle of the checkbox
 * writes its state to Preferences at once under "do.not.ask.encrypted.chat", so the choice is
 * stored without pressing the button, and the button only dismisses. The dialog inflates the
 * settingsDialog layout, and view lookups go through a cache that is emptied with the view.
 */
package app.feedback;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import java.util.LinkedHashMap;
import java.util.Map;

import app.chatting.LayoutIds;
import app.chatting.ViewIds;

import app.common.Preferences;

import kotlin.jvm.internal.Intrinsics;

public final class SecretChatDialogFragment extends BaseDialogFragment {
    /**
     * Static, so the listener holds no fragment reference; only the new checked state is used.
     */
    private static final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        Preferences.putBoolean("do.not.ask.encrypted.chat", isChecked);
    }

    private static final void onButtonClick(SecretChatDialogFragment fragment, View view) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        fragment.dismiss();
    }

    public Map<Integer, View> secretChatViewCache = new LinkedHashMap<>();

    public SecretChatDialogFragment() {
        setLayoutResId(LayoutIds.settingsDialog);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);

        ((CheckBox) findCachedView(ViewIds.doNotAskCheckBox)).setOnCheckedChangeListener(SecretChatDialogFragment::onCheckedChanged);
        ((Button) findCachedView(ViewIds.confirmButton)).setOnClickListener(clicked -> onButtonClick(this, clicked));
    }

    @Override
    public void clearViewCache() {
        this.secretChatViewCache.clear();
    }

    /**
     * Null when no view exists; only views that are found are cached, keyed by id.
     */
    public View findCachedView(int id) {
        Map<Integer, View> cache = this.secretChatViewCache;
        View cachedView = cache.get(id);
        if (cachedView == null) {
            View root = getView();
            if (root == null) {
                cachedView = null;
            } else {
                cachedView = root.findViewById(id);
                if (cachedView != null) {
                    cache.put(id, cachedView);
                }
            }
        }
        return cachedView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }
}
