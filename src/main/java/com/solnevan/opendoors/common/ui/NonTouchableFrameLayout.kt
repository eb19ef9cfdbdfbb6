package com.solnevan.opendoors.common.ui

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

/**
 * Consumes all touch events so they don't reach the views underneath
 */

class NonTouchableFrameLayout : FrameLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Returning true claims every touch, including ACTION_DOWN, so no gesture falls through to
     * views below.
     */
    override fun onTouchEvent(event: MotionEvent?) = true

}
