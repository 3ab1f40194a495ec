/*
 * Lets the user build an export configuration, which is an output file plus an ordered list of
 * data column names, and either pass it to the parent frame for export or save and reload it as a
 * serialized file. Column names live in two list models, available and selected; buttons move a
 * name between them and reorder the selected list. Registered as a data listener, the panel keeps
 * the available list and the object count in step with the parent's data. Every action that needs
 * a configuration first calls check(), which rebuilds config from the current widgets or leaves it
 * null after showing the reason.
 */
package fr.telnevio.galaxie.jclassif;

import fr.telnevio.galaxie.jclassif.data.DataListener;
import fr.telnevio.galaxie.jclassif.imp.ExportConfig;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.Set;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * The export panel for the JClassif program.
 *
 */
public class ExportPanel extends JPanel implements DataListener {
  JTextField ffile;
  JClassif parent;
  private JFileChooser jfc;
  private JFileChooser jfc2;

  /**
   * Column names not chosen for export.
   */
  DefaultListModel lmlines;
  /**
   * Column names chosen for export, in the order they will be written.
   */
  DefaultListModel lmlinessel;
  JList llines;
  JList llinessel;

  JTextField fnobj;

  /**
   * Last configuration built by check() or loaded from a file; check() sets it to null whenever
   * validation fails.
   */
  ExportConfig config;

  /**
   * Written after the program's own marker and version to tag a saved file as an export
   * configuration; loading compares it before reading the configuration object.
   */
  static final String magic = "export.config";

