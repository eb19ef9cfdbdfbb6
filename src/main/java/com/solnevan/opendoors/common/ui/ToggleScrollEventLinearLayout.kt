/*
 * RecyclerView layout manager with LinearLayoutManager's behavior, plus a flag callers can flip to
 * turn horizontal scrolling off.
 */
package com.solnevan.opendoors.common.ui

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * Layout manager whose horizontal scrolling can be switched off
 */

class ToggleScrollEventLinearLayout : LinearLayoutManager {

    private var isScrollEnabled = true

    constructor(context: Context) : super(context)

    constructor(context: Context, orientation: Int, reverseLayout: Boolean) : super(context, orientation, reverseLayout)

    fun setScrollEnabled(flag: Boolean) {
        isScrollEnabled = flag
    }

    /**
     * Both conditions must hold, so in vertical orientation the parent's false result wins and the
     * flag cannot add horizontal scrolling.
     */
    override fun canScrollHorizontally() = isScrollEnabled && super.canScrollHorizontally()

}
