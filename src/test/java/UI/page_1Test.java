/*
 * Drives page_1 through its real window. It opens the form via main, finds components by type,
 * label text or button text, and reads the message dialogs it shows, all through the Gui helpers.
 * page_1's static fields carry state between the tests and the form, so some tests set
 * pcap_file_path and output_folder_path directly rather than going through the choosers. Each test
 * gets a fresh temporary folder, and every window is disposed after it.
 */
package UI;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import support.Capture;
import support.Gui;

class page_1Test {

    @TempDir
    File dir;

    @AfterEach
    void closeWindows() throws Exception {
        Gui.closeAll();
    }

    private page_1 open() throws Exception {
        page_1.main(null);
        // Waits for a showing page_1 window that already holds a text field, so the form is fully
        // built before the test touches it.
        return Gui.window(page_1.class, JTextField.class);
    }

    @Test
    void main_opens_the_form() throws Exception {
        assertEquals("Medianet IP SLA VO Profile Generator Tool", open().getTitle());
    }

    @Test
    void the_choosers_store_and_show_the_picked_capture_and_folder() throws Exception {
        page_1 form = open();
        File capture = new Capture().write(new File(dir, "stream.pcap"));
        choose(form, "Select PCAP File", capture);
        assertEquals(capture.getPath(), page_1.pcap_file_path);
        choose(form, "Choose Output Folder", dir);
        assertEquals(dir.getPath(), page_1.output_folder_path);
    }

    /** Picks the file in the chooser that the button opens and waits for the field to show it. */
    private void choose(page_1 form, String button, File file) throws Exception {
        Gui.click(form, button);
        // The chooser opens in its own dialog; the test waits for it, then selects and approves
        // the file on the event thread, as a user's choice would.
        JFileChooser chooser = Gui.find(Gui.window(JDialog.class, JFileChooser.class), JFileChooser.class, c -> true);
        Gui.onEdt(() -> {
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
        // Passes once any text field on the form shows the picked path.
        Gui.waitUntil(() -> Gui.find(form, JTextField.class, f -> file.getPath().equals(f.getText())) != null);
    }

    @Test
    void next_makes_the_folder_and_lists_the_pairs_or_shows_the_failed_check() throws Exception {
        // The frame at 100 s sets the time base; the frames at 111 s and 112 s fall inside the
        // window that get_ip_adress scans, giving one frame for each of the two pairs.
        File out = start(new Capture()
                .udp(100, "10.0.0.1", 5000, "10.0.0.2", 6000, 100, true)
                .udp(111, "10.0.0.1", 5000, "10.0.0.2", 6000, 100, true)
                .udp(112, "10.0.0.3", 7000, "10.0.0.4", 8000, 100, false));
        page_1 form = open();
        // A description that is only a space is refused, and no output folder is created.
        assertEquals("'Profile description' is a required field.", next(form, "voice", " "));
        assertEquals(0, out.list().length);

        fill(form, "voice", "line one\nline two");
        // With valid input, NEXT opens page_2 with the pairs as "src:port <-> dst:port" in capture
        // order, creates one folder whose name starts with the profile name and a dash, and stores
        // the description with its line breaks turned into tabs.
        Gui.click(form, "NEXT >>");
        JList<?> pairs = Gui.find(Gui.window(page_2.class, JList.class), JList.class, l -> true);
        assertEquals("10.0.0.1:5000 <-> 10.0.0.2:6000", pairs.getModel().getElementAt(0));
        assertEquals("10.0.0.3:7000 <-> 10.0.0.4:8000", pairs.getModel().getElementAt(1));
        File[] made = out.listFiles();
        assertEquals(1, made.length);
        assertEquals(made[0].getPath(), page_1.folderName);
        assertTrue(made[0].getName().startsWith("voice-"));
        assertEquals("line one\tline two", page_1.profile_description);
    }

    @Test
    void next_refuses_a_bad_profile_name_and_a_capture_without_udp_pairs() throws Exception {
        File out = start(new Capture()
                .udp(100, "10.0.0.1", 5000, "10.0.0.2", 6000, 100, false)
                .tcp(111, "10.0.0.1", 5000, "10.0.0.2", 6000, 100));
        page_1 form = open();
        // A name with a space, a backslash or a pipe is each refused with the same required-field
        // message.
        for (String name : List.of("my voice", "a\\b", "a|b")) {
            assertTrue(next(form, name, "d").startsWith("'Profile name' is a required field"), name);
        }
        // A valid name still fails here, because the only frame inside the window is TCP; the UDP
        // frame at 100 s only sets the time base.
        assertEquals("No valid UDP packets were found.", next(form, "voice", "d"));
        assertEquals(0, out.list().length);
    }

    /** Stores the capture and an empty output folder as the choosers do, and returns the folder. */
    private File start(Capture capture) throws Exception {
        page_1.pcap_file_path = capture.write(new File(dir, "stream.pcap")).getPath();
        File out = new File(dir, "out");
        out.mkdir();
        page_1.output_folder_path = out.getPath();
        return out;
    }

    private void fill(page_1 form, String name, String description) throws Exception {
        Gui.onEdt(() -> {
            field(form, "Profile Name").setText(name);
            field(form, "Profile Description").setText(description);
        });
    }

    /**
     * Reaches a text field through the label bound to it with setLabelFor, so the test does not
     * depend on the order of the fields.
     */
    private JTextComponent field(page_1 form, String label) {
        return (JTextComponent) Gui.find(form, JLabel.class, l -> label.equals(l.getText())).getLabelFor();
    }

    /** Presses NEXT and returns the message it shows, once the form has come back. */
    private String next(page_1 form, String name, String description) throws Exception {
        fill(form, name, description);
        AbstractButton next = Gui.click(form, "NEXT >>");
        // The message is read and its dialog closed first; then the test waits for NEXT to be
        // enabled again, so the form's check has finished before the next attempt.
        String message = Gui.message();
        Gui.waitUntil(next::isEnabled);
        return message;
    }
}