  /**
   * Constructor.
   *
   * @param cla parent Jclassif instance
   */
  public ExportPanel(JClassif cla) {
    parent = cla;
    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

    ffile = new JTextField(40);
    ffile.setEditable(false);
    JPanel panel = new JPanel();
    panel.add(new JLabel("file: "));
    panel.add(ffile);
    JButton button = new JButton("Choose...");
    button.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // When the chooser is cancelled it returns the base path, so the field keeps its text.
        ffile.setText(chooseFile(new File(ffile.getText())));
      }
    });
    panel.add(button);
    add(panel);

    panel = new JPanel();
    fnobj = new JTextField("0", 8);
    fnobj.setEditable(false);
    panel.add(new JLabel("Number of objects in memory: "));
    panel.add(fnobj);
    add(panel);

    panel = new JPanel();
    lmlines = new DefaultListModel();
    llines = new JList(lmlines);
    panel.add(new JScrollPane(llines));
    JPanel pan = new JPanel();
    pan.setLayout(new BoxLayout(pan, BoxLayout.Y_AXIS));
    button = new JButton("\u2192");
    button.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        String sel = (String) llines.getSelectedValue();
        if (sel == null) return;
        // removeElement removes by value, so if a name were listed twice, only its first copy
        // would move.
        lmlines.removeElement(sel);
        lmlinessel.addElement(sel);
      }
    });
    pan.add(button);
    pan.add(Box.createVerticalStrut(10));
    button = new JButton("\u2190");
    button.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        String sel = (String) llinessel.getSelectedValue();
        if (sel == null) return;
        lmlinessel.removeElement(sel);
        lmlines.addElement(sel);
      }
    });
    pan.add(button);
    panel.add(pan);
    lmlinessel = new DefaultListModel();
    llinessel = new JList(lmlinessel);
    panel.add(new JScrollPane(llinessel));
    pan = new JPanel();
    pan.setLayout(new BoxLayout(pan, BoxLayout.Y_AXIS));
    button = new JButton("\u2191");
    button.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        String sel = (String) llinessel.getSelectedValue();
        if (sel == null) return;
        // Swaps with the previous entry and moves the selection with it: in [a, b, c] with c
        // selected (i = 2), set(1, c) returns b, set(2, b) gives [a, c, b], and index 1 is
        // selected. The first entry is left as it is.
        int i = llinessel.getSelectedIndex();
        if (i > 0) {
          String prev = (String) lmlinessel.set(i - 1, sel);
          lmlinessel.set(i, prev);
          llinessel.setSelectedIndex(i - 1);
        }
      }
    });
    pan.add(button);
    pan.add(Box.createVerticalStrut(10));
    button = new JButton("\u2193");
    button.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        String sel = (String) llinessel.getSelectedValue();
        if (sel == null) return;
        int i = llinessel.getSelectedIndex();
        // Mirror of the up button; the last entry is left as it is.
        if (i < lmlinessel.getSize() - 1) {
          String prev = (String) lmlinessel.set(i + 1, sel);
          lmlinessel.set(i, prev);
          llinessel.setSelectedIndex(i + 1);
        }
      }
    });
    pan.add(button);
    panel.add(pan);
    add(panel);

    panel = new JPanel();
    button = new JButton("Save config...");
    button.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // On failure check() has already shown a message and left config null.
        check();
        if (config == null) return;

        if (jfc2 == null) jfc2 = new JFileChooser(System.getProperty("user.dir"));
        // File layout is the program marker, the version as a float, this panel's marker, then the
        // configuration object; try-with-resources closes both streams even when a write fails.
        if (jfc2.showSaveDialog(ExportPanel.this) == JFileChooser.APPROVE_OPTION) try (FileOutputStream fout = new FileOutputStream(jfc2.getSelectedFile());
            ObjectOutputStream out = new ObjectOutputStream(fout)) {
          out.writeObject(JClassif.magic);
          out.writeFloat(JClassif.version);
          out.writeObject(magic);
          out.writeObject(config);
        } catch (IOException ioe) {
          JOptionPane.showMessageDialog(ExportPanel.this, "Cannot write: " + ioe.getLocalizedMessage(), "write export configuration", JOptionPane.ERROR_MESSAGE);
        }
      }
    });
    panel.add(button);
    button = new JButton("Load config...");
    button.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        if (jfc2 == null) jfc2 = new JFileChooser(System.getProperty("user.dir"));
        if (jfc2.showOpenDialog(ExportPanel.this) == JFileChooser.APPROVE_OPTION) try (FileInputStream fin = new FileInputStream(jfc2.getSelectedFile());
            ObjectInputStream in = openConfig(fin)) {
          if (!JClassif.magic.equals(in.readObject())) {
            JOptionPane.showMessageDialog(ExportPanel.this, "This not a valid Galaxie file.", "read export configuration", JOptionPane.ERROR_MESSAGE);
            return;
          }
          // The version is read only to advance the stream, so files of any version are accepted.
          in.readFloat();
          if (!magic.equals(in.readObject())) {
            JOptionPane.showMessageDialog(ExportPanel.this, "This not a valid export configuration file.", "read export configuration", JOptionPane.ERROR_MESSAGE);
            return;
          }
          config = (ExportConfig) in.readObject();
          ffile.setText(config.getFile().getAbsolutePath());
          // The available list is rebuilt from the current data, then each saved column still
          // present moves to the selected list in saved order, and the missing ones are collected
          // for a single warning.
          lmlines.removeAllElements();
          for (String s : parent.data.getLineNames()) lmlines.addElement(s);
          lmlinessel.removeAllElements();
          ArrayList<String> notfound = new ArrayList<String>();
          for (String c : config.getColumns()) {
            if (lmlines.contains(c)) {
              lmlines.removeElement(c);
              lmlinessel.addElement(c);
            } else {
              notfound.add(c);
            }
          }
          if (notfound.size() > 0) {
            String t = "Some columns saved in this export config are not found:";
            for (String s : notfound)
              t += "\n" + s;
            JOptionPane.showMessageDialog(parent, t, "read export config", JOptionPane.WARNING_MESSAGE);
          }
        } catch (IOException ioe) {
          JOptionPane.showMessageDialog(ExportPanel.this, "Cannot read: " + ioe.getLocalizedMessage(), "read export configuration", JOptionPane.ERROR_MESSAGE);
        } catch (ClassNotFoundException cnfe) {
          JOptionPane.showMessageDialog(ExportPanel.this, "Not a valid file: " + cnfe.getLocalizedMessage(), "read export configuration", JOptionPane.ERROR_MESSAGE);
        }
      }
    });
    panel.add(button);

    button = new JButton("Export data");
    button.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        check();
        if (config == null) return;
        parent.exportData(config);
      }
    });
    panel.add(button);
    panel.add(Box.createHorizontalStrut(40));
    button = new JButton("Exit");
    button.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        System.exit(0);
      }
    });
    panel.add(button);
    add(panel);

    parent.addDataListener(this);
  }

  /**
   * Open an export configuration file, only accepting the classes an export
   * configuration is made of.
   */
  private static ObjectInputStream openConfig(FileInputStream f) throws IOException {
    // Each class in the stream is resolved normally and then checked: arrays are unwrapped to
    // their element type, primitives pass, and any other class must satisfy isConfigClass or the
    // read stops with InvalidClassException. Proxy classes are always refused.
    return new ObjectInputStream(f) {
      @Override
      protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
        Class<?> cls = super.resolveClass(desc);
        Class<?> base = cls;
        while (base.isArray()) base = base.getComponentType();
        if (!base.isPrimitive() && !isConfigClass(base))
          throw new InvalidClassException(desc.getName(), "unexpected class in export configuration");
        return cls;
      }

      @Override
      protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
        throw new InvalidClassException("proxy", "unexpected class in export configuration");
      }
    };
  }

  /**
   * Accepts File, classes directly in java.lang or java.util, and classes in ExportConfig's own
   * package. The package must match exactly, so java.util.ArrayList passes but a class in
   * java.util.concurrent does not.
   */
  private static boolean isConfigClass(Class<?> c) {
    String pkg = packageOf(c.getName());
    return c == File.class || "java.lang".equals(pkg) || "java.util".equals(pkg)
        || packageOf(ExportConfig.class.getName()).equals(pkg);
  }

  /**
   * Returns the text before the last dot, for example "java.io.File" gives "java.io"; a name
   * without a dot gives an empty package.
   */
  private static String packageOf(String name) {
    int i = name.lastIndexOf('.');
    return i < 0 ? "" : name.substring(0, i);
  }

  /**
   * Open a file chooser to choose the file for output.
   *
   * @param f The base file
   * @return The chosen file, or the base file if none is chosen
   */
  protected String chooseFile(File f) {
    // Kept apart from the chooser used for configuration files, so each keeps its own state; the
    // current file is preselected.
    if (jfc == null) jfc = new JFileChooser(System.getProperty("user.dir"));
    jfc.setSelectedFile(f);
    if (jfc.showSaveDialog(this) == JFileChooser.APPROVE_OPTION)
      return jfc.getSelectedFile().getAbsolutePath();
    else
      return f.getPath();
  }

  /**
   * A new import empties both lists, so any earlier column selection is lost and every name
   * becomes available again.
   */
  public void dataImported(int nobj, Set<String> names) {
    fnobj.setText(Integer.toString(nobj));
    lmlines.removeAllElements();
    lmlinessel.removeAllElements();
    for (String n : names) lmlines.addElement(n);
  }


  /**
   * New columns appear only in the available list.
   */
  public void lineAdded(String name) {
    lmlines.addElement(name);
  }

  /**
   * Removed from both lists, so a selected column that disappears from the data is not exported.
   */
  public void lineRemoved(String name) {
    lmlines.removeElement(name);
    lmlinessel.removeElement(name);
  }

  /**
   * Checks in order that data is loaded, that at least one column is selected, and that the target
   * is usable. A file that does not exist yet passes, and an existing one must be a regular
   * writable file. The selected names are copied in list order into the new configuration.
   */
  private void check() {
    // Cleared first so that any failed check leaves config null, which is what callers test.
    config = null;
    if (parent.data.getObjectNumber() <= 0) {
      JOptionPane.showMessageDialog(this, "No data to export", "Export data", JOptionPane.WARNING_MESSAGE);
      return;
    }
    if (lmlinessel.getSize() <= 0) {
      JOptionPane.showMessageDialog(this, "No column to export", "Export data", JOptionPane.ERROR_MESSAGE);
      return;
    }
    File file = new File(ffile.getText());
    if (file.exists() && (!file.canWrite() || !file.isFile())) {
      JOptionPane.showMessageDialog(this, "This is not a valid file", "Export data", JOptionPane.ERROR_MESSAGE);
      return;
    }
    ArrayList<String> columns = new ArrayList<String>();
    for (int i = 0; i < lmlinessel.getSize(); i++) columns.add((String) lmlinessel.get(i));
    config = new ExportConfig(file, columns);
  }
}
