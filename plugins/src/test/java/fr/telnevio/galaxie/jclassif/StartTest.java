/*
 * Opens the application window before each test and disposes of it after, then checks what the
 * window is built with: the tab titles in order, the names offered by the combo boxes of the
 * diagram and cross panels, and the about text. Combo contents are compared as sets against the
 * two name sets below, so their order is not tested. The about text must list each plugin in its
 * own section, followed by the reference its plugin object reports.
 */
package fr.telnevio.galaxie.jclassif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import fr.telnevio.galaxie.jclassif.classifs.Classification;
import fr.telnevio.galaxie.jclassif.classifs.Diagram;
import fr.telnevio.galaxie.jclassif.classifs.PluginContainer;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JComboBox;
import javax.swing.JTabbedPane;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class StartTest {
    /**
     * Eleven classification names; they are expected both as combo items and as keys for
     * PluginContainer.getPlugin in the about test.
     */
    static final Set<String> classifications=new HashSet<String>(Arrays.asList(
            "K03(AGN)","K03(LINER)","K06(noOI)","K06(OI)","L04","L10(ambiguous)",
            "L10(+candidates)","L10(+candidates2)","M11(SF/Sy2)","M11(SFG/comp)","S06"));
    /**
     * Ten diagram names, the same count that DiagramsTest expects from the loaded plugins.
     */
    static final Set<String> diagrams=new HashSet<String>(Arrays.asList(
            "K03(O3N2)","K06(O3N2)","K06(O3O1)","K06(O3S2)","L04(O3O2)","L10(O3O2)",
            "M11(SF/Sy2)","M11(SFG/comp)","M11(SFG/comp_2)","S06(DEW)"));

    JClassif frame;

    @Before
    public void start() throws Exception {
        // Each test works on a window of its own, which close releases afterwards.
        frame=Gui.start();
    }

    @After
    public void close() {
        frame.dispose();
    }

    static Set<Object> items(JComboBox box) {
        // Copies the combo items into a set, so comparisons ignore order and collapse duplicates.
        Set<Object> items=new HashSet<Object>();
        for (int i=0;i<box.getItemCount();i++) items.add(box.getItemAt(i));
        return items;
    }

    @Test
    public void theWindowHasItsSixTabsAndEveryPlugin() {
        JTabbedPane tabs=(JTabbedPane)frame.getContentPane();
        String[] titles=new String[tabs.getTabCount()];
        for (int i=0;i<titles.length;i++) titles[i]=tabs.getTitleAt(i);
        // Compared as lists, so here the tab order matters as well as the titles.
        assertEquals(Arrays.asList("Import","Data","Diagrams","Cross","Export","About"),Arrays.asList(titles));
        DiagramPanel diagram=Gui.find(frame,DiagramPanel.class);
        assertEquals(classifications,items(diagram.cclassif));
        assertEquals(diagrams,items(diagram.cdiagram));
        assertEquals(new HashSet<Object>(Arrays.asList("file (image)","file (pdf)")),items(diagram.cformats));
        CrossPanel cross=Gui.find(frame,CrossPanel.class);
        assertEquals(classifications,items(cross.combo1));
        assertEquals(classifications,items(cross.combo2));
    }

    @Test
    public void aboutGivesTheVersionThenEachPluginWithItsReference() {
        String text=Gui.find(frame,AboutPanel.class).text.getText();
        // The whole text is the failure message, so a mismatch shows what the panel actually
        // holds.
        assertTrue(text,text.startsWith("JClassif 1.1\n"));
        // Everything before this marker counts as the classification section and everything from
        // it on as the diagram section.
        int diagramsAt=text.indexOf("\nDiagrams:\n");
        assertTrue(text.indexOf("\nClassifications:\n")<diagramsAt);
        for (String s : classifications) {
            Classification c=PluginContainer.getPlugin(Classification.class,s);
            // Each entry must fill a whole line of the form name, space, colon, space, reference.
            assertTrue(s,text.substring(0,diagramsAt).contains("\n"+s+" : "+c.getReference()+"\n"));
        }
        for (String s : diagrams) {
            Diagram d=PluginContainer.getPlugin(Diagram.class,s);
            assertTrue(s,text.substring(diagramsAt).contains("\n"+s+" : "+d.getReference()+"\n"));
        }
        // One reference is checked character for character, including a non-ASCII letter written
        // as a Unicode escape, so the text must keep that character intact.
        assertTrue(text.contains("\nS06 : Stasi\u0144ska, G. et al. 2006, MNRAS, 371, 972\n"));
    }
}
