/*
 * Lets the user describe a whitespace-separated text file for import. The chosen file's first line
 * supplies the column names. Each table row maps a named line to a value column, an error column
 * and a selectable flag, and a signal-to-noise cut plus an optional ID column complete the setup.
 * check() validates the form and turns it into an ImportConfig, which is then either handed to the
 * main frame for import or serialized to disk. Loading a saved config restores the form.
 * setPreview rebuilds the column combo boxes and the static Column registry together each time a
 * file is read, so table cells and saved indices refer to the same header.
 */
package fr.telnevio.galaxie.jclassif;

import fr.telnevio.galaxie.jclassif.imp.ImportConfig;
import fr.telnevio.galaxie.jclassif.imp.LineDefinition;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

public class ImportPanel extends JPanel {
    /**
     * ffile holds the absolute path returned by setPreview; fsncut holds the cut exactly as typed
     * and is parsed only by check.
     */
    JTextField ffile, fsncut;
    DefaultTableModel tmlines;
    /**
     * ccolumns edits the value and error cells, and icolumns picks the ID column. setPreview
     * always puts an Unset entry first in both, so a combo index equals the column index plus one.
     */
    JComboBox ccolumns,icolumns;
    JTable table;
    JClassif parent;
    /**
     * Result of the last check(). It is null whenever validation failed, so every button that uses
     * it tests for null first.
     */
    protected ImportConfig config;
    private JFileChooser jfc,jfc2;
    /**
     * Second marker written into saved files, after the application marker and version, so import
     * configurations can be told apart from other saved data.
     */
    static final String magic="import.config";

    
    public ImportPanel(JClassif cla) {
        parent=cla;
        setLayout(new BoxLayout(this,BoxLayout.Y_AXIS));
        ffile=new JTextField(40);
        ffile.setEditable(false);
        JPanel panel=new JPanel();
        panel.add(new JLabel("file: "));
        panel.add(ffile);
        JButton button=new JButton("Choose...");
        button.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    String s=chooseFile(new File(ffile.getText()));
                    // chooseFile returns "" when the dialog is cancelled or the file yields no
                    // header, so the previous path is kept in those cases.
                    if (!s.equals("")) {
                        ffile.setText(s);
                    }
                }
            });
        panel.add(button);
        add(panel);
        ccolumns=new JComboBox();
        icolumns=new JComboBox();
        // The columns are name, value, error and sncut. Declaring column 3 as Boolean makes JTable
        // show and edit it as a check box, and check() relies on this when it casts that cell to
        // Boolean.
        tmlines=new DefaultTableModel(new String[] {"name","value","error","sncut"},0) {
                public Class<?> getColumnClass(int columnIndex) {
                    if (columnIndex==3) {
                        return Boolean.class;
                    }
                    return super.getColumnClass(columnIndex);
                }
            };
        table=new JTable(tmlines);
        // The value and error cells use the same combo box as editor, so both offer the list built
        // by setPreview.
        table.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(ccolumns));
        table.getColumnModel().getColumn(2).setCellEditor(new DefaultCellEditor(ccolumns));
        panel=new JPanel();
        panel.add(new JLabel("lines: "));
        panel.add(new JScrollPane(table));
        JPanel pan=new JPanel();
        pan.setLayout(new BoxLayout(pan,BoxLayout.Y_AXIS));
        button=new JButton("add");
        button.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // New rows start with both columns Unset, so check() rejects them until real
                    // columns are picked; the sncut flag starts true.
                    tmlines.addRow(new Object[] {
                            "line name",
                            new Unset(),
                            new Unset(),
                            true});
                }
            });
        pan.add(button);
        pan.add(Box.createVerticalStrut(10));
        button=new JButton("remove");
        button.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // getSelectedRow returns -1 when nothing is selected, and in that case no row
                    // is removed.
                    int s=table.getSelectedRow();
                    if (s>=0) {
                        tmlines.removeRow(s);
                    }
                }
            });
        pan.add(button);
        pan.add(Box.createVerticalStrut(10));
        button=new JButton("clear");
        button.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Removing index 0 until the model is empty clears it one row at a time.
                    while(tmlines.getRowCount()>0) {
                        tmlines.removeRow(0);
                    }
                }
            });
        pan.add(button);
        panel.add(pan);
        add(panel);
        panel=new JPanel();
        panel.add(new JLabel("Signal-to-noise cut: "));
        fsncut=new JTextField("0",4);
        panel.add(fsncut);
        panel.add(new JLabel(" ID column: "));
        panel.add(icolumns);
        add(panel);
        panel=new JPanel();
        button=new JButton("Save config...");
        button.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Saving validates the form first; each failed check has already shown its own
                    // error, so nothing is written.
                    check();
                    if (config==null) {
                        return;
                    }
                    if (jfc2==null) {
                        jfc2=new JFileChooser(System.getProperty("user.dir"));
                    }
                    if (jfc2.showSaveDialog(ImportPanel.this)==JFileChooser.APPROVE_OPTION) {
                        try (FileOutputStream fout=new FileOutputStream(jfc2.getSelectedFile());
                             ObjectOutputStream out=new ObjectOutputStream(fout)) {
                            // The record order is fixed: application marker, version float, import
                            // marker, then the config object. The loader reads them back in the
                            // same order.
                            out.writeObject(JClassif.magic);
                            out.writeFloat(JClassif.version);
                            out.writeObject(ImportPanel.magic);
                            out.writeObject(config);
                        } catch (IOException ex) {
                            JOptionPane.showMessageDialog(ImportPanel.this,
                                                          "Cannot write: "+ex.getLocalizedMessage(),
                                                          "write import configuration",
                                                          JOptionPane.ERROR_MESSAGE);
                        }
                    }
                }
            });
        panel.add(button);
        button=new JButton("Load config...");
        button.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    if (jfc2==null) {
                        jfc2=new JFileChooser(System.getProperty("user.dir"));
                    }
                    if (jfc2.showOpenDialog(ImportPanel.this)==JFileChooser.APPROVE_OPTION) {
                        try (FileInputStream fin=new FileInputStream(jfc2.getSelectedFile());
                             ObjectInputStream in=openConfig(fin)) {
                            if (!JClassif.magic.equals(in.readObject())) {
                                JOptionPane.showMessageDialog(ImportPanel.this,
                                                              "This not a valid Galaxie file.",
                                                              "read import configuration",
                                                              JOptionPane.ERROR_MESSAGE);
                                in.close();
                                return;
                            }
                            // The version is kept to decide further down whether the file carries
                            // an ID column index.
                            float version=in.readFloat();
                            if (!magic.equals(in.readObject())) {
                                JOptionPane.showMessageDialog(ImportPanel.this,
                                                              "This not a valid import configuration file.",
                                                              "read import configuration",
                                                              JOptionPane.ERROR_MESSAGE);
                                in.close();
                                return;
                            }
                            config=(ImportConfig)(in.readObject());
                            in.close();
                            // A failed setPreview returns before it touches the table or the
                            // combos. A successful one empties the table and resets both combo
                            // lists for the config's data file.
                            String s=setPreview(config.getFile());
                            if (s.equals("")) {
                                if (JOptionPane.showConfirmDialog(ImportPanel.this,
                                        "The file defined in this saved configuration "+
                                                           "is not valid any more. "+
                                                           "Choose a new one ?",
                                                            "read import configuration",
                                                            JOptionPane.YES_NO_OPTION,
                                                            JOptionPane.QUESTION_MESSAGE)
                                    !=JOptionPane.YES_OPTION) {
                                    // Declining leaves the form as it was, although config now
                                    // holds the loaded object.
                                    return;
                                }
                                // The chooser opens on the stale path, and chooseFile reads the
                                // header of the newly chosen file through setPreview.
                                s=chooseFile(config.getFile());
                                if (s.equals("")) {
                                    return;
                                }
                            }
                            ffile.setText(s);
                            fsncut.setText(Integer.toString(config.getSncut()));
                            for(LineDefinition ld: config.getLines()) {
                                // Column.getColumn looks in the registry just filled for the new
                                // header, so an index beyond that header's columns comes back null
                                // and is shown as Unset.
                                Column val=Column.getColumn(ld.getColvalue());
                                Column err=Column.getColumn(ld.getColerror());
                                tmlines.addRow(new Object[] {
                                        ld.getName(),
                                        val!=null?val:new Unset(),
                                        err!=null?err:new Unset(),
                                        ld.isSelectable()});
                            }
                            // Files written before version 1.1 carry no ID index, so the ID
                            // selection falls back to Unset at combo index 0. Otherwise the +1
                            // skips the Unset entry, and a stored -1 maps back to Unset.
                            if (version<1.1) {
                                icolumns.setSelectedIndex(0);
                            } else {
                                icolumns.setSelectedIndex(config.getIdIndex()+1);
                            }
                        } catch (IOException ex) {
                            JOptionPane.showMessageDialog(ImportPanel.this,
                                                          "Cannot read: "+ex.getLocalizedMessage(),
                                                          "read import configuration",
                                                          JOptionPane.ERROR_MESSAGE);
                        } catch (ClassNotFoundException ex) {
                            JOptionPane.showMessageDialog(ImportPanel.this,
                                                          "Not a valid file: "+ex.getLocalizedMessage(),
                                                          "read import configuration",
                                                          JOptionPane.ERROR_MESSAGE);
                        }
                    }
                }
            });
        panel.add(button);
        button=new JButton("Import data");
        button.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    check();
                    if (config==null) {
                        return;
                    }
                    // The import runs only with a valid config; parent.importData shows the
                    // progress dialog and blocks until it is closed.
                    parent.importData(config);
                }
            });
        panel.add(button);
        panel.add(Box.createHorizontalStrut(40));
        button=new JButton("Exit");
        button.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Exit ends the whole JVM, the same as closing the main window.
                    System.exit(0);
                }
            });
        panel.add(button);
        add(panel);
    }
    /**
     * Wraps the file in an ObjectInputStream whose resolveClass accepts only a fixed set of class
     * names. Any other name throws InvalidClassException, an IOException, which the load handler
     * reports as "Cannot read".
     */
    private static ObjectInputStream openConfig(FileInputStream file) throws IOException {
        return new ObjectInputStream(file) {
            protected Class<?> resolveClass(ObjectStreamClass desc)
                throws IOException, ClassNotFoundException {
                String name=desc.getName();
                // Array descriptors are reduced to their element type: all leading "[" are
                // dropped, then any "L...;" wrapper, so "[[Ljava.lang.String;" becomes
                // "java.lang.String".
                while (name.startsWith("[")) {
                    name=name.substring(1);
                }
                if (name.startsWith("L") && name.endsWith(";")) {
                    name=name.substring(1,name.length()-1);
                }
                // Accepted names are one-letter primitive codes left from arrays such as "I",
                // anything under this application's package, classes directly in java.lang or
                // java.util, and java.io.File. For the two java packages the name must have no dot
                // after the 10-character prefix, so java.util.ArrayList passes but
                // java.util.concurrent.X fails.
                if (name.length()==1
                    || name.startsWith("fr.telnevio.galaxie.jclassif.")
                    || (name.startsWith("java.lang.") && name.indexOf('.',10)<0)
                    || (name.startsWith("java.util.") && name.indexOf('.',10)<0)
                    || name.equals("java.io.File")) {
                    return super.resolveClass(desc);
                }
                throw new InvalidClassException(desc.getName(),
                                                "unexpected class in import configuration");
            }
        };
    }
    /**
     * Placeholder shown as "unset" in combos and table cells. check() detects it with instanceof,
     * because every placeholder is a separate instance.
     */
    static class Unset {
        public String toString() {return "unset";}
    }
    /**
     * One header column: index is its zero-based position in the file's first line, and name is
     * the label shown in the combos and cells.
     */
    static class Column {
        int index;
        String name;
        /**
         * Static registry keyed by column index and shared across all panels; setPreview clears it
         * before adding the new header's columns.
         */
        static Map<Integer,Column> columns=new HashMap<Integer,Column>();
        public static void clearColumns() {
            columns.clear();
        }
        public static Column getColumn(int index) {
            return columns.get(index);
        }
        public Column(int index, String name) {
            this.index=index;
            this.name=name;
            // Each constructor call replaces the map entry for its index. Since setPreview builds
            // two Columns per index, the registry keeps the one added to icolumns.
            columns.put(index,this);
        }
        public String toString() {
            return name;
        }
    }
    /**
     * Reads only the first line of the file as the column header and rebuilds the table and both
     * combo lists from it. It returns the absolute path on success, or "" for an empty or
     * unreadable file; those early returns happen before anything is cleared.
     */
    String setPreview(File file) {
        try {
            BufferedReader in=new BufferedReader(new FileReader(file));
            String line=in.readLine();
            if (line==null) {
                in.close();
                return "";
            }
            // Only the first "#" is removed, so the header "#ra dec flux" becomes "ra dec flux"
            // and yields columns 0 ra, 1 dec and 2 flux.
            line=line.replaceFirst("#","");
            in.close();
            while(tmlines.getRowCount()>0) {
                tmlines.removeRow(0);
            }
            // The registry and both combo lists are reset together so that table cells, combos and
            // indices all describe the same header.
            Column.clearColumns();
            ccolumns.removeAllItems();
            ccolumns.addItem(new Unset());
            icolumns.removeAllItems();
            icolumns.addItem(new Unset());
            int i=0;
            for(String c: line.split("\\s+")) {
                ccolumns.addItem(new Column(i,c));
                icolumns.addItem(new Column(i,c));
                i++;
            }
        } catch (FileNotFoundException e) {
            return "";
        } catch (IOException e) {
            return "";
        }
        return file.getAbsolutePath();
    }
    /**
     * Opens the file dialog at f and returns setPreview's result for the chosen file, or "" when
     * cancelled. One chooser is reused, so it keeps its last directory between calls.
     */
    protected String chooseFile(File f) {
        if (jfc==null) {
            jfc=new JFileChooser(System.getProperty("user.dir"));
        }
        jfc.setSelectedFile(f);
        if (jfc.showOpenDialog(this)==JFileChooser.APPROVE_OPTION) {
            return setPreview(jfc.getSelectedFile());
        }
        return "";
    }
    void check() {
        // config is cleared first, so any early return below leaves it null, which callers use as
        // the failure signal.
        config=null;
        File file=new File(ffile.getText());
        if (!file.isFile()||!file.canRead()) {
            JOptionPane.showMessageDialog(ImportPanel.this,
                                          "This is not a valid file",
                                          "Import data",
                                          JOptionPane.ERROR_MESSAGE);
            return;
        }   
        // fsncut must parse as an int: "3" gives 3, while "3.5" or an empty field shows an error.
        int sncut=0;
        try {
            sncut=Integer.parseInt(fsncut.getText());
        } catch (NumberFormatException ex) {
            JOptionPane.showMessageDialog(ImportPanel.this,
                                          "The signal-to-noise cut must be an integer",
                                          "Import data",
                                          JOptionPane.ERROR_MESSAGE);
            return;
        }
        List<LineDefinition> lines=new ArrayList<LineDefinition>();
        // Line names must be unique; the first repeated name stops validation with an error that
        // names it.
        Set<String> names=new TreeSet<String>();
        for(int i=0;i<tmlines.getRowCount();i++) {
            String n=(String)(tmlines.getValueAt(i,0));
            if (names.contains(n)) {
                JOptionPane.showMessageDialog(ImportPanel.this,
                                              "Duplicated line name: "+n,
                                              "Import data",
                                              JOptionPane.ERROR_MESSAGE);
                return;
            }
            names.add(n);
            Object val=tmlines.getValueAt(i,1);
            Object err=tmlines.getValueAt(i,2);
            // Both the value and the error cell must hold a real column, and the row's name is
            // quoted in the message.
            if (val instanceof Unset || err instanceof Unset) {
                JOptionPane.showMessageDialog(ImportPanel.this,
                                              "There are unset column definitions: "+n,
                                              "Import data",
                                              JOptionPane.ERROR_MESSAGE);
                return;
            }
            Boolean sel=(Boolean)(tmlines.getValueAt(i,3));
            // Only column indices are stored, not names, so a saved config is tied to the column
            // positions in the header.
            lines.add(new LineDefinition(n,((Column)val).index, ((Column)err).index, sel.booleanValue()));
        }
        Object oid=icolumns.getSelectedItem();
        // A missing ID column is encoded as -1.
        int iid=oid instanceof Unset? -1: ((Column)oid).index;
        config=new ImportConfig(file,sncut,lines,iid);
    }
}
