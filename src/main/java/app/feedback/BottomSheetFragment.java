/*
 * Bottom-sheet counterpart of the base dialog: a subclass sets the layout id, onCreateView
 * inflates it under a fixed theme, and the view cache is cleared when the view is destroyed.
 */
package app.feedback;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.view.ContextThemeWrapper;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.LinkedHashMap;
import java.util.Map;

import chatting.StyleIds;

import kotlin.jvm.internal.Intrinsics;

public class BottomSheetFragment extends BottomSheetDialogFragment {
    private Integer layoutResId;
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    public void clearViewCache() {
        this.viewCache.clear();
    }

    public final Integer getLayoutResId() {
        return this.layoutResId;
    }

    public final void setLayoutResId(Integer resId) {
        this.layoutResId = resId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // Cloning the inflater into a ContextThemeWrapper makes the inflated views resolve their
        // attributes from StyleIds.theme rather than from the host's theme.
        ContextThemeWrapper themedContext = new ContextThemeWrapper(getContext(), StyleIds.theme);
        LayoutInflater themedInflater = inflater.cloneInContext(themedContext);
        Integer resId = this.layoutResId;
        // Fails when setLayoutResId has not been called before the view is created.
        Intrinsics.checkNotNull(resId);
        return themedInflater.inflate(resId.intValue(), container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }
}
