/*
 * Builds the first window of a Swing tool that collects a capture file path, an output folder, a
 * profile name and a description, then hands the capture to core_routines for processing. The two
 * choose buttons fill the static path fields through file choosers. The Next button shows an
 * indeterminate progress bar and starts an InputWorker, which checks the inputs in a fixed order
 * off the event thread, extracts the socket pairs, creates the output folder and turns each pair
 * into a display string. On success the worker's done method disposes this frame and passes those
 * strings to page_2.main. On any failure it reports through wrong_input.main and cancels itself,
 * and done restores the progress bar and Next button so the user can try again.
 */
package UI;

import Objects.SocketPair;

import java.awt.Font;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.File;
import java.util.ArrayList;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingWorker;
import javax.swing.filechooser.FileFilter;

import networking.core_routines;

/**
 * The frame keeps its widgets as instance fields but stores every user choice and processing
 * result in static fields, so those values stay readable after dispose is called on the frame.
 */
public class page_1 extends JFrame {

    /**
     * The path and profile values start as empty strings, and the worker's checks treat an empty
     * value as a missing input; folderName starts null and is later assigned from
     * core_routines.make_folder, where null means the folder could not be made.
     */
    public static java.lang.String pcap_file_path = "", ps_file_path = "",
            output_folder_path = "", user_id = "", profile_name = "",
            profile_description = "", folderName;
    /**
     * Holds an empty list until the worker replaces it with the list returned for the chosen
     * capture.
     */
    public static ArrayList<SocketPair> socketPairs = new ArrayList<SocketPair>();
    private JButton selectPcapBtn;
    private JButton selectFolderBtn;
    private JButton nextBtn;
    private JScrollPane profileDescContainer;
    private JTextArea profileDesc;
    private JTextField ciscoID;
    private JTextField profileName;
    private JTextField pcapPathField;
    private JTextField folderPathField;
    private JLabel ciscoIDLabel;
    private JLabel profileNameLabel;
    private JLabel profileDescLabel;
    private JProgressBar progressBar;
    private JLabel copyrightNotice;

