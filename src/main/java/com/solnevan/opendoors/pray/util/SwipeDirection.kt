/*
 * Maps an angle in degrees to a swipe direction, using 90-degree sectors around right, up, left
 * and down.
 */
package com.solnevan.opendoors.pray.util

enum class SwipeDirection {
    NOT_DETECTED,
    UP,
    DOWN,
    LEFT,
    RIGHT;

    companion object {
        fun fromAngle(angle: Double): SwipeDirection {
            // Shared bounds go to the earlier branch, so 45.0 gives RIGHT and 135.0 gives UP;
            // anything outside 0..360 gives NOT_DETECTED.
            return when (angle) {
                in 0.0..45.0 -> RIGHT
                in 45.0..135.0 -> UP
                in 135.0..225.0 -> LEFT
                in 225.0..315.0 -> DOWN
                in 315.0..360.0 -> RIGHT
                else -> NOT_DETECTED
            }
        }
    }
}
