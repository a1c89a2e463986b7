/*
 * Attaches the swipe detector to a modifier and forwards each reported direction to onDirection;
 * the constant Unit key keeps one detector running without restarts.
 */
package app.galvorix

import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput

internal fun Modifier.detectHorizontalSwipes(onDirection: (SwipeDirection) -> Unit): Modifier =
    pointerInput(Unit) {
        detectHorizontalSwipeGesture { direction ->
            onDirection(direction)
        }
    }
