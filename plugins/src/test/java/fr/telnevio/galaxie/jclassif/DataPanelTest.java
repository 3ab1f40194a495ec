/*
 * Takes the data panel through a full cycle on the loaded catalogue: remove a line, save, clear
 * and open again. After each step it checks that the data panel and the export panel show the same
 * object count and lines. A second test hands the panel a file of the wrong saved kind.
 */
package fr.telnevio.galaxie.jclassif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.swing.DefaultListModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DataPanelTest {
    @Rule
    public TemporaryFolder tmp=new TemporaryFolder();

    JClassif frame;
    DataPanel panel;

    @Before
    public void start() throws Exception {
        frame=Gui.start();
        panel=Gui.find(frame,DataPanel.class);
        Gui.load(frame);
    }

    @After
    public void close() {
        frame.dispose();
    }

    /**
     * Compared as sets, so the order of the list does not matter.
     */
    static Set<Object> names(DefaultListModel model) {
        return new HashSet<Object>(Arrays.asList(model.toArray()));
    }

    @Test
    public void theDataFollowEveryChangeAndOpenAgainOnceSaved() throws Exception {
        assertEquals("5",panel.fnobj.getText());
        assertEquals(new HashSet<Object>(Arrays.asList("Hbeta","OIII","NII","Halpha")),names(panel.lmlines));
        Gui.onEdt(() -> panel.llines.setSelectedValue("NII",false));
        Gui.click(panel,"remove");
        Set<Object> left=new HashSet<Object>(Arrays.asList("Hbeta","OIII","Halpha"));
        // Gui.click only queues the click, so the lists are polled until the removal shows.
        Gui.until(() -> names(panel.lmlines).equals(left));
        assertEquals(left,names(Gui.find(frame,ExportPanel.class).lmlines));
        File file=tmp.newFile();
        Gui.click(panel,"Save data...");
        Gui.choose(file);
        // Saving may end after the chooser closes; a non-empty file shows it has been written.
        Gui.until(() -> file.length()>0);
        Gui.click(panel,"clear");
        Gui.until(() -> panel.fnobj.getText().equals("0"));
        assertEquals(0,panel.lmlines.size());
        assertEquals("0",Gui.find(frame,ExportPanel.class).fnobj.getText());
        Gui.click(panel,"Open data...");
        Gui.choose(file);
        Gui.until(() -> panel.fnobj.getText().equals("5"));
        assertEquals(left,names(panel.lmlines));
        assertEquals("5",Gui.find(frame,ExportPanel.class).fnobj.getText());
        assertEquals(5,frame.data.getObjectNumber());
    }

    @Test
    public void aFileThatHoldsNoDataIsRefused() throws Exception {
        Gui.click(panel,"Open data...");
        // Written in the saved layout but tagged with the import panel's kind, so it is not a data
        // file.
        File file=Gui.saved(tmp.newFile(),ImportPanel.magic,"x");
        Gui.choose(file);
        assertEquals("This not a valid data file.",Gui.message());
        // The refused file leaves the 5 loaded objects in place and is not held open.
        assertEquals(5,frame.data.getObjectNumber());
        assertFalse(Gui.isOpen(file));
    }
}