    /**
     * Creates the form.
     */
    public page_1() {
        initComponents();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        // Instantiate window elements
        selectPcapBtn = new javax.swing.JButton();
        selectFolderBtn = new javax.swing.JButton();
        nextBtn = new javax.swing.JButton();
        ciscoID = new javax.swing.JTextField();
        profileName = new javax.swing.JTextField();
        profileDescContainer = new javax.swing.JScrollPane();
        profileDesc = new javax.swing.JTextArea();
        pcapPathField = new javax.swing.JTextField();
        folderPathField = new javax.swing.JTextField();
        // Loads the logo from the classpath; when the resource is absent the icon is null and the
        // notice label below shows only its text.
        ImageIcon icon = page_1.this.createImageIcon("/logo.gif",
                "Examplecorp Logo");
        ciscoIDLabel = new JLabel("Examplecorp User ID");
        profileNameLabel = new JLabel("Profile Name");
        profileDescLabel = new JLabel("Profile Description");
        copyrightNotice = new JLabel("© 2012, Examplecorp, Inc.", icon,
                JLabel.LEADING);
        copyrightNotice.setVerticalTextPosition(JLabel.BOTTOM);
        // The larger font is shared by the labels and buttons, the smaller one only by the notice
        // line.
        Font ciscoFont = new Font("Segoe UI", Font.PLAIN, 14);
        Font ciscoFontSmall = new Font("Segoe UI", Font.PLAIN, 11);
        ciscoIDLabel.setFont(ciscoFont);
        profileNameLabel.setFont(ciscoFont);
        profileDescLabel.setFont(ciscoFont);
        selectPcapBtn.setFont(ciscoFont);
        selectFolderBtn.setFont(ciscoFont);
        nextBtn.setFont(ciscoFont);
        copyrightNotice.setFont(ciscoFontSmall);
        // Ties each label to its input so accessibility tools announce the label with the field.
        ciscoIDLabel.setLabelFor(ciscoID);
        profileNameLabel.setLabelFor(profileName);
        profileDescLabel.setLabelFor(profileDesc);
        ciscoIDLabel.setToolTipText("Enter your Examplecorp User ID.  Required.");
        profileNameLabel.setToolTipText("Enter a profile name without spaces.  Required.");
        profileDescLabel.setToolTipText("Enter a profile description.  Required.");
        /*
         * The user ID is not used, so its label and field are hidden.
         */
        ciscoIDLabel.setVisible(false);
        ciscoID.setVisible(false);
        // Indeterminate because the worker reports no progress counts; it stays hidden until Next
        // is pressed and is hidden again only when the worker is cancelled.
        progressBar = new javax.swing.JProgressBar();
        progressBar.setIndeterminate(true);
        progressBar.setVisible(false);

        // Closing this window ends the whole program; the dispose call used on success does not go
        // through this close operation.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setIconImage(this.createImage("/cisco.png"));
        setTitle("Medianet IP SLA VO Profile Generator Tool");
        setBackground(new java.awt.Color(255, 255, 255));
        // The 500 by 500 size is replaced when pack runs at the end of this method, so only the
        // 100,100 position survives.
        setBounds(new java.awt.Rectangle(100, 100, 500, 500));
        setForeground(new java.awt.Color(255, 255, 255));
        setResizable(false);

        selectPcapBtn.setForeground(new java.awt.Color(51, 0, 51));
        selectPcapBtn.setText("Select PCAP File");
        selectPcapBtn.addContainerListener(new java.awt.event.ContainerAdapter() {

            public void componentRemoved(java.awt.event.ContainerEvent evt) {
                selectPcapBtnComponentRemoved(evt);
            }
        });
        selectPcapBtn.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                selectPcapBtnActionPerformed(evt);
            }
        });

        selectFolderBtn.setText("Choose Output Folder");
        selectFolderBtn.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                selectFolderBtnActionPerformed(evt);
            }
        });

        nextBtn.setText("NEXT >>");
        nextBtn.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                nextBtnActionPerformed(evt);
            }
        });

        /*
         * The user ID is not used, but the input check requires it to be
         * non-empty, so it gets a placeholder value.
         */
        ciscoID.setText("__NOTUSED__");
        profileName.setText("");

        // Twenty columns by five rows set the area's preferred size, which the scroll pane and the
        // vertical layout use for the description box height.
        profileDesc.setColumns(20);
        profileDesc.setRows(5);
        profileDesc.setText("");
        profileDescContainer.setViewportView(profileDesc);

        pcapPathField.setDisabledTextColor(new java.awt.Color(0, 255, 255));

        // Horizontally, the left column stacks the labels, the name field, both choose buttons and
        // the description box, while the right column holds the two path fields and the Next
        // button; the 290-pixel trailing gaps keep the ID and name fields near the left column's
        // width.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                            .addComponent(ciscoIDLabel, GroupLayout.DEFAULT_SIZE, 173, Short.MAX_VALUE)
                            .addGap(1, 1, 1))
                        .addGroup(layout.createSequentialGroup()
                            .addComponent(ciscoID, GroupLayout.DEFAULT_SIZE, 173, Short.MAX_VALUE)
                            .addGap(290, 290, 290))
                        .addGroup(layout.createSequentialGroup()
                            .addComponent(profileNameLabel, GroupLayout.DEFAULT_SIZE, 173, Short.MAX_VALUE)
                            .addGap(1, 1, 1))
                        .addGroup(layout.createSequentialGroup()
                            .addComponent(profileName)
                            .addGap(290, 290, 290))
                        .addGroup(layout.createSequentialGroup()
                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                .addComponent(selectFolderBtn, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(selectPcapBtn, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addGroup(layout.createSequentialGroup()
                                    .addComponent(profileDescLabel, GroupLayout.DEFAULT_SIZE, 173, Short.MAX_VALUE)
                                    .addGap(1, 1, 1))
                                .addComponent(profileDescContainer, GroupLayout.Alignment.LEADING))
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                .addGroup(GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
                                    .addComponent(nextBtn)
                                    .addGap(141, 141, 141))
                                .addGroup(layout.createSequentialGroup()
                                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                        .addComponent(folderPathField, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 278, Short.MAX_VALUE)
                                        .addComponent(pcapPathField, GroupLayout.DEFAULT_SIZE, 278, Short.MAX_VALUE))
                                    .addContainerGap())))
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addGroup(GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
                                .addComponent(progressBar)
                                .addGap(10, 10, 10)))
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addGroup(GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
                                .addComponent(copyrightNotice)
                                .addGap(10, 10, 10)))))
        );
        // Vertically, each choose button shares a baseline with its path field, and each label is
        // followed one pixel lower by its input; the Next button is aligned to the bottom of that
        // stack, with the progress bar and notice below it.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                        .addGroup(GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
                            .addGap(51, 51, 51)
                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(selectPcapBtn)
                                .addComponent(pcapPathField, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE))
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 42, Short.MAX_VALUE)
                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(selectFolderBtn)
                                .addComponent(folderPathField, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE))
                            .addGap(20, 20, 20)
                            .addComponent(ciscoIDLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addGap(1, 1, 1)
                            .addComponent(ciscoID, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addGap(20, 20, 20)
                            .addComponent(profileNameLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addGap(1, 1, 1)
                            .addComponent(profileName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addGap(20, 20, 20)
                            .addComponent(profileDescLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addGap(1, 1, 1)
                            .addComponent(profileDescContainer, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addComponent(nextBtn))
                    .addGap(20, 20, 20)
                    .addComponent(progressBar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGap(50, 50, 50)
                    .addComponent(copyrightNotice, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap(1, Short.MAX_VALUE))
        );
        pack();
    }

    /**
     * Resolves the path through this class against the classpath, so a leading slash means the
     * classpath root; a missing resource is reported on standard error and yields null rather than
     * an exception.
     */
    public ImageIcon createImageIcon(String path,
            String description) {
        java.net.URL imgURL = getClass().getResource(path);
        if (imgURL != null) {
            return new ImageIcon(imgURL, description);
        } else {
            System.err.println("Couldn't find file: " + path);
            return null;
        }
    }

    /**
     * Same lookup as createImageIcon, but it returns an AWT image for the window icon; the toolkit
     * loads the image data lazily, and null comes back when the resource is missing.
     */
    public Image createImage(String path) {
        java.net.URL imgURL = getClass().getResource(path);
        Toolkit kit = Toolkit.getDefaultToolkit();

        if (imgURL != null) {
            return kit.createImage(imgURL);
        } else {
            System.err.println("Couldn't find file: " + path);
            return null;
        }
    }

    private void selectPcapBtnComponentRemoved(java.awt.event.ContainerEvent evt) {
    }

    /**
     * Runs validation and capture processing off the event dispatch thread. The result is either
     * the array of socket-pair strings for page_2 or a one-element array holding the last error
     * message, and done chooses between them only by whether cancel was called.
     */
    class InputWorker extends SwingWorker<String[], Integer> {

        @Override
        protected String[] doInBackground() throws Exception {
            // Reused as the message holder for whichever check fails; its single slot is passed to
            // wrong_input.main together with the PCAP button.
            String[] args = new String[1];
            user_id = ciscoID.getText();
            profile_name = profileName.getText().trim();
            // Line breaks become tabs and carriage returns are dropped, so the description keeps
            // to one line; for example "a\r\nb" becomes "a\r\tb" after the first replacement and
            // "a\tb" after the second.
            profile_description = profileDesc.getText().replaceAll("\n", "\t").replaceAll("\r", "");
            // The checks run in a fixed order and stop at the first failure, so the user sees one
            // message at a time. Each failure calls cancel(false), which marks the worker
            // cancelled without interrupting it, so done sees isCancelled as true and restores the
            // Next button.
            if (pcap_file_path.isEmpty()) {
                args[0] = "Select a .pcap file to process.";
                wrong_input.main(args, selectPcapBtn);
                this.cancel(false);
            } else if (output_folder_path.trim().isEmpty()) {
                args[0] = "Select an output folder.";
                wrong_input.main(args, selectPcapBtn);
                this.cancel(false);
            } else if (user_id.trim().isEmpty()) {
                args[0] = "'User ID' is a required field.";
                wrong_input.main(args, selectPcapBtn);
                this.cancel(false);
            } else if (profile_name.trim().isEmpty() || profile_name.trim().matches(".*[\\s\\\\/:*?\"<>|]+.*")) {
                args[0] = "'Profile name' is a required field and may not contain spaces or any of the following characters: "
                        + "\n"
                        + "\\ / : * ? \" < > |";
                wrong_input.main(args, selectPcapBtn);
                this.cancel(false);
            } else if (profile_description.trim().isEmpty()) {
                args[0] = "'Profile description' is a required field.";
                wrong_input.main(args, selectPcapBtn);
                this.cancel(false);
            } else {
                try {
                    // Everything seems ok. So start processing.
                    socketPairs = core_routines.get_ip_adress(pcap_file_path);
                    // Both a null result and an empty list are treated as a capture without usable
                    // UDP traffic.
                    if ((socketPairs == null) || (socketPairs.size() < 1)) {
                        System.out.println("No valid UDP packets are found");
                        args[0] = "No valid UDP packets were found.";
                        wrong_input.main(args, selectPcapBtn);
                        this.cancel(false);
                        return args;
                    } else {
                        // The folder is created only after pairs were found, so an unusable
                        // capture leaves the output directory untouched; a null return is taken as
                        // failure.
                        folderName = core_routines.make_folder(output_folder_path, profile_name);
                        if (folderName == null) {
                            args[0] = "The folder could not be created. "
                                    + "Ensure the tool has sufficent priveleges in the specified output directory";
                            wrong_input.main(args, selectPcapBtn);
                            System.out.println("The folder could not be created.");
                            this.cancel(false);
                            return args;
                        } else {
                            System.out.println("port size " + socketPairs.size());
                            // One display string per pair, in the list's order; this array is what
                            // page_2 receives.
                            String[] ip_addresses = new String[socketPairs.size()];
                            for (int i = 0; i < socketPairs.size(); i++) {
                                System.out.println(socketPairs.get(i).get_destination_port());
                                System.out.println(socketPairs.get(i).get_destination_ip_addr());
                                System.out.println(socketPairs.get(i).get_source_ip_address());
                                System.out.println(socketPairs.get(i).get_source_port());
                                String socketInfo = socketPairs.get(i).get_source_ip_address()
                                        + ":"
                                        + socketPairs.get(i).get_source_port()
                                        + " <-> "
                                        + socketPairs.get(i).get_destination_ip_addr()
                                        + ":"
                                        + socketPairs.get(i).get_destination_port();
                                ip_addresses[i] = socketInfo;
                            }
                            return ip_addresses;
                        }
                    }
                } catch (Exception E) {
                    // Any exception from extracting the pairs or making the folder ends here and
                    // produces this same message.
                    args[0] = "Incorrect input file or the environment is not set up";
                    wrong_input.main(args, selectPcapBtn);
                    this.cancel(false);
                }
            }
            // Reached only after a failed check or the catch; the worker is cancelled by then, so
            // done never reads this array.
            return args;
        }

        /**
         * Runs on the event dispatch thread after doInBackground returns. Without cancel, it
         * closes this frame and hands the socket-pair strings to page_2.main, and get does not
         * wait because the background work has already finished. Exceptions from get, including
         * any the background work threw, are only printed.
         */
        @Override
        protected void done() {
            try {
                if (!this.isCancelled()) {
                    page_1.this.dispose();
                    page_2.main(this.get());
                } else {
                    // Undoes what nextBtnActionPerformed changed, so the user can correct the
                    // input and press Next again.
                    page_1.this.progressBar.setVisible(false);
                    page_1.this.nextBtn.setEnabled(true);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Disabling Next until done runs keeps a second worker from starting while one is still
     * checking or processing. Each press creates a new InputWorker because a SwingWorker can
     * execute only once.
     */
    private void nextBtnActionPerformed(java.awt.event.ActionEvent evt) {
        progressBar.setVisible(true);
        nextBtn.setEnabled(false);
        new InputWorker().execute();
    }

    /**
     * A cancelled dialog leaves the previous path and field unchanged. After a choice the field is
     * made read-only, and the worker reads output_folder_path rather than the field's text.
     */
    private void selectFolderBtnActionPerformed(java.awt.event.ActionEvent evt) {
        JFileChooser c = new JFileChooser();
        c.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        int rVal = c.showOpenDialog(this);
        if (rVal == JFileChooser.APPROVE_OPTION) {
            // The path is rebuilt from the chooser's current directory, the platform's separator
            // and the selected name. For example, C:\data plus out gives C:\data\out on Windows.
            output_folder_path = c.getCurrentDirectory().toString() + File.separator + c.getSelectedFile().getName();
            folderPathField.setText(output_folder_path);
            folderPathField.setEditable(false);

        }
    }

    /**
     * Directories always pass so the user can navigate. Files pass only when their name ends with
     * the lowercase suffix .pcap, so a name ending in .PCAP is hidden.
     */
    public class pcapFilter extends FileFilter {

        /**
         * Returns the lower-cased text after the last dot, or null when there is no dot or the dot
         * is the first or last character; for example "trace.PCAP" gives "pcap" and ".pcap" gives
         * null.
         */
        public String getExtension(File f) {
            String ext = null;
            String s = f.getName();
            int i = s.lastIndexOf('.');

            if (i > 0 && i < s.length() - 1) {
                ext = s.substring(i + 1).toLowerCase();
            }
            return ext;
        }

        public boolean accept(File f) {
            if (f.isDirectory() || f.getName().endsWith(".pcap")) {
                return true;
            } else {
                return false;
            }

        }

        /**
         * Text shown in the chooser's file type list.
         */
        public String getDescription() {
            return "*.pcap";
        }
    }

    /**
     * As with the folder chooser, cancelling keeps the earlier selection, and the worker reads
     * pcap_file_path rather than the field's text.
     */
    private void selectPcapBtnActionPerformed(java.awt.event.ActionEvent evt) {
        JFileChooser c = new JFileChooser();
        c.setFileFilter(new pcapFilter());
        int rVal = c.showOpenDialog(this);
        if (rVal == JFileChooser.APPROVE_OPTION) {
            // The file path is built the same way as the output folder path, with the platform's
            // separator between directory and name.
            pcap_file_path = c.getCurrentDirectory().toString() + File.separator + c.getSelectedFile().getName();
            System.out.println("pcap file path = " + pcap_file_path);
            pcapPathField.setText(pcap_file_path);
            pcapPathField.setEditable(false);

        }
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String[] args) {
        /* Create and display the form */
        java.awt.EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                // main reaches this through invokeLater, so the frame is created and shown on the
                // event dispatch thread, as Swing requires.
                new page_1().setVisible(true);
            }
        });
    }
}
