package UI;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Shows a message about the user's input in a small window placed over the given component. It
 * may be called off the event thread: the window is opened on the event thread and the caller
 * goes on at once.
 */
public class wrong_input {

    public static void main(String[] args, final Component parent) {
        // Only the first element is shown. args must hold at least one element, or this throws.
        final String message = args[0];
        java.awt.EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                JOptionPane.showMessageDialog(parent, message, "Wrong input", JOptionPane.WARNING_MESSAGE);
            }
        });
    }
}
