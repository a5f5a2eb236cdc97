/*
 * A ListView that fetches older pages as the user scrolls toward the top. load cancels any pending
 * request, stores the first-page supplier, the listener and the next-supplier factory, then
 * initialize starts the first request on the IO dispatcher. Each page sets pageable from hasMore;
 * a non-empty page builds the next supplier from its last item and hands the items to the listener
 * on the main thread. The loading flag stops overlapping requests, and the scroll listener starts
 * the next one.
 */
package kr.pelvara.common.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.AbsListView
import android.widget.ListView
import app.http.PageResult
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ReversedPageableListView<D> : ListView {
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    /**
     * The latest page request; load cancels it before starting over.
     */
    private var job: Job? = null

    /** A page that fails to load leaves the list as it is; the next scroll asks for it again. */
    private val onFailure = CoroutineExceptionHandler { _, _ -> loading = false }

    private var pageable = false
    private lateinit var supplier: suspend () -> PageResult<D>
    private var loading = false
    private lateinit var onLoadDataListener: (List<D>) -> Unit
    /**
     * Maps the last item of a page to the supplier of the page after it.
     */
    private lateinit var nextSupplierFunction: suspend (D) -> (suspend () -> PageResult<D>)

    private fun initialize() {
        setPageable(false)
        loading = false

        val afterRequestConsumer: CoroutineScope.(PageResult<D>) -> Unit = { data: PageResult<D> ->
            val newChatItems = data.items
            setPageable(data.hasMore())

            if (newChatItems.isNotEmpty()) {
                // 다음 페이지를 준비한다
                val lastItem: D = newChatItems.last()

                // A child of the page's job, so load() cancels it with the request.
                launch(Dispatchers.Main) {
                    supplier = withContext(Dispatchers.IO) {
                        nextSupplierFunction(lastItem)
                    }

                    // With ALWAYS_SCROLL the list jumps to the bottom whenever its data changes,
                    // so it is turned off while the listener adds older items and turned back on
                    // afterwards.
                    transcriptMode = TRANSCRIPT_MODE_DISABLED
                    onLoadDataListener(newChatItems)
                    transcriptMode = TRANSCRIPT_MODE_ALWAYS_SCROLL
                    loading = false
                }
            }
        }

        job = CoroutineScope(Dispatchers.IO + onFailure).launch {
            // The scroll path sets loading before launching instead, so a second onScroll call
            // cannot start a duplicate request.
            loading = true
            afterRequestConsumer(supplier())
        }

        setOnScrollListener(object : AbsListView.OnScrollListener {
            override fun onScrollStateChanged(absListView: AbsListView, scrollState: Int) {}

            override fun onScroll(
                lw: AbsListView,
                firstVisibleItem: Int,
                visibleItemCount: Int,
                totalItemCount: Int
            ) {
                if (!pageable)
                    return

                val triggerOffset = 10
                // With 50 items, scrolling until item 10 is the first visible one triggers a load;
                // item 11 does not.
                if (firstVisibleItem <= triggerOffset && !loading) {
                    loading = true

                    job = CoroutineScope(Dispatchers.IO + onFailure).launch {
                        afterRequestConsumer(supplier())
                    }
                }
            }
        })
    }

    private fun setPageable(pageable: Boolean) {
        if (this.pageable == pageable) {
            return
        }

        this.pageable = pageable
    }

    fun load(
        firstSupplier: suspend () -> PageResult<D>,
        nextSupplierFunction: suspend (D) -> (suspend () -> PageResult<D>),
        onLoadDataListener: (List<D>) -> Unit
    ) {
        job?.cancel()

        this.supplier = firstSupplier
        this.onLoadDataListener = onLoadDataListener
        this.nextSupplierFunction = nextSupplierFunction
        // Resets pageable and loading and replaces the scroll listener with one bound to the new
        // suppliers.
        initialize()
    }
}
