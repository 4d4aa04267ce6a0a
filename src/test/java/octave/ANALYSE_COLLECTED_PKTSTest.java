/*
 * Checks that write_ptrace_data writes one line per frame and returns the path of that file. Each
 * line holds the time in seconds after the first frame, to nine decimals, then three spaces and
 * the frame length; e.g. 12,345,678,901 ns becomes 12.345678901.
 */
package octave;

import static org.junit.jupiter.api.Assertions.assertEquals;

import Objects.Frame;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class ANALYSE_COLLECTED_PKTSTest {

    @Test
    void write_ptrace_data_writes_seconds_from_the_first_frame_and_lengths() throws Exception {
        long base = 1_700_000_000_000_000_000L;
        ArrayList<Frame> frames = new ArrayList<Frame>(List.of(new Frame(base, 100),
                new Frame(base + 1_234_567, 120), new Frame(base + 12_345_678_901L, 130)));
        String ptrace = ANALYSE_COLLECTED_PKTS.write_ptrace_data("unused", frames);
        assertEquals(List.of("0.000000000   100", "0.001234567   120", "12.345678901   130"),
                Files.readAllLines(Paths.get(ptrace)));
    }
}
