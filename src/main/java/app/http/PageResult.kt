package app.http

/**
 * One page of a paged list: its items, whether it is the last page, and whether more can be
 * loaded after it.
 */
data class PageResult<T>(val items: List<T>, val isLast: Boolean, private val more: Boolean) {
    fun hasMore(): Boolean = more
}
