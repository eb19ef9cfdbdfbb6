/*
 * Turns horizontal flings into ViewPager2 page changes: a fling that covers more than 100 pixels
 * across and moves faster than 180 pixels per second moves the pager one page forward or back.
 */
package com.solnevan.opendoors.pray.util

import android.view.GestureDetector
import android.view.MotionEvent

import androidx.viewpager2.widget.ViewPager2

import kotlin.math.abs

class GestureListenerImpl(private val viewPager: ViewPager2) : GestureDetector.SimpleOnGestureListener() {

    companion object {
        private const val SWIPE_MIN_DISTANCE = 100
        private const val SWIPE_THRESHOLD_VELOCITY = 180
    }

    /**
     * Returning true claims the down event, which GestureDetector needs before it will report the
     * fling.
     */
    override fun onDown(e: MotionEvent?): Boolean {
        return true
    }

    override fun onFling(e1: MotionEvent?, e2: MotionEvent?, velocityX: Float, velocityY: Float): Boolean {
        return if (e1 != null && e2 != null) {
            return when {
                // E.g. a fling from x 300 to x 150 covers 150 > 100, so with |velocityX| at 200
                // the pager moves to the next page.
                isRightToLeftSwipe(e1, e2, velocityX) -> {
                    viewPager.currentItem = viewPager.currentItem + 1
                    false
                }
                isLeftToRightSwipe(e1, e2, velocityX) -> {
                    viewPager.currentItem = viewPager.currentItem - 1
                    false
                }
                else -> false
            }
        } else false
    }

    private fun isRightToLeftSwipe(e1: MotionEvent, e2: MotionEvent, velocityX: Float) =
        e1.x - e2.x > SWIPE_MIN_DISTANCE && abs(velocityX) > SWIPE_THRESHOLD_VELOCITY

    private fun isLeftToRightSwipe(e1: MotionEvent, e2: MotionEvent, velocityX: Float) =
        e2.x - e1.x > SWIPE_MIN_DISTANCE && abs(velocityX) > SWIPE_THRESHOLD_VELOCITY
}
