/*
 * Binds the drawer layout, either by inflating LayoutIds.drawer or from an existing root. It finds
 * the fragment container, navigation panel and toolbar directly, and hands the header and content
 * subtrees to HeaderBinding.bind and ContentBinding.bind, which check their own children. A
 * missing view at either level ends in a NullPointerException naming its ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBindings;

import app.chatting.LayoutIds;
import app.chatting.ViewIds;

public final class DrawerBinding {
    public final DrawerLayout drawer;
    public final FragmentContainerView fragmentContainer;
    public final HeaderBinding header;
    public final ContentBinding content;
    public final LinearLayout navigation;
    public final Toolbar toolbar;
    private final DrawerLayout root;

    private DrawerBinding(
            final DrawerLayout root,
            final FragmentContainerView fragmentContainer,
            final DrawerLayout drawer,
            final HeaderBinding header,
            final ContentBinding content,
            final LinearLayout navigation,
            final Toolbar toolbar) {
        this.root = root;
        this.fragmentContainer = fragmentContainer;
        this.drawer = drawer;
        this.header = header;
        this.content = content;
        this.navigation = navigation;
        this.toolbar = toolbar;
    }

    public DrawerLayout getRoot() {
        return root;
    }

    public static DrawerBinding bind(View view) {
        int id;
        id = ViewIds.fragmentContainer;
        final FragmentContainerView fragmentContainer = (FragmentContainerView) ViewBindings.findChildViewById(view, id);
        if (fragmentContainer != null) {
            // drawer is the root view itself, not a lookup, so it and getRoot return the same
            // object. The view passed in must be a DrawerLayout.
            final DrawerLayout drawer = (DrawerLayout) view;
            id = ViewIds.header;
            final View viewheader = ViewBindings.findChildViewById(view, id);
            if (viewheader != null) {
                // The nested bind runs before navigation and toolbar are searched. A missing
                // header child therefore throws with that child's ID, even if later views here are
                // missing too.
                final HeaderBinding header = HeaderBinding.bind(viewheader);
                id = ViewIds.content;
                final View viewcontent = ViewBindings.findChildViewById(view, id);
                if (viewcontent != null) {
                    final ContentBinding content = ContentBinding.bind(viewcontent);
                    id = ViewIds.navigation;
                    final LinearLayout navigation = (LinearLayout) ViewBindings.findChildViewById(view, id);
                    if (navigation != null) {
                        id = ViewIds.toolbar;
                        final Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(view, id);
                        if (toolbar != null) {
                            return new DrawerBinding(
                                    (DrawerLayout) view, fragmentContainer, drawer, header, content, navigation, toolbar);
                        }
                    }
                }
            }
        }
        final String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static DrawerBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no parent layout params and stays detached.
        return inflate(inflater, null, false);
    }

    public static DrawerBinding inflate(
            LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToParent false, so parent only supplies layout params, then adds the
        // view by hand. bind always runs on the inflated root, and a true flag needs a non-null
        // parent.
        final View root = inflater.inflate(LayoutIds.drawer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
