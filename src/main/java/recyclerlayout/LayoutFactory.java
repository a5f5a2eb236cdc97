package recyclerlayout;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Gives a list its layout manager and the view type of its items.
 */
public interface LayoutFactory {
    RecyclerView.LayoutManager createLayoutManager(Context context);

    int getViewType();
}
