package app.http

/** One page of a paged list: its items, whether it is the last page, and whether another can be loaded. */
class PageResult<T>(val items: List<T>, val isLastPage: Boolean, private val hasMore: Boolean) {
    fun hasMore(): Boolean = hasMore
}
