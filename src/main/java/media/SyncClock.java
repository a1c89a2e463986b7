package media;

/**
 * Clock that follows the TV's playback: the renderers call reset() whenever the position the TV
 * reports moves on by a whole second, which marks a tick. The audio encoder paces its frames by the
 * latest tick and shifts its timestamps by audioOffsetSeconds.
 */
public final class SyncClock {

    public static SyncClock instance;

    /** System.nanoTime() of the latest tick; audio read before it is dropped. */
    public volatile long nextTickNanos;
    /** Seconds that audio timestamps are moved back against video. */
    public volatile double audioOffsetSeconds = 0.0;
    /** Ticks seen since the clock was made. */
    public volatile long ticks;

    public SyncClock() {
        nextTickNanos = System.nanoTime();
    }

    /**
     * The shared clock; a new one is made when there is none yet or when fresh is true.
     */
    public static synchronized SyncClock getInstance(boolean fresh) {
        if (instance == null || fresh) {
            instance = new SyncClock();
        }
        return instance;
    }

    /**
     * Restarts the clock at this moment: the TV has just passed a whole second.
     */
    public void reset() {
        nextTickNanos = System.nanoTime();
        ticks++;
    }
}
