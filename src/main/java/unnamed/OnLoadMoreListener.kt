package unnamed

/**
 * Asked for the next page when a paged list is scrolled near its end.
 */
interface OnLoadMoreListener {
    fun onLoadMore()
}
