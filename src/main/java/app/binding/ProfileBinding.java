/*
 * Binds the profile layout. inflate creates the view from LayoutIds.profile and passes it to bind.
 * bind looks up the avatar, info panel, two progress widgets and two text views in order and wraps
 * them with the root in an immutable holder. A missing child ends in a NullPointerException naming
 * its ID, so a returned binding has every field set, and getRoot gives callers the inflated
 * RelativeLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBindings;

import com.github.ybq.android.spinkit.SpinKitView;

import de.hdodenhof.circleimageview.CircleImageView;

import app.chatting.LayoutIds;
import app.chatting.ViewIds;

public final class ProfileBinding {
    public final CircleImageView avatar;
    public final LinearLayout infoPanel;
    public final RelativeLayout container;
    public final ContentLoadingProgressBar loader;
    public final SpinKitView spinner;
    public final TextView title;
    public final TextView subtitle;
    private final RelativeLayout root;

    private ProfileBinding(
            final RelativeLayout root,
            final CircleImageView avatar,
            final LinearLayout infoPanel,
            final RelativeLayout container,
            final ContentLoadingProgressBar loader,
            final SpinKitView spinner,
            final TextView title,
            final TextView subtitle) {
        this.root = root;
        this.avatar = avatar;
        this.infoPanel = infoPanel;
        this.container = container;
        this.loader = loader;
        this.spinner = spinner;
        this.title = title;
        this.subtitle = subtitle;
    }

    public RelativeLayout getRoot() {
        return root;
    }

    public static ProfileBinding bind(View view) {
        int id;
        id = ViewIds.avatar;
        final CircleImageView avatar = (CircleImageView) ViewBindings.findChildViewById(view, id);
        if (avatar != null) {
            id = ViewIds.infoPanel;
            final LinearLayout infoPanel = (LinearLayout) ViewBindings.findChildViewById(view, id);
            if (infoPanel != null) {
                // The root is cast between lookups. A root of another class fails with
                // ClassCastException after avatar and infoPanel are found but before loader is
                // searched.
                final RelativeLayout container = (RelativeLayout) view;
                id = ViewIds.loader;
                final ContentLoadingProgressBar loader =
                        (ContentLoadingProgressBar) ViewBindings.findChildViewById(view, id);
                if (loader != null) {
                    id = ViewIds.spinner;
                    final SpinKitView spinner =
                            (SpinKitView) ViewBindings.findChildViewById(view, id);
                    if (spinner != null) {
                        id = ViewIds.title;
                        final TextView title = (TextView) ViewBindings.findChildViewById(view, id);
                        if (title != null) {
                            id = ViewIds.subtitle;
                            final TextView subtitle = (TextView) ViewBindings.findChildViewById(view, id);
                            if (subtitle != null) {
                                return new ProfileBinding(
                                        (RelativeLayout) view,
                                        avatar,
                                        infoPanel,
                                        container,
                                        loader,
                                        spinner,
                                        title,
                                        subtitle);
                            }
                        }
                    }
                }
            }
        }
        // For example, if title is missing, id equals ViewIds.title, subtitle is never searched,
        // and the message ends with title's resource name.
        final String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static ProfileBinding inflate(LayoutInflater inflater) {
        // A null parent with attachToParent false means addView is never reached.
        return inflate(inflater, null, false);
    }

    public static ProfileBinding inflate(
            LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToParent is always false here, so parent only supplies layout params and the view
        // is added by hand. A true flag therefore needs a non-null parent, and bind then checks
        // the attached root.
        final View root = inflater.inflate(LayoutIds.profile, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
