/*
 * Reads raw pointer events in a loop and reports at most one horizontal swipe direction per press.
 * Each press goes to the horizontal touch-slop wait, whose callback consumes moved changes and
 * calls onSwipe with a direction taken from the sign of the over-slop distance. After a swipe, the
 * rest of that press is read until every pointer lifts. The loop runs until an event has no
 * changes.
 */
package app.galvorix

import androidx.compose.foundation.gestures.awaitHorizontalTouchSlopOrCancellation
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.positionChange

internal suspend fun PointerInputScope.detectHorizontalSwipeGesture(
    onSwipe: (swipeDirection: SwipeDirection) -> Unit
) {
    fun getSwipeDirection(swipeDistance: Float): SwipeDirection {
        // Only the sign matters: an overSlop of 12f gives Right, -12f gives Left, and exactly 0
        // would give Left.
        return if (swipeDistance > 0) {
            SwipeDirection.Right
        } else {
            SwipeDirection.Left
        }
    }

    awaitPointerEventScope {
        while (true) {
            val event = awaitPointerEvent()
            // An event with an empty change list ends the loop, and with it the whole detector.
            val change = event.changes.firstOrNull() ?: break
            if (change.pressed) {
                // Reports the direction once the horizontal touch slop has been passed
                val swiped = awaitHorizontalTouchSlopOrCancellation(change.id) { slopChange, overSlop ->
                    if (slopChange.positionChange() != Offset.Zero) {
                        // Consuming the moved change marks it as handled for other pointer
                        // handlers that check consumption.
                        slopChange.consume()
                    }
                    onSwipe(
                        getSwipeDirection(
                            swipeDistance = overSlop
                        )
                    )
                }
                // The rest of a swiped press is read here, so it reports no second swipe.
                if (swiped != null) while (awaitPointerEvent().changes.any { it.pressed }) {}
            }
        }
    }
}
