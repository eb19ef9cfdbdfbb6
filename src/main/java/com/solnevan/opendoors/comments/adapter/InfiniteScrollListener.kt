/*
 * Requests more items when a reversed LinearLayoutManager is scrolled close to its last position.
 * The loading flag and previousTotal let func fire once per page, then wait until the item count
 * has grown before firing again.
 */
package com.solnevan.opendoors.comments.adapter

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class InfiniteScrollListener(private val layoutManager: LinearLayoutManager,
                             val func: (Int) -> Unit) : RecyclerView.OnScrollListener() {

    private var previousTotal = 0
    private var loading = true
    private var visibleThreshold = 10
    private var totalItemCount = 0
    private var visibleItemCount = 0
    private var lastVisibleItem = 0

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // In a reversed layout, the higher positions sit at the top, so only negative dy moves
        // toward the end of the list.
        if(layoutManager.reverseLayout && dy < 0) {
            visibleItemCount = recyclerView.childCount
            totalItemCount = layoutManager.itemCount
            lastVisibleItem = layoutManager.findLastVisibleItemPosition()

            if (loading) {
                if (totalItemCount > previousTotal) {
                    loading = false
                    previousTotal = totalItemCount
                }
            }

            // Example: with 20 items, 8 children and the last visible position at 3, 12 <= 13
            // holds, so func receives 20, the current item count.
            if (!loading && totalItemCount - visibleItemCount <= lastVisibleItem + visibleThreshold) {
                func(previousTotal)
                loading = true
            }
        }
    }
}
