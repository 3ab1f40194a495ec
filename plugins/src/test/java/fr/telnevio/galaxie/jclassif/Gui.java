package fr.telnevio.galaxie.jclassif;

import fr.telnevio.galaxie.jclassif.classifs.PluginContainer;
import fr.telnevio.galaxie.jclassif.data.ImportStatus;
import fr.telnevio.galaxie.jclassif.imp.ImportConfig;
import fr.telnevio.galaxie.jclassif.imp.LineDefinition;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Drives the JClassif window from the tests as a user would: clicks its buttons
 * and answers the file choosers and message boxes that they open.
 */
class Gui {
    /**
     * Import progress reports are ignored.
     */
    static final ImportStatus quiet=per -> {};

    static File catalogue() throws Exception {
        // Goes through a URI, so the resource must be a plain file on the class path.
        return new File(Gui.class.getResource("/catalogue.txt").toURI());
    }

    /** The program's window, with the plug-ins that this module registers. */
    static JClassif start() throws Exception {
        // An array, so the frame built on the event thread can be handed back from the lambda.
        JClassif[] frame=new JClassif[1];
        onEdt(() -> {
            frame[0]=new JClassif();
            // Plug-ins are looked up through the test class loader, so this module's own plug-ins
            // are found.
            PluginContainer.load(Gui.class.getClassLoader());
            frame[0].setVisible(true);
        });
        return frame[0];
    }

    /** Reads the catalogue into the window's data, with a S/N cut of 2 on every line. */
    static void load(JClassif frame) throws Exception {
        // The import runs on the test thread. Column pairs 1-2, 3-4, 5-6 and 7-8 give each line's
        // value and error.
        frame.data.importData(new ImportConfig(catalogue(),2,Arrays.asList(
                new LineDefinition("Hbeta",1,2,true),new LineDefinition("OIII",3,4,true),
                new LineDefinition("NII",5,6,true),new LineDefinition("Halpha",7,8,true)),0),quiet);
        // An empty task waits for the events posted by the import, so the panels are up to date on
        // return.
        onEdt(() -> {});
    }

    static void onEdt(Runnable r) throws Exception {
        // invokeAndWait throws an Error if called on the event thread itself, so no helper may run
        // inside onEdt.
        SwingUtilities.invokeAndWait(r);
    }

    /**
     * Depth-first, into every nested container, in the order of getComponents.
     */
    static <T extends Component> List<T> all(Container c, Class<T> type) {
        List<T> found=new ArrayList<T>();
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) found.add(type.cast(child));
            if (child instanceof Container) found.addAll(all((Container)child,type));
        }
        return found;
    }

    static <T extends Component> T find(Container c, Class<T> type) {
        List<T> found=all(c,type);
        return found.isEmpty()?null:found.get(0);
    }

    /** Clicks a button, without waiting for what it opens. */
    static void click(Container c, String text) {
        for (JButton b : all(c,JButton.class)) {
            if (text.equals(b.getText())) {
                // Queued with invokeLater, so a modal dialog opened by the click does not block
                // the test thread.
                SwingUtilities.invokeLater(b::doClick);
                return;
            }
        }
        // The text must match exactly.
        throw new AssertionError("no button "+text);
    }

    static void until(BooleanSupplier condition) throws Exception {
        // Polls every 50 ms for at most 30 s. The condition runs on the event thread, which owns
        // the Swing state it reads.
        long end=System.currentTimeMillis()+30000;
        boolean[] ok=new boolean[1];
        while (true) {
            onEdt(() -> ok[0]=condition.getAsBoolean());
            if (ok[0]) return;
            if (System.currentTimeMillis()>end) throw new AssertionError("timed out");
            Thread.sleep(50);
        }
    }

    /** Waits for a shown window that is, or holds, a component of the given type. */
    static <T extends Component> T window(Class<T> type) throws Exception {
        List<T> found=new ArrayList<T>();
        until(() -> {
            for (Window w : Window.getWindows()) {
                // Matches the window itself or a component inside it. Hidden windows are skipped.
                T t=type.isInstance(w)?type.cast(w):find(w,type);
                // add always returns true here, which ends the wait.
                if (w.isShowing() && t!=null) return found.add(t);
            }
            return false;
        });
        return found.get(0);
    }

    static void choose(File f) throws Exception {
        JFileChooser jfc=window(JFileChooser.class);
        onEdt(() -> {
            // approveSelection closes the chooser as its approve button would.
            jfc.setSelectedFile(f);
            jfc.approveSelection();
        });
    }

    /** Cancels the file chooser that is open, and waits for what the click goes on to do. */
    static void cancel() throws Exception {
        JFileChooser jfc=window(JFileChooser.class);
        onEdt(jfc::cancelSelection);
        // Waits for the handling that follows the cancel to finish.
        onEdt(() -> {});
    }

    /** Answers the message box that is open, and gives its message. */
    static String answer(int option) throws Exception {
        JOptionPane pane=window(JOptionPane.class);
        // Setting the value closes the pane with that answer.
        onEdt(() -> pane.setValue(option));
        return String.valueOf(pane.getMessage());
    }

    static String message() throws Exception {
        return answer(JOptionPane.OK_OPTION);
    }

    /** Whether the program, once its clicks are done, still holds the file open (Linux). */
    static boolean isOpen(File f) throws Exception {
        // Runs the pending events first, so the program has had its chance to close the file.
        onEdt(() -> {});
        try (DirectoryStream<Path> fds=Files.newDirectoryStream(Paths.get("/proc/self/fd"))) {
            for (Path fd : fds) {
                try {
                    // The /proc links point to resolved paths, so the file's real path is
                    // compared.
                    if (Files.readSymbolicLink(fd).equals(f.toPath().toRealPath())) return true;
                } catch (IOException e) {
                    // the listing's own descriptor, closed since
                }
            }
        }
        return false;
    }

    /** Writes a file laid out as JClassif saves one of the given kind, holding the given object. */
    static File saved(File f, String kind, Object o) throws IOException {
        // Header in this order: program magic, float version, kind, then the object.
        try (ObjectOutputStream out=new ObjectOutputStream(new FileOutputStream(f))) {
            out.writeObject(JClassif.magic);
            out.writeFloat(JClassif.version);
            out.writeObject(kind);
            out.writeObject(o);
        }
        return f;
    }
}
