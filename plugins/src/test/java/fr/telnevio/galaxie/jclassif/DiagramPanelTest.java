/*
 * Plots the K03(AGN) classification on the K03(O3N2) diagram before each test, then saves the
 * figure through the panel's file chooser and reads it back. Pixel counts of the saved image show
 * which parts the result check boxes hide or show. The PDF export is checked by its header and
 * page box.
 */
package fr.telnevio.galaxie.jclassif;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Cursor;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;
import javax.swing.JCheckBox;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DiagramPanelTest {
    @Rule
    public TemporaryFolder tmp=new TemporaryFolder();

    JClassif frame;
    DiagramPanel panel;

    @Before
    public void plot() throws Exception {
        frame=Gui.start();
        Gui.load(frame);
        panel=Gui.find(frame,DiagramPanel.class);
        Gui.onEdt(() -> {
            panel.cclassif.setSelectedItem("K03(AGN)");
            panel.cdiagram.setSelectedItem("K03(O3N2)");
        });
        Gui.click(panel,"Plot");
        // Five boxes, one per class plus curves and text, mark the plot as done.
        Gui.until(() -> Gui.all(panel.presults,JCheckBox.class).size()==5);
    }

    @After
    public void close() {
        frame.dispose();
    }

    private File save(String exporter) throws Exception {
        File file=tmp.newFile();
        // Deleted so that a non-zero length proves this save wrote the file.
        file.delete();
        Gui.onEdt(() -> panel.cformats.setSelectedItem(exporter));
        Gui.click(panel,"Save figure...");
        Gui.choose(file);
        // The default cursor back on the panel marks the end of the save, not just its start.
        Gui.until(() -> file.length()>0 && panel.getCursor().getType()==Cursor.DEFAULT_CURSOR);
        return file;
    }

    /** Counts the pixels of the saved figure drawn in the given colour. */
    private int pixels(int rgb) throws Exception {
        BufferedImage img=ImageIO.read(save("file (image)"));
        int n=0;
        for (int x=0;x<img.getWidth();x++) {
            for (int y=0;y<img.getHeight();y++) {
                // Only opaque pixels count, so a transparent pixel whose RGB is 0 is not taken for
                // black.
                if (img.getRGB(x,y)>>>24!=0 && (img.getRGB(x,y)&0xFFFFFF)==rgb) n++;
            }
        }
        return n;
    }

    private void toggle(int box) throws Exception {
        // The index follows the box order: 0 SFG, 1 comp., 2 AGNs, 3 curves, 4 text.
        Gui.onEdt(Gui.all(panel.presults,JCheckBox.class).get(box)::doClick);
    }

    @Test
    public void plotCountsEachClassAndItsBoxesHideOrShowIt() throws Exception {
        String[] boxes=Gui.all(panel.presults,JCheckBox.class).stream().map(JCheckBox::getText).toArray(String[]::new);
        assertArrayEquals(new String[] {"SFG: ","comp.: ","AGNs: ","curves","text"},boxes);
        String[] counts=Gui.all(panel.presults,JTextField.class).stream().map(JTextField::getText).toArray(String[]::new);
        assertArrayEquals(new String[] {"2","1","2"},counts);
        int blue=0x0000FF, red=0xFF0000, black=0;
        assertTrue(pixels(blue)>0);
        assertTrue(pixels(red)>0);
        int text=pixels(black);
        toggle(0);
        // With SFG hidden, no blue pixel is left.
        assertEquals(0,pixels(blue));
        toggle(3);
        // Hiding the curves removes every red pixel.
        assertEquals(0,pixels(red));
        toggle(4);
        // Hiding the text lowers the black count.
        assertTrue(pixels(black)<text);
        toggle(0);
        assertTrue(pixels(blue)>0);
    }

    @Test
    public void figuresAreSavedAsPngAndPdf() throws Exception {
        BufferedImage png=ImageIO.read(save("file (image)"));
        assertEquals(600,png.getWidth());
        assertEquals(600,png.getHeight());
        // ISO-8859-1 maps each byte to one character, so the binary PDF reads back as text byte
        // for byte.
        String pdf=new String(Files.readAllBytes(save("file (pdf)").toPath()),"ISO-8859-1");
        assertTrue(pdf.startsWith("%PDF"));
        assertTrue(pdf.contains("/MediaBox[0 0 600 600]"));
    }
}
