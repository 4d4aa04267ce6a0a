/*
 * Shows a window where the user picks one socket pair from a list of text labels and presses a
 * button to build that pair's profile. Pressing the button shows an indeterminate progress bar,
 * disables the button and starts a ProfileWorker with the selected index. The worker reads that
 * pair's frames from the capture, writes them out for the analysis script and runs it; then done()
 * restores the controls on the event thread and reports the profile path or the failure. The list
 * index is used to index page_1.socketPairs, so both must be in the same order, and page_1's
 * static capture path, folder, name and description must be set before the button is pressed.
 */
package UI;

import Objects.Frame;

import java.awt.Font;
import java.io.File;
import java.util.ArrayList;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingWorker;

import networking.core_routines;
import octave.ANALYSE_COLLECTED_PKTS;

/**
 * Lists the socket pairs that page_1 read from the capture and writes the traffic profile of the
 * one the user picks into the folder that page_1 made.
 */
public class page_2 extends JFrame {

    private JLabel socketPairsLabel;
    private JList<String> socketPairList;
    private JScrollPane socketPairContainer;
    private JButton generateBtn;
    private JProgressBar progressBar;
    private JLabel copyrightNotice;

    /**
     * Creates the form with one "src:port <-> dst:port" line per pair, in the order of
     * page_1.socketPairs.
     */
    public page_2(String[] socketPairs) {
        initComponents(socketPairs);
    }

    private void initComponents(String[] socketPairs) {
        socketPairsLabel = new JLabel("Select the socket pair to profile");
        socketPairList = new JList<String>(socketPairs);
        socketPairContainer = new JScrollPane(socketPairList);
        generateBtn = new JButton("Generate Profile");
        progressBar = new JProgressBar();
        copyrightNotice = new JLabel("© 2012, Examplecorp, Inc.",
                new ImageIcon(getClass().getResource("/logo.gif"), "Examplecorp Logo"), JLabel.LEADING);
        copyrightNotice.setVerticalTextPosition(JLabel.BOTTOM);
        Font ciscoFont = new Font("Segoe UI", Font.PLAIN, 14);
        socketPairsLabel.setFont(ciscoFont);
        socketPairList.setFont(ciscoFont);
        generateBtn.setFont(ciscoFont);
        copyrightNotice.setFont(new Font("Segoe UI", Font.PLAIN, 11));
        socketPairsLabel.setLabelFor(socketPairList);
        socketPairList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Preselecting the first row lets Generate work without a click, and single selection
        // means the index handed to the worker names exactly one pair.
        socketPairList.setSelectedIndex(0);
        // The bar shows activity rather than an amount done, and it stays hidden until a run
        // starts.
        progressBar.setIndeterminate(true);
        progressBar.setVisible(false);

        // Closing this window ends the whole program.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setIconImage(java.awt.Toolkit.getDefaultToolkit().createImage(getClass().getResource("/cisco.png")));
        setTitle("Medianet IP SLA VO Profile Generator Tool");
        setBounds(new java.awt.Rectangle(100, 100, 500, 500));
        setResizable(false);

        generateBtn.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                generateBtnActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setAutoCreateGaps(true);
        layout.setAutoCreateContainerGaps(true);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(socketPairsLabel)
                .addComponent(socketPairContainer, GroupLayout.DEFAULT_SIZE, 460, Short.MAX_VALUE)
                .addComponent(generateBtn)
                .addComponent(progressBar)
                .addComponent(copyrightNotice)
        );
        layout.setVerticalGroup(
            layout.createSequentialGroup()
                .addComponent(socketPairsLabel)
                .addComponent(socketPairContainer, GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE)
                .addGap(20, 20, 20)
                .addComponent(generateBtn)
                .addGap(20, 20, 20)
                .addComponent(progressBar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(50, 50, 50)
                .addComponent(copyrightNotice)
        );
        pack();
    }

    /**
     * Writes the selected pair's frames to ptrace.data and runs the TP_3k script over them off the
     * event thread. It returns the path of the profile, which the script writes.
     */
    class ProfileWorker extends SwingWorker<String, Integer> {

        /**
         * Index into page_1.socketPairs, taken when the button was pressed, so a later change of
         * selection does not affect this run.
         */
        private final int pair;

        ProfileWorker(int pair) {
            this.pair = pair;
        }

        @Override
        protected String doInBackground() throws Exception {
            // Runs on a background thread and reads page_1's static state directly; the capture is
            // scanned again here, this time for the frames of this one pair.
            ArrayList<Frame> frames = core_routines.get_frame_info(page_1.socketPairs.get(pair), page_1.pcap_file_path);
            String ptrace = ANALYSE_COLLECTED_PKTS.write_ptrace_data(page_1.folderName, frames);
            // The profile sits in page_1.folderName and is named after page_1.profile_name, e.g.
            // the name voice gives voice.txt in that folder.
            String profile = new File(page_1.folderName, page_1.profile_name + ".txt").getPath();
            // The payload type and DSCP are the values that core_routines.get_ip_adress leaves in
            // has_rtp and dscp, so the pairs must have been listed before this runs.
            ANALYSE_COLLECTED_PKTS.analyse_packets(profile, "TP_3k",
                    core_routines.has_rtp ? "RTP" : "UDP", String.valueOf(core_routines.dscp), ptrace,
                    page_1.profile_description);
            return profile;
        }

        @Override
        protected void done() {
            // done() runs on the event thread after doInBackground ends, whether it returned or
            // threw, so the controls are always restored.
            progressBar.setVisible(false);
            generateBtn.setEnabled(true);
            try {
                // get() returns the profile path, or throws an ExecutionException whose cause is
                // what doInBackground threw; that cause is the text the warning shows.
                JOptionPane.showMessageDialog(page_2.this, "The profile was written to\n" + this.get(),
                        "Profile generated", JOptionPane.INFORMATION_MESSAGE);
            } catch (Exception e) {
                e.printStackTrace();
                wrong_input.main(new String[] {"The profile could not be generated: " + e.getCause()}, generateBtn);
            }
        }
    }

    private void generateBtnActionPerformed(java.awt.event.ActionEvent evt) {
        progressBar.setVisible(true);
        generateBtn.setEnabled(false);
        // The controls are locked before the worker starts, so a second press cannot start a
        // parallel run until done() unlocks them.
        new ProfileWorker(socketPairList.getSelectedIndex()).execute();
    }

    /**
     * @param args one "src:port <-> dst:port" line per socket pair
     */
    public static void main(final String[] args) {
        // The window is built and shown on the event thread, as Swing requires.
        java.awt.EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                new page_2(args).setVisible(true);
            }
        });
    }
}
