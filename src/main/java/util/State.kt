package util

/** Casting state that MainActivity posts when it stops playing media. */
enum class State {
    MEDIA_CASTING_STOPPED
}
