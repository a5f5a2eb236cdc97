/*
 * Shows a list of items in a bottom sheet and reports the one the user taps. The constructor
 * stores the items, an optional title and subtitle, an optional selection callback and a function
 * that turns each item into its row text. onViewCreated fills the header and builds an adapter
 * over those texts, and a row tap maps back to the item at the same position, calls the callback
 * and closes the sheet. View lookups go through a per-fragment cache that is emptied when the view
 * is destroyed.
 */
package app.feedback;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.chatting.LayoutIds;
import app.chatting.ViewIds;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ListDialogFragment<E> extends BottomSheetFragment {
    private final List<E> dataList;
    private final String title;
    private final String subtitle;
    /**
     * May be null; a tap then only dismisses the sheet.
     */
    private final Function2<E, Integer, Unit> onItemSelected;
    private final Function1<E, String> elementToString;
    public Map<Integer, View> listViewCache = new LinkedHashMap<>();

    public ListDialogFragment(List<? extends E> dataList, String title, String subtitle, Function2<? super E, ? super Integer, Unit> onItemSelected, Function1<? super E, String> elementToStringFunction) {
        Intrinsics.checkNotNullParameter(dataList, "dataList");
        Intrinsics.checkNotNullParameter(elementToStringFunction, "elementToStringFunction");
        this.dataList = (List<E>) dataList;
        this.title = title;
        this.subtitle = subtitle;
        this.onItemSelected = (Function2<E, Integer, Unit>) onItemSelected;
        this.elementToString = (Function1<E, String>) elementToStringFunction;
        setLayoutResId(LayoutIds.listDialog);
    }

    // Bits of mask mark the arguments left out, which take their defaults.
    public ListDialogFragment(List dataList, String title, String subtitle, Function2 onItemSelected, Function1 elementToStringFunction, int mask, DefaultConstructorMarker marker) {
        // Example: mask 0x18 sets onItemSelected to null and replaces the mapper with
        // String.valueOf. Bit 1, for dataList, is never tested, so the list is always taken as
        // passed.
        this(dataList, (mask & 2) != 0 ? null : title, (mask & 4) != 0 ? null : subtitle, (mask & 8) != 0 ? null : onItemSelected,
                (mask & 0x10) != 0 ? ElementToStringFunction.INSTANCE : elementToStringFunction);
    }

    /**
     * Default row mapper; a null element becomes the text "null".
     */
    static final class ElementToStringFunction extends Lambda implements Function1 {
        public static final ElementToStringFunction INSTANCE = new ElementToStringFunction();

        ElementToStringFunction() {
            super(1);
        }

        @Override
        public final String invoke(Object element) {
            return String.valueOf(element);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);

        String title = this.title;
        // Header views are made visible and filled only when text is given, so a null title or
        // subtitle leaves them as the layout defines them.
        if (title != null) {
            ((TextView) findCachedView(ViewIds.titleText)).setVisibility(View.VISIBLE);
            ((TextView) findCachedView(ViewIds.titleText)).setText(title);
        }

        String subtitle = this.subtitle;
        if (subtitle != null) {
            ((TextView) findCachedView(ViewIds.subtitleText)).setVisibility(View.VISIBLE);
            ((TextView) findCachedView(ViewIds.subtitleText)).setText(subtitle);
        }

        FragmentActivity activity = requireActivity();
        Iterable<E> items = this.dataList;
        // Rows are built in the list's own order, so row i shows element i, which onItemClick
        // relies on. The starting capacity is the list's size when it is a Collection, otherwise
        // 10.
        ArrayList<String> labels = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(items, 10));
        for (E item : items) {
            Function1<E, String> mapper = this.elementToString;
            Intrinsics.checkNotNull(mapper);
            labels.add(mapper.invoke(item));
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, LayoutIds.listItem, labels);

        ((ListView) findCachedView(ViewIds.listView)).setAdapter(adapter);
        ((ListView) findCachedView(ViewIds.listView)).setOnItemClickListener((parent, itemView, position, rowId) -> onItemClick(this, parent, itemView, position, rowId));
    }

    private static final void onItemClick(ListDialogFragment fragment, AdapterView adapterView, View view, int position, long itemId) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        // position indexes dataList directly; this matches because the adapter holds exactly one
        // label per element, in the same order.
        Object item = fragment.dataList.get(position);
        Function2 callback = fragment.onItemSelected;
        if (callback != null) {
            callback.invoke(item, position);
        }
        // The callback runs before the sheet is dismissed.
        fragment.dismiss();
    }

    @Override
    public void clearViewCache() {
        this.listViewCache.clear();
    }

    /**
     * Returns the view with this id from the current root and caches hits. It returns null while
     * there is no view, and misses are not cached, so a later call searches again.
     */
    public View findCachedView(int id) {
        Map<Integer, View> cache = this.listViewCache;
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
        // Clears the cache so a recreated view is looked up afresh instead of returning children
        // of the destroyed one.
        clearViewCache();
    }
}
