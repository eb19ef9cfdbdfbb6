/*
 * SwipeRefreshLayout that starts a refresh only for vertical pulls. Each gesture records its
 * starting x on ACTION_DOWN. Once the finger drifts sideways past the system touch slop, the
 * layout stops intercepting until the next ACTION_DOWN, so horizontally scrolling children keep
 * the events. It also sets the spinner colors and offset when constructed.
 */
package com.solnevan.opendoors.common.ui

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.solnevan.opendoors.R

class OnlyVerticalSwipeRefreshLayout(context: Context, attrs: AttributeSet?) : SwipeRefreshLayout(context, attrs) {
    private val touchSlop: Int
    /**
     * Set by a sideways move and cleared only on ACTION_DOWN, so interception stays off even if
     * the finger later returns near its start.
     */
    private var isDeclined = false
    private var previousX = 0f

    init {
        val configuration = ViewConfiguration.get(context)
        touchSlop = configuration.scaledTouchSlop
        customize()
    }

    private fun customize() {
        setColorSchemeResources(R.color.colorRed, R.color.colorDarkRed)
        setProgressViewOffset(true, SWIPE_LAYOUT_OFFSET_START, SWIPE_LAYOUT_OFFSET_END)
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                previousX = event.x
                isDeclined = false
            }
            MotionEvent.ACTION_MOVE -> {
                val eventX = event.x
                // For example, with a slop of 16 px, moving from x=100 to x=120 gives xDiff 20 and
                // declines the gesture.
                val xDiff = Math.abs(eventX - previousX)
                // once a horizontal drag is detected, leave the gesture to the children
                if (isDeclined || xDiff > touchSlop) {
                    isDeclined = true
                    return false
                }
            }
        }
        return super.onInterceptTouchEvent(event)
    }

    companion object {
        private const val SWIPE_LAYOUT_OFFSET_START = 0
        private const val SWIPE_LAYOUT_OFFSET_END = 100
    }
}
