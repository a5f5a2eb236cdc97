/*
 * Binds a header whose root is a RelativeLayout holding three ImageViews. Each ImageView is looked
 * up in order, and the first missing ID is named in a NullPointerException.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBindings;

import app.chatting.ViewIds;

public final class HeaderBinding {
    public final RelativeLayout container;
    public final ImageView leftIcon;
    public final ImageView centerIcon;
    public final ImageView rightIcon;
    private final RelativeLayout root;

    private HeaderBinding(
            final RelativeLayout root,
            final ImageView leftIcon,
            final ImageView centerIcon,
            final ImageView rightIcon,
            final RelativeLayout container) {
        this.root = root;
        this.container = container;
        this.leftIcon = leftIcon;
        this.centerIcon = centerIcon;
        this.rightIcon = rightIcon;
    }

    public static HeaderBinding bind(View view) {
        int id;
        id = ViewIds.leftIcon;
        final ImageView leftIcon = (ImageView) ViewBindings.findChildViewById(view, id);
        if (leftIcon != null) {
            id = ViewIds.centerIcon;
            final ImageView centerIcon = (ImageView) ViewBindings.findChildViewById(view, id);
            if (centerIcon != null) {
                id = ViewIds.rightIcon;
                final ImageView rightIcon = (ImageView) ViewBindings.findChildViewById(view, id);
                if (rightIcon != null) {
                    // container is the root view cast, not a child lookup, so it and the private
                    // root field refer to the same RelativeLayout.
                    final RelativeLayout container = (RelativeLayout) view;
                    return new HeaderBinding(
                            (RelativeLayout) view, leftIcon, centerIcon, rightIcon, container);
                }
            }
        }
        // For example, if centerIcon is absent, id equals ViewIds.centerIcon, rightIcon is never
        // searched, and the message names centerIcon.
        final String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
