/*
 * Drives the import panel of a fresh window as a user would: choose the catalogue, fill one table
 * row per line, then import, or save and reload the settings. A row's columns are, in order, line
 * name, value column, error column and the S/N cut flag. Imports open an ImportDialog whose button
 * closes it once it is enabled.
 */
package fr.telnevio.galaxie.jclassif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Point;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JOptionPane;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ImportPanelTest {
    @Rule
    public TemporaryFolder tmp=new TemporaryFolder();

    JClassif frame;
    ImportPanel panel;

    @Before
    public void start() throws Exception {
        frame=Gui.start();
        panel=Gui.find(frame,ImportPanel.class);
    }

    @After
    public void close() {
        frame.dispose();
    }

    private Object column(String name) {
        // Returns the combo item itself, not its text, because the table's column cells are set to
        // those items.
        for (int i=0;i<panel.ccolumns.getItemCount();i++) {
            if (panel.ccolumns.getItemAt(i).toString().equals(name)) return panel.ccolumns.getItemAt(i);
        }
        throw new AssertionError("no column "+name);
    }

    /** Chooses the catalogue and fills the table as a user does, with the ID column and a S/N cut of 2. */
    private void fill(File catalogue) throws Exception {
        Gui.click(panel,"Choose...");
        Gui.choose(catalogue);
        Gui.until(() -> panel.ffile.getText().equals(catalogue.getAbsolutePath()));
        String[] lines={"OIII","Hbeta","NII","Halpha"};
        // The four queued clicks run ahead of the onEdt task below, so the rows exist when that
        // task fills them.
        for (int i=0;i<lines.length;i++) Gui.click(panel,"add");
        Gui.onEdt(() -> {
            for (int i=0;i<lines.length;i++) {
                panel.tmlines.setValueAt(lines[i],i,0);
                panel.tmlines.setValueAt(column(lines[i]),i,1);
                panel.tmlines.setValueAt(column(lines[i]+"_err"),i,2);
            }
            panel.fsncut.setText("2");
            // Index 1 is the id column, as the reload test reads back.
            panel.icolumns.setSelectedIndex(1);
        });
    }

    private List<Object> row(int i) {
        List<Object> row=new ArrayList<Object>();
        // Cells are compared as text, so the values read back after a reload match on their text.
        for (int j=0;j<4;j++) row.add(panel.tmlines.getValueAt(i,j).toString());
        return row;
    }

    @Test
    public void importReadsTheCatalogueAndKeepsTheGoodRows() throws Exception {
        fill(Gui.catalogue());
        // cancelling the chooser keeps the chosen catalogue
        Gui.click(panel,"Choose...");
        Gui.cancel();
        assertEquals(Gui.catalogue().getAbsolutePath(),panel.ffile.getText());
        Gui.click(panel,"Import data");
        ImportDialog dial=Gui.window(ImportDialog.class);
        // The counts are read only after the dialog's button is enabled.
        Gui.until(() -> dial.button.isEnabled());
        // 8 lines are read and 5 objects kept, with the cut applied to all four lines.
        assertEquals("8",dial.fnline.getText());
        assertEquals("5",dial.fnobj.getText());
        Gui.onEdt(dial.button::doClick);
        Gui.until(() -> !dial.isShowing());
        // After the dialog closes, the data panel shows the 5 imported objects.
        assertEquals("5",Gui.find(frame,DataPanel.class).fnobj.getText());
        // the S/N cut applies only to the lines marked for it: g7 has a S/N of 1 on OIII
        Gui.onEdt(() -> panel.tmlines.setValueAt(false,0,3));
        Gui.click(panel,"Import data");
        ImportDialog second=Gui.window(ImportDialog.class);
        Gui.until(() -> second.button.isEnabled());
        assertEquals("6",second.fnobj.getText());
        Gui.onEdt(second.button::doClick);
    }

    @Test
    public void importRefusesWhatCannotBeRead() throws Exception {
        Gui.click(panel,"Import data");
        assertEquals("This is not a valid file",Gui.message());
        fill(Gui.catalogue());
        Gui.onEdt(() -> panel.fsncut.setText("2.5"));
        Gui.click(panel,"Import data");
        assertEquals("The signal-to-noise cut must be an integer",Gui.message());
        Gui.onEdt(() -> {
            panel.fsncut.setText("2");
            panel.tmlines.setValueAt("OIII",1,0);
        });
        Gui.click(panel,"Import data");
        assertEquals("Duplicated line name: OIII",Gui.message());
        Gui.onEdt(() -> panel.tmlines.setValueAt("Hbeta",1,0));
        // The added blank row has no name, so the import stops on it.
        Gui.click(panel,"add");
        Gui.click(panel,"Import data");
        assertEquals("There are unset column definitions: line name",Gui.message());
    }

    @Test
    public void aSavedConfigurationComesBack() throws Exception {
        // A copy in the temporary folder, so deleting it below leaves the resource catalogue in
        // place.
        File catalogue=tmp.newFile("catalogue.txt");
        Files.copy(Gui.catalogue().toPath(),catalogue.toPath(),StandardCopyOption.REPLACE_EXISTING);
        fill(catalogue);
        List<List<Object>> rows=new ArrayList<List<Object>>();
        // The rows are taken as text before saving, to compare with what the loaded configuration
        // restores.
        for (int i=0;i<4;i++) rows.add(row(i));
        File config=tmp.newFile("import.cfg");
        Gui.click(panel,"Save config...");
        Gui.choose(config);
        Gui.until(() -> config.length()>0);
        Gui.click(panel,"clear");
        // Clearing the table and resetting the cut and id choice means the values checked below
        // can only come from the file.
        Gui.onEdt(() -> {
            panel.fsncut.setText("0");
            panel.icolumns.setSelectedIndex(0);
        });
        // the catalogue has gone: the user is asked for another one
        assertTrue(catalogue.delete());
        Gui.click(panel,"Load config...");
        Gui.choose(config);
        // Answering yes asks for a replacement catalogue, which the next chooser supplies.
        assertTrue(Gui.answer(JOptionPane.YES_OPTION).startsWith("The file defined in this saved configuration is not valid any more."));
        Gui.choose(Gui.catalogue());
        // Loading ends after the second chooser, so the table is polled until it has its four
        // rows.
        Gui.until(() -> panel.tmlines.getRowCount()==4);
        assertEquals(Gui.catalogue().getAbsolutePath(),panel.ffile.getText());
        for (int i=0;i<4;i++) assertEquals(rows.get(i),row(i));
        assertEquals("2",panel.fsncut.getText());
        assertEquals("id",panel.icolumns.getSelectedItem().toString());
    }

    @Test
    public void aFileThatIsNoImportConfigurationIsRefused() throws Exception {
        Gui.click(panel,"Load config...");
        // A file tagged with the export panel's kind, which the import panel refuses.
        Gui.choose(Gui.saved(tmp.newFile(),ExportPanel.magic,Arrays.asList("OIII")));
        assertEquals("This not a valid import configuration file.",Gui.message());
        Gui.click(panel,"Load config...");
        // Has the right kind but holds a Point, which fails to read as an import configuration.
        File config=Gui.saved(tmp.newFile(),ImportPanel.magic,new Point());
        Gui.choose(config);
        String message=Gui.message();
        assertTrue(message,message.startsWith("Cannot read: ")&&message.contains("unexpected class in import configuration"));
        // Even after the failed read, the file is not held open.
        assertFalse(Gui.isOpen(config));
    }
}
