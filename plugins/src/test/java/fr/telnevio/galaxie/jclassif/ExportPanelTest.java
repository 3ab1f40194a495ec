/*
 * Drives the export panel of a fresh window: choosing an output file, picking and ordering
 * columns, exporting, and saving and loading its configuration. The catalogue is loaded only where
 * a test needs it, so the warnings for an empty window can be seen first.
 */
package fr.telnevio.galaxie.jclassif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Point;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ExportPanelTest {
    @Rule
    public TemporaryFolder tmp=new TemporaryFolder();

    JClassif frame;
    ExportPanel panel;

    @Before
    public void start() throws Exception {
        frame=Gui.start();
        panel=Gui.find(frame,ExportPanel.class);
    }

    @After
    public void close() {
        frame.dispose();
    }

    static List<String> read(File f) {
        try {
            return Files.readAllLines(f.toPath(),StandardCharsets.UTF_8);
        } catch (IOException e) {
            // Wrapped unchecked so that read can be called inside the BooleanSupplier given to
            // Gui.until.
            throw new UncheckedIOException(e);
        }
    }

    private void pick(String line) throws Exception {
        // Selects the line on the event thread, then clicks the arrow button that adds it to the
        // chosen columns.
        Gui.onEdt(() -> panel.llines.setSelectedValue(line,false));
        Gui.click(panel,"\u2192");
    }

    /** With the catalogue in memory, chooses a new output file and picks the given columns. */
    private File choose(String... lines) throws Exception {
        Gui.load(frame);
        File out=tmp.newFile();
        Gui.click(panel,"Choose...");
        Gui.choose(out);
        for (String line : lines) pick(line);
        return out;
    }

    @Test
    public void exportWritesTheChosenColumnsInTheirOrder() throws Exception {
        File out=choose("OIII","Hbeta");
        // cancelling the chooser keeps the chosen file
        Gui.click(panel,"Choose...");
        Gui.cancel();
        assertEquals(out.getAbsolutePath(),panel.ffile.getText());
        Gui.onEdt(() -> panel.llinessel.setSelectedValue("Hbeta",false));
        // Moves Hbeta up one place, ahead of OIII.
        Gui.click(panel,"\u2191");
        Gui.until(() -> panel.lmlinessel.get(0).equals("Hbeta"));
        Gui.click(panel,"Export data");
        // Six lines are the header plus one per object; polling covers an export that finishes
        // after the click.
        Gui.until(() -> read(out).size()==6);
        List<String> lines=read(out);
        assertEquals("#id\tHbeta\tHbeta_err\tOIII\tOIII_err",lines.get(0));
        assertEquals("g4\t10.0\t1.0\t158.49\t1.0",lines.get(4));
        assertEquals(6,lines.size());
    }

    @Test
    public void exportWarnsOfNoDataNoColumnAndABadFile() throws Exception {
        // The warnings come in order: no data, then no chosen column, then an output path that is
        // a directory.
        Gui.click(panel,"Export data");
        assertEquals("No data to export",Gui.message());
        Gui.load(frame);
        Gui.click(panel,"Export data");
        assertEquals("No column to export",Gui.message());
        pick("OIII");
        Gui.click(panel,"Choose...");
        Gui.choose(tmp.getRoot());
        Gui.click(panel,"Export data");
        assertEquals("This is not a valid file",Gui.message());
    }

    @Test
    public void aSavedConfigurationComesBackAndNamesTheColumnsNotFound() throws Exception {
        File out=choose("NII","OIII");
        File config=tmp.newFile();
        Gui.click(panel,"Save config...");
        Gui.choose(config);
        Gui.until(() -> config.length()>0);
        // NII is removed from the data behind the panel, so the saved configuration now names a
        // column that no longer exists.
        frame.data.removeLine("NII");
        // Cleared so that the check below shows the output file comes back from the configuration.
        Gui.onEdt(() -> panel.ffile.setText(""));
        Gui.click(panel,"Load config...");
        Gui.choose(config);
        assertEquals("Some columns saved in this export config are not found:\nNII",Gui.message());
        assertEquals(Arrays.asList("OIII"),Arrays.asList(panel.lmlinessel.toArray()));
        assertEquals(out.getAbsolutePath(),panel.ffile.getText());
    }

    @Test
    public void aFileThatIsNoExportConfigurationIsRefused() throws Exception {
        Gui.click(panel,"Load config...");
        // Has the right layout but the import panel's kind.
        File config=Gui.saved(tmp.newFile(),ImportPanel.magic,"x");
        Gui.choose(config);
        assertEquals("This not a valid export configuration file.",Gui.message());
        // The refused file is closed again.
        assertFalse(Gui.isOpen(config));
        Gui.click(panel,"Load config...");
        // Has the right kind but holds a Point, so reading it as an export configuration fails.
        Gui.choose(Gui.saved(tmp.newFile(),ExportPanel.magic,new Point()));
        String message=Gui.message();
        assertTrue(message,message.startsWith("Cannot read: ")&&message.contains("unexpected class in export configuration"));
    }
}
