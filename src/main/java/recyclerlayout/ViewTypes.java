package recyclerlayout;

/**
 * View types of list items, as LayoutFactory.getViewType gives them.
 */
public final class ViewTypes {
    public static final int LINEAR = 0;

    private ViewTypes() {
    }
}
