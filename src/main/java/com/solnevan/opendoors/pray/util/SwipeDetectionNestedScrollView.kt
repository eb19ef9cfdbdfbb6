package com.solnevan.opendoors.pray.util

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlin.math.atan2
import kotlin.math.hypot

/**
 * Scroll view that also reports sideways swipes: once a gesture moves left or right past the touch
 * slop, onSwipe delivers its events (the down event first, then each move, then the up or cancel),
 * so a GestureDetector fed from it sees a whole fling. Vertical gestures only scroll.
 */
class SwipeDetectionNestedScrollView(context: Context, attrs: AttributeSet?) : NestedScrollView(context, attrs) {

    private val swipeLiveData = MutableLiveData<MotionEvent>()
    val onSwipe: LiveData<MotionEvent> = swipeLiveData

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downEvent: MotionEvent? = null
    private var isSwiping = false

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downEvent?.recycle()
                downEvent = MotionEvent.obtain(event)
                isSwiping = false
            }
            MotionEvent.ACTION_MOVE -> {
                val down = downEvent
                if (!isSwiping && down != null && isSideways(down, event)) {
                    isSwiping = true
                    swipeLiveData.value = down
                }
                if (isSwiping) swipeLiveData.value = event
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (isSwiping) swipeLiveData.value = event
                isSwiping = false
            }
        }
        return super.dispatchTouchEvent(event)
    }

    private fun isSideways(start: MotionEvent, current: MotionEvent): Boolean {
        val dx = current.x - start.x
        val dy = start.y - current.y
        if (hypot(dx, dy) <= touchSlop) return false
        // 0 degrees points right and angles grow counter-clockwise, as SwipeDirection expects.
        val angle = (Math.toDegrees(atan2(dy, dx).toDouble()) + 360) % 360
        val direction = SwipeDirection.fromAngle(angle)
        return direction == SwipeDirection.LEFT || direction == SwipeDirection.RIGHT
    }
}
