/*
 * Tests the two capture readers in core_routines against files built by Capture. For get_ip_adress
 * it checks which UDP IPv4 pairs are listed and in what order, the static has_rtp and dscp values
 * it leaves behind, and the null it returns for a file that is not a capture. For get_frame_info
 * it checks that one pair's frames come back with nanosecond times and full frame lengths.
 */
package networking;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Objects.Frame;
import Objects.SocketPair;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import support.Capture;

class core_routinesTest {

    @TempDir
    File dir;

    @Test
    void get_ip_adress_lists_each_udp_ipv4_pair_of_the_10_to_25_second_window_once() throws Exception {
        String plain = new Capture()
                .udp(100, "10.0.0.1", 5000, "10.0.0.2", 6000, 100, false)
                .udp(112, "10.0.0.1", 5000, "10.0.0.2", 6000, 100, false)
                .write(new File(dir, "plain.pcap")).getPath();
        // has_rtp is static, so it is reset first to keep other tests from affecting the result;
        // with no RTP frames it must still be false afterwards.
        core_routines.has_rtp = false;
        assertEquals(List.of(new SocketPair(6000, 5000, "10.0.0.2", "10.0.0.1")), core_routines.get_ip_adress(plain));
        assertFalse(core_routines.has_rtp);

        String mixed = new Capture()
                .udp(100, "10.0.0.9", 1, "10.0.0.9", 2, 100, false)    // sets the time base only
                .udp(109.9, "10.0.0.1", 1000, "10.0.0.2", 2000, 100, false) // before the window
                .udp(110, "10.0.0.1", 5000, "10.0.0.2", 6000, 100, true)
                .udp(112, "10.0.0.1", 5000, "10.0.0.2", 6000, 100, true)    // same pair again
                .udp(113, "10.0.0.2", 6000, "10.0.0.1", 5000, 100, false)   // the other direction
                .udp(114, "10.0.0.3", 3000, "10.0.0.4", 4000, 25, false)    // IPv4 length 53
                .tcp(115, "10.0.0.5", 3000, "10.0.0.6", 4000, 100)
                .udp(125, "10.0.0.7", 3000, "10.0.0.8", 4000, 100, false)   // at the window's end
                .write(new File(dir, "mixed.pcap")).getPath();
        // dscp is zeroed so that the assertion shows get_ip_adress set it from the frames, which
        // all carry DSCP 46.
        core_routines.dscp = 0;
        // Only the first pair inside the window and its reverse are listed, in order of first
        // sight. The 53-byte IPv4 frame, the TCP frame and the frame exactly 25 s after the base
        // are all left out.
        assertEquals(List.of(new SocketPair(6000, 5000, "10.0.0.2", "10.0.0.1"),
                new SocketPair(5000, 6000, "10.0.0.1", "10.0.0.2")), core_routines.get_ip_adress(mixed));
        assertEquals(Capture.DSCP, core_routines.dscp);
        assertTrue(core_routines.has_rtp);

        File text = new File(dir, "notes.pcap");
        Files.writeString(text.toPath(), "not a capture");
        // A file that cannot be read as a capture gives null, not an empty list.
        assertNull(core_routines.get_ip_adress(text.getPath()));
    }

    @Test
    void get_frame_info_returns_the_frames_of_one_pair_and_direction_in_file_order() throws Exception {
        String file = new Capture()
                .udp(1.5, "10.0.0.1", 5000, "10.0.0.2", 6000, 100, true)
                .udp(1.6, "10.0.0.2", 6000, "10.0.0.1", 5000, 50, false)
                .udp(1.7, "10.0.0.1", 5001, "10.0.0.2", 6000, 60, false)
                .tcp(1.8, "10.0.0.1", 5000, "10.0.0.2", 6000, 70)
                .udp(2.25, "10.0.0.1", 5000, "10.0.0.2", 6000, 300, true)
                .write(new File(dir, "frames.pcap")).getPath();
        // A frame counts only when both ports and both addresses match in this one direction, so
        // the reverse frame, the frame from port 5001 and the TCP frame are skipped.
        ArrayList<Frame> frames = core_routines.get_frame_info(new SocketPair(6000, 5000, "10.0.0.2", "10.0.0.1"), file);
        assertEquals(2, frames.size());
        // Times are nanoseconds built from the pcap's microsecond stamps, e.g. 1.5 s becomes
        // 1,500,000,000; lengths include the Ethernet, IPv4 and UDP headers.
        assertEquals(1_500_000_000L, frames.get(0).get_frame_time());
        assertEquals(Capture.udpFrameLength(100), frames.get(0).get_frame_len());
        assertEquals(2_250_000_000L, frames.get(1).get_frame_time());
        assertEquals(Capture.udpFrameLength(300), frames.get(1).get_frame_len());
    }
}
