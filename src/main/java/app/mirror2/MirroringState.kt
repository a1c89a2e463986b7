package app.mirror2

/** State of a mirroring session on the TV. */
enum class MirroringState {
    MIRRORING_TO_TV_PLAYING,
    MIRRORING_TO_TV_STOPPED,
    TRANSITIONING,
    CONNECTING,
    PAUSED_PLAYBACK,
    STOPPED
}
