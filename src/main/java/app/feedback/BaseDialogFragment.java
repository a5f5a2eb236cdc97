/*
 * Base for the feedback dialogs: a subclass sets a layout resource id, and both the dialog path
 * and the view path inflate that layout, so the id must be set, usually in the subclass
 * constructor, before the framework creates either. onCreateDialog gives subclasses one hook,
 * setupDialog, to adjust the raw dialog before the title is removed, the content is set and the
 * window is sized to full width and content height. The view cache is emptied whenever the view is
 * destroyed.
 */
package app.feedback;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public class BaseDialogFragment extends DialogFragment {
    /**
     * Null until setLayoutResId runs; both onCreateDialog and onCreateView fail through
     * checkNotNull if it is still null.
     */
    private Integer layoutResId;
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Intrinsics.checkNotNullExpressionValue(dialog, "super.onCreateDialog(savedInstanceState)");
        setupDialog(dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Integer resId = this.layoutResId;
        Intrinsics.checkNotNull(resId);
        dialog.setContentView(resId.intValue());
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }

    public void clearViewCache() {
        this.viewCache.clear();
    }

    public void setupDialog(Dialog dialog) {
        Intrinsics.checkNotNullParameter(dialog, "dialog");
    }

    public final void setLayoutResId(Integer resId) {
        this.layoutResId = resId;
    }

    public final Integer getLayoutResId() {
        return this.layoutResId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        Integer resId = this.layoutResId;
        Intrinsics.checkNotNull(resId);
        return inflater.inflate(resId.intValue(), container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }
}
