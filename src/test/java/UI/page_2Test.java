/*
 * Checks the whole generate path end to end. It builds a capture, fills page_1's static state as
 * page_1 would, opens page_2, presses Generate Profile and then reads the profile that the Octave
 * script wrote.
 */
package UI;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JList;

import networking.core_routines;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import support.Capture;
import support.Gui;

class page_2Test {

    @TempDir
    File dir;

    @AfterEach
    void closeWindows() throws Exception {
        Gui.closeAll();
    }

    @Test
    void generate_writes_the_selected_pairs_profile_through_the_octave_script() throws Exception {
        // The second pair's frame and the first pair's frame at 110.5 s, written after 111 s,
        // check that only the selected pair's three frames are profiled, with times counted from
        // its first frame at 100 s.
        page_1.pcap_file_path = new Capture()
                .udp(100, "10.0.0.1", 5000, "10.0.0.2", 6000, 100, true)
                .udp(110, "10.0.0.1", 5000, "10.0.0.2", 6000, 120, true)
                .udp(111, "10.0.0.3", 7000, "10.0.0.4", 8000, 100, false)
                .udp(110.5, "10.0.0.1", 5000, "10.0.0.2", 6000, 140, true)
                .write(new File(dir, "stream.pcap")).getPath();
        page_1.socketPairs = core_routines.get_ip_adress(page_1.pcap_file_path);
        page_1.folderName = dir.getPath();
        page_1.profile_name = "voice";
        // The percent sign and backslash must reach the profile unchanged.
        page_1.profile_description = "a 100% \\ test";
        page_2.main(new String[] {"10.0.0.1:5000 <-> 10.0.0.2:6000", "10.0.0.3:7000 <-> 10.0.0.4:8000"});

        Gui.click(Gui.window(page_2.class, JList.class), "Generate Profile");
        File profile = new File(dir, "voice.txt");
        assertTrue(Gui.message().contains(profile.getPath()));
        List<String> lines = Files.readAllLines(profile.toPath());
        // 142, 162 and 182 are the full frame lengths for payloads of 100, 120 and 140 bytes, and
        // 0x2e is Capture.DSCP, 46.
        assertTrue(lines.containsAll(List.of("payload: RTP", "dscp: 0x2e", "description: a 100% \\ test", "frames: 3")), lines.toString());
        assertTrue(lines.containsAll(List.of("0.000000000 142", "10.000000000 162", "10.500000000 182")), lines.toString());
    }
}
