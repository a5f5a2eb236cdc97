/*
 * Builds a LinearLayoutManager for a RecyclerView from two flags fixed at construction: the
 * orientation and whether items are laid out in reverse. Both Kotlin-default constructors lead
 * into the two-argument one, so a bare instance yields a vertical, non-reversed list, and
 * getViewType reports the linear kind.
 */
package app.layout;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import recyclerlayout.LayoutFactory;
import recyclerlayout.ViewTypes;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class LayoutManagerFactory implements LayoutFactory {
    private final boolean vertical;
    private final boolean reverseLayout;

    public LayoutManagerFactory(boolean vertical, boolean reverseLayout) {
        this.vertical = vertical;
        this.reverseLayout = reverseLayout;
    }

    // Kotlin's LayoutManagerFactory() with every default: a top-to-bottom list
    public LayoutManagerFactory() {
        this(true, false);
    }

    // Fills in the default value of every argument whose bit is set in the mask
    public LayoutManagerFactory(boolean vertical, boolean reverseLayout, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // Bit 1 forces vertical to true and bit 2 forces reverseLayout to false, so mask 3 ignores
        // both arguments and matches the no-argument constructor, while mask 2 with (false, true)
        // gives a horizontal, non-reversed list.
        this((mask & 1) != 0 ? true : vertical, (mask & 2) != 0 ? false : reverseLayout);
    }

    @Override // recyclerlayout.LayoutFactory
    public RecyclerView.LayoutManager createLayoutManager(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        int orientation = RecyclerView.VERTICAL;
        if (!this.vertical) {
            orientation = RecyclerView.HORIZONTAL;
        }
        return new LinearLayoutManager(context, orientation, this.reverseLayout);
    }

    @Override // recyclerlayout.LayoutFactory
    public int getViewType() {
        return ViewTypes.LINEAR;
    }
}
