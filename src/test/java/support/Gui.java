package support;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

/** Finds, presses and closes the program's windows the way a user would reach them. */
public class Gui {

    public static void waitUntil(BooleanSupplier condition) throws Exception {
        // Polls at most 600 times, 50 ms apart, which is about 30 s.
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        // Checks once more, so a condition met during the last sleep still passes.
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    /** The showing window of the given type that contains a component of the given type. */
    public static <T extends Window> T window(Class<T> type, Class<? extends Component> holding) throws Exception {
        // An array because the lambda can only capture effectively final locals. If several
        // windows match, the last one wins.
        Object[] found = new Object[1];
        waitUntil(() -> {
            for (Window w : Window.getWindows()) {
                // isShowing skips disposed or hidden windows, which getWindows still returns.
                if (type.isInstance(w) && w.isShowing() && find(w, holding, c -> true) != null) {
                    found[0] = w;
                }
            }
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    public static <T extends Component> T find(Container root, Class<T> type, Predicate<T> match) {
        // Depth-first, returning the first match in component order. The root itself is never
        // tested.
        for (Component c : root.getComponents()) {
            if (type.isInstance(c) && match.test(type.cast(c))) {
                return type.cast(c);
            }
            if (c instanceof Container) {
                T inner = find((Container) c, type, match);
                if (inner != null) {
                    return inner;
                }
            }
        }
        return null;
    }

    /** Presses the button with this text later on the event thread, as a click does. */
    public static AbstractButton click(Container root, String text) {
        AbstractButton button = find(root, AbstractButton.class, b -> text.equals(b.getText()));
        // Run later so a modal dialog opened by the click cannot block the test thread. If no
        // button has this text, button is null and this line throws.
        EventQueue.invokeLater(button::doClick);
        return button;
    }

    /** Waits for a message window, closes it and returns its message. */
    public static String message() throws Exception {
        JDialog dialog = window(JDialog.class, JOptionPane.class);
        // The message may be any object, so it is turned into text with valueOf.
        String message = String.valueOf(find(dialog, JOptionPane.class, p -> true).getMessage());
        // Disposing the dialog lets the code waiting on showMessageDialog continue.
        EventQueue.invokeAndWait(dialog::dispose);
        return message;
    }

    public static void onEdt(Runnable action) throws Exception {
        EventQueue.invokeAndWait(action);
    }

    public static void closeAll() throws Exception {
        EventQueue.invokeAndWait(() -> {
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
        });
    }
}
