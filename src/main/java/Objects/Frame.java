package Objects;

/**
 * One captured frame: its capture time in nanoseconds since the epoch and its length in bytes.
 */
public class Frame {

    /**
     * Nanoseconds since the epoch; the ptrace file turns these into seconds from the first frame.
     */
    private final long frame_time;
    private final long frame_len;

    public Frame(long frame_time, long frame_len) {
        this.frame_time = frame_time;
        this.frame_len = frame_len;
    }

    public long get_frame_time() {
        return frame_time;
    }

    public long get_frame_len() {
        return frame_len;
    }
}
