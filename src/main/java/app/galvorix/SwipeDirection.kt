package app.galvorix

/** The way a horizontal swipe went: Left moves to the next step, Right back to the one before. */
enum class SwipeDirection {
    Left,
    Right
}
