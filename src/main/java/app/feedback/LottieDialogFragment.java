/*
 * Shows a full-window Lottie animation loaded from a URL and closes itself when it is done.
 * setAnimationUrl must be called before the view is created, since onViewCreated reads the URL
 * once. setupDialog styles the window and turns off cancelling, while onViewCreated wires the
 * animation's end and its load failure to dismiss. Views are found through a cache that is cleared
 * with the view.
 */
package app.feedback;

import android.animation.Animator;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.airbnb.lottie.LottieAnimationView;

import app.chatting.ColorRes;
import app.chatting.LayoutIds;
import app.chatting.ViewIds;

import kotlin.Unit;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class LottieDialogFragment extends BaseDialogFragment {
    /**
     * Read only in onViewCreated; setting it later has no effect on a view already created.
     */
    private String animationUrl;

    public Map<Integer, View> lottieViewCache = new LinkedHashMap<>();

    public LottieDialogFragment() {
        setLayoutResId(LayoutIds.lottieDialog);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Holds Unit.INSTANCE when the URL branch ran and null otherwise, serving as the flag for
        // the dismiss check below.
        Unit unit;
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);

        String url = this.animationUrl;
        if (url != null) {
            ((LottieAnimationView) findCachedView(ViewIds.lottieAnimationView)).setAnimationFromUrl(url);
            ((LottieAnimationView) findCachedView(ViewIds.lottieAnimationView)).addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    Intrinsics.checkNotNullParameter(animation, "animation");
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    Intrinsics.checkNotNullParameter(animation, "animation");
                    // Only the end callback closes the dialog; cancel, repeat and start are left
                    // empty.
                    dismiss();
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    Intrinsics.checkNotNullParameter(animation, "animation");
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    Intrinsics.checkNotNullParameter(animation, "animation");
                }
            });
            // An animation that can't be loaded has no end to wait for.
            ((LottieAnimationView) findCachedView(ViewIds.lottieAnimationView)).setFailureListener(error -> dismiss());
            unit = Unit.INSTANCE;
        } else {
            unit = null;
        }
        // Without an animation URL there is nothing to show.
        if (unit == null) {
            dismiss();
        }
    }

    @Override
    public void clearViewCache() {
        this.lottieViewCache.clear();
    }

    @Override
    public void setupDialog(Dialog dialog) {
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        // This runs from onCreateDialog before setContentView,
        // when window features may still be requested.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);

        // getWindow is checked each time it is read, and checkNotNull fails if the dialog has no
        // window.
        Window decorWindow = dialog.getWindow();
        Intrinsics.checkNotNull(decorWindow);
        // The decor view and the window background take the same color, and a dim of 0 leaves the
        // screen behind undarkened.
        decorWindow.getDecorView().setBackgroundResource(ColorRes.background);

        Window dimWindow = dialog.getWindow();
        Intrinsics.checkNotNull(dimWindow);
        dimWindow.setDimAmount(0.0f);

        Window backgroundWindow = dialog.getWindow();
        Intrinsics.checkNotNull(backgroundWindow);
        backgroundWindow.setBackgroundDrawableResource(ColorRes.background);

        dialog.setCancelable(false);
        // Back presses and outside taps cannot close the dialog. Only the animation end, a failed
        // load or a missing URL does.
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Same lookup as the other dialogs: returns null before the view exists, and hits are stored
     * by id.
     */
    public View findCachedView(int id) {
        Map<Integer, View> cache = this.lottieViewCache;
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

    public final void setAnimationUrl(String url) {
        // Must run before onViewCreated for the animation to load.
        this.animationUrl = url;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }
}
