/*
 * Shows an agreement dialog whose text holds two tappable links, plus a confirm button.
 * onViewCreated wires the button to dismiss and then run the agree action, which a caller replaces
 * through setOnAgreeAction and which does nothing by default. The agreement string is searched for
 * the terms and privacy titles, and a ClickableSpan is laid over each match: the first calls
 * openEula and the second openPrivacyPolicy, each with the fragment's context. Views are found
 * through a cache that is emptied when the view is destroyed.
 */
package app.feedback;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import kotlin.Unit;

import java.util.LinkedHashMap;
import java.util.Map;

import app.chatting.LayoutIds;
import app.chatting.StringIds;
import app.chatting.ViewIds;

import kotlin.jvm.functions.Function0;

import kr.pelvara.common.utils.ContextKt;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.text.StringsKt;

public final class PolicyDialogFragment extends BaseDialogFragment {
    private static final void onAgreeClick(PolicyDialogFragment fragment, View view) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        // The dialog is dismissed before the action runs, so the action starts with the dialog
        // already closing.
        fragment.dismiss();
        fragment.onAgreeAction.invoke();
    }

    /**
     * Never null: the setter rejects null, and the default does nothing.
     */
    private Function0<Unit> onAgreeAction = DefaultAgreeAction.INSTANCE;

    public Map<Integer, View> policyViewCache = new LinkedHashMap<>();

    public PolicyDialogFragment() {
        setLayoutResId(LayoutIds.policyDialog);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);

        ((Button) findCachedView(ViewIds.confirmButton)).setOnClickListener(clicked -> onAgreeClick(this, clicked));

        String agreePrivatePolicy = getString(StringIds.agreePrivatePolicy);
        Intrinsics.checkNotNullExpressionValue(agreePrivatePolicy, "getString(R.string.agree_private_policy)");
        String termsOfService = getString(StringIds.termsOfService);
        Intrinsics.checkNotNullExpressionValue(termsOfService, "getString(R.string.terms_of_service)");
        String privacyPolicy = getString(StringIds.privacyPolicy);
        Intrinsics.checkNotNullExpressionValue(privacyPolicy, "getString(R.string.privacy_policy)");
        // Case-insensitive search for both link texts inside the agreement text.
        int termsOfServiceIndex = StringsKt.indexOf(agreePrivatePolicy, termsOfService, 0, true);
        int privacyPolicyIndex = StringsKt.indexOf(agreePrivatePolicy, privacyPolicy, 0, true);
        // The spans react to taps only because the TextView is given LinkMovementMethod after the
        // text is set.
        SpannableString spannable = new SpannableString(agreePrivatePolicy);
        // Each span covers index to index plus length. For example, index 10 with length 5 covers
        // 10 to 15.
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intrinsics.checkNotNullParameter(widget, "widget");
                Context context = PolicyDialogFragment.this.requireContext();
                Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
                ContextKt.openEula(context);
            }
        }, termsOfServiceIndex, termsOfService.length() + termsOfServiceIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intrinsics.checkNotNullParameter(widget, "widget");
                Context context = PolicyDialogFragment.this.requireContext();
                Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
                ContextKt.openPrivacyPolicy(context);
            }
        }, privacyPolicyIndex, privacyPolicy.length() + privacyPolicyIndex, 0);
        ((TextView) findCachedView(ViewIds.policyText)).setText(spannable);
        ((TextView) findCachedView(ViewIds.policyText)).setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void clearViewCache() {
        this.policyViewCache.clear();
    }

    /**
     * Returns the view for this id from the current root and caches only views that are found;
     * returns null while no view exists.
     */
    public View findCachedView(int id) {
        Map<Integer, View> cache = this.policyViewCache;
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

    public final void setOnAgreeAction(Function0<Unit> action) {
        Intrinsics.checkNotNullParameter(action, "<set-?>");
        this.onAgreeAction = action;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Empties the cache so a rebuilt view is searched afresh.
        clearViewCache();
    }

    /**
     * Default agree action; invoke does nothing and returns Unit.
     */
    static final class DefaultAgreeAction extends Lambda<Unit> implements Function0<Unit> {
        public static final DefaultAgreeAction INSTANCE = new DefaultAgreeAction();

        DefaultAgreeAction() {
            super(0);
        }

        public final void defaultAction() {
        }

        @Override
        public Unit invoke() {
            defaultAction();
            return Unit.INSTANCE;
        }
    }
}
