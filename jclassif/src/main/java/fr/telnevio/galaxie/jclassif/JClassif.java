/*
 * Builds the main window with one tab per task. It runs long data imports and exports on
 * background threads while a progress dialog is shown. main finds the jar files beside the
 * application, loads them as plugins through one shared class loader, and then shows the window.
 * Data listeners registered here are also remembered, so newData can attach them again to the
 * current data container.
 */
package fr.telnevio.galaxie.jclassif;

import fr.telnevio.galaxie.jclassif.classifs.PluginContainer;
import fr.telnevio.galaxie.jclassif.data.DataContainer;
import fr.telnevio.galaxie.jclassif.data.DataListener;
import fr.telnevio.galaxie.jclassif.imp.ExportConfig;
import fr.telnevio.galaxie.jclassif.imp.ImportConfig;

import java.awt.HeadlessException;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

/**
 * The main GUI of JClassif.
 */
public class JClassif extends JFrame {
    /**
     * Leading marker of saved files, followed by version as a float; ImportPanel writes and checks
     * both.
     */
    public static final String magic="Galaxie";
    /**
     * This value is printed by -v and compared when saved import configurations are read.
     */
    public static final float version=1.1f;
    DataContainer data;
    private List<DataListener> datalisteners=new ArrayList<DataListener>();

    /**
     * JClassif standard main routine. With "-v", the version is printed;
     * otherwise the plugin jars next to the application are loaded and
     * the GUI is launched.
     */
    public static void main(String[] arg) {
        if (arg.length>0 && arg[0].equals("-v")) {
            System.out.println(JClassif.version);
            return;
        }
        JClassif frame=new JClassif();
        try {
            // The directory that holds the running jar or class folder comes from the code source
            // location, and its readable .jar files become plugin URLs.
            File dir=new File(frame.getClass().getProtectionDomain().getCodeSource().getLocation().toURI()).getParentFile();
            List<URL> urls=new ArrayList<URL>();
            for (File f: dir.listFiles(new FileFilter() {
                    public boolean accept(File file) {
                        // Only readable regular files whose names end in ".jar", in any letter
                        // case, are accepted.
                        if (file.isFile() && file.canRead() &&
                            file.getName().toLowerCase().endsWith(".jar")) {
                            return true;
                        }
                        return false;
                    }
                })) {
                try {
                    // A file whose URL cannot be formed is skipped, and the other files are still
                    // collected.
                    urls.add(f.toURI().toURL());
                } catch (MalformedURLException e) {
                    // don't mind
                }
            }
            // The plugin loader delegates to the context class loader, so plugins can see this
            // application's classes.
            PluginContainer.load(new URLClassLoader(urls.toArray(new URL[urls.size()]),
                                                    Thread.currentThread().getContextClassLoader()));
            frame.setVisible(true);
        } catch(URISyntaxException e) {
            // If the location cannot be turned into a URI, the stack trace is printed and the
            // window is never shown.
            e.printStackTrace();
        }
    }

    public JClassif() throws HeadlessException {
        super("JClassif");
        addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent e) {
                    // Closing the window ends the JVM.
                    System.exit(0);
                }
            });
        setSize(800,600);
        JTabbedPane tab=new JTabbedPane();
        tab.addTab("Import",getIcon("import"),new JScrollPane(new ImportPanel(this)));
        DataPanel dpan=new DataPanel(this);
        dpan.newData();
        tab.addTab("Data",getIcon("data"),new JScrollPane(dpan));
        tab.addTab("Diagrams",getIcon("diagram"),new JScrollPane(new DiagramPanel(this)));
        tab.addTab("Cross",getIcon("cross"),new JScrollPane(new CrossPanel(this)));
        tab.addTab("Export",getIcon("export"),new JScrollPane(new ExportPanel(this)));
        tab.addTab("About",getIcon("about"),new AboutPanel(this));
        setContentPane(tab);
    }

    private ImageIcon getIcon(String s) {
        return new ImageIcon(ClassLoader.getSystemResource("fr/telnevio/galaxie/jclassif/icons/"+s+".png"));
    }

    /**
     * Runs data.importData on a new thread with the dialog as its status sink. It then reports the
     * line and object counts, or the IOException, through the dialog's finish methods. The thread
     * starts before the modal dialog is shown, because setVisible(true) blocks here until the user
     * presses Close.
     */
    void importData(ImportConfig config) {
        final ImportDialog dial=new ImportDialog(this);
        Thread thread=new Thread(new Runnable() {
                public void run() {
                    try {
                        int nline=data.importData(config,dial);
                        dial.finish(nline,data.getObjectNumber());
                    } catch (IOException e) {
                        dial.finish(e);
                    }
                }
            });
        thread.start();
        dial.setVisible(true);
    }

    void exportData(final ExportConfig config) {
        // The dialog has a single progress bar named "exporting", and getStatus(0) hands that
        // bar's status wrapper to the export.
        final StatusDialog dial=new StatusDialog(JClassif.this, "Export data", "exporting");
        Thread thread=new Thread(new Runnable() {
                public void run() {
                    try {
                        data.exportData(config,dial.getStatus(0));
                        // The dialog is hidden on both success and failure, before any error
                        // message appears.
                        dial.setVisible(false);
                    } catch (IOException ex) {
                        dial.setVisible(false);
                        JOptionPane.showMessageDialog(JClassif.this,
                                                      "Error when exporting data:\n"+ex.getLocalizedMessage(),
                                                      "Export data",
                                                      JOptionPane.ERROR_MESSAGE);
                    }
                }
            });
        thread.start();
        dial.setVisible(true);
    }

    /**
     * Listeners are kept in datalisteners as well as on the current container, so newData can
     * register them again later.
     */
    public void addDataListener(DataListener l) {
        datalisteners.add(l);
        data.addDataListener(l);
    }

    public void removeDataListener(DataListener l) {
        datalisteners.remove(l);
        data.removeDataListener(l);
    }

    /**
     * Adds every remembered listener to the current data object.
     */
    void newData() {
        for(DataListener l: datalisteners) {
            data.addDataListener(l);
        }
    }
}
