/*
 * Shows a list of items in a plain dialog rather than a bottom sheet, so it gets the base class's
 * title-less, full-width window, and reports the tapped item. Items, an optional title and
 * subtitle, an optional callback and a row-text function come in through the constructor.
 * onViewCreated turns every item into a label, shows the header lines that were given and binds an
 * adapter. A tap looks up the item at the tapped position, passes it and the position to the
 * callback, and dismisses. Found views are cached per id until the view is destroyed.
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

public final class SimpleListDialogFragment<E> extends BaseDialogFragment {
    private final List<E> dataList;
    private final String title;
    private final String subtitle;
    /**
     * Optional; when null, a tap just closes the dialog.
     */
    private final Function2<E, Integer, Unit> onItemSelected;
    private final Function1<E, String> elementToString;
    public Map<Integer, View> simpleListViewCache = new LinkedHashMap<>();

    public SimpleListDialogFragment(List<? extends E> dataList, String title, String subtitle, Function2<? super E, ? super Integer, Unit> onItemSelected, Function1<? super E, String> elementToStringFunction) {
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
    public SimpleListDialogFragment(List dataList, String title, String subtitle, Function2 onItemSelected, Function1 elementToStringFunction, int mask, DefaultConstructorMarker marker) {
        // A set bit replaces that argument: 2 for title, 4 for subtitle, 8 for the callback and
        // 0x10 for the mapper. With mask 6, title and subtitle become null while the callback and
        // mapper that were passed are kept.
        this(dataList, (mask & 2) != 0 ? null : title, (mask & 4) != 0 ? null : subtitle, (mask & 8) != 0 ? null : onItemSelected,
                (mask & 0x10) != 0 ? ElementToStringFunction.INSTANCE : elementToStringFunction);
    }

    /**
     * Turns an element into text with String.valueOf, giving "null" for a null element.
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
        // A header view is made visible and filled only for non-null text; otherwise it keeps the
        // visibility set by the layout.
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
        // One label per element in list order, so adapter position equals list index; a
        // three-element list gives rows 0 to 2 matching dataList.get(0) to dataList.get(2).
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

    private static final void onItemClick(SimpleListDialogFragment fragment, AdapterView adapterView, View view, int position, long itemId) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        // Uses the row position as the list index, which is valid because the adapter rows mirror
        // dataList one to one.
        Object item = fragment.dataList.get(position);
        Function2 callback = fragment.onItemSelected;
        if (callback != null) {
            callback.invoke(item, position);
        }
        fragment.dismiss();
    }

    @Override
    public void clearViewCache() {
        this.simpleListViewCache.clear();
    }

    /**
     * Looks the id up in the cache, then in the current root view. It returns null when there is
     * no root or no match, and stores only non-null results, so a later call can still find a view
     * that appears afterwards.
     */
    public View findCachedView(int id) {
        Map<Integer, View> cache = this.simpleListViewCache;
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
        // Drops cached references to the destroyed view's children.
        clearViewCache();
    }
}
