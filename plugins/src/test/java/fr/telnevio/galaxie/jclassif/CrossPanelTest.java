/*
 * Cross-matches two classifications in the loaded window and checks three tables: counts,
 * percentages of each column and percentages of each row. Each table is a grid of labels read row
 * after row, five to a row, so cells 5 to 9 are the total row and each later group of five is one
 * class of the second classification.
 */
package fr.telnevio.galaxie.jclassif;

import static org.junit.Assert.assertEquals;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class CrossPanelTest {
    JClassif frame;

    @Before
    public void start() throws Exception {
        frame=Gui.start();
        Gui.load(frame);
    }

    @After
    public void close() {
        frame.dispose();
    }

    /** The cells of a table, row after row. */
    static List<String> cells(JPanel table) {
        List<String> cells=new ArrayList<String>();
        // A label with no text counts as empty, so the blank top-left cell compares equal to "".
        for (JLabel l : Gui.all(table,JLabel.class)) cells.add(l.getText()==null?"":l.getText());
        return cells;
    }

    static List<String> percents(String name, double... values) {
        List<String> row=new ArrayList<String>(Arrays.asList(name));
        for (double v : values) row.add(String.format("%.2f",v));
        return row;
    }

    @Test
    public void crossMatchCountsTheObjectsOfEachPairOfClasses() throws Exception {
        CrossPanel panel=Gui.find(frame,CrossPanel.class);
        // Both selections are made on the event thread before Go is clicked, so the click sees
        // them.
        Gui.onEdt(() -> {
            panel.combo1.setSelectedItem("K03(AGN)");
            panel.combo2.setSelectedItem("K03(LINER)");
        });
        Gui.click(panel,"Go");
        // The row-percentage table is polled until it holds all 30 cells, six rows of five.
        Gui.until(() -> panel.result2.getComponentCount()==30);
        // K03(AGN): SFG g1 g2, comp. g3, AGNs g4 g5; K03(LINER) splits the AGNs into Sey2 g4 and LINER g5
        List<String> header=Arrays.asList("","total","SFG","comp.","AGNs");
        assertEquals(header,cells(panel.result).subList(0,5));
        // 5 objects in all, split as 2 SFG, 1 comp. and 2 AGNs across the columns.
        assertEquals(Arrays.asList("total","5","2","1","2"),cells(panel.result).subList(5,10));
        assertEquals(Arrays.asList("SFG","2","2","0","0"),cells(panel.result).subList(10,15));
        assertEquals(Arrays.asList("Sey2","1","0","0","1"),cells(panel.result).subList(20,25));
        assertEquals(Arrays.asList("LINER","1","0","0","1"),cells(panel.result).subList(25,30));
        // percentages of each column
        assertEquals(percents("total",100,100,100,100),cells(panel.result1).subList(5,10));
        // LINER holds 1 of the 5 objects, which is 20%, and 1 of the 2 AGNs, which is 50%.
        assertEquals(percents("LINER",20,0,0,50),cells(panel.result1).subList(25,30));
        // percentages of each row
        assertEquals(percents("total",100,40,20,40),cells(panel.result2).subList(5,10));
        assertEquals(percents("comp.",100,0,100,0),cells(panel.result2).subList(15,20));
        // the progress dialog stood at the centre of the window
        Rectangle dial=Arrays.stream(frame.getOwnedWindows()).filter(w -> w instanceof StatusDialog).findFirst().get().getBounds();
        // The centres of the frame and of its owned StatusDialog must agree within one pixel.
        assertEquals(frame.getBounds().getCenterX(),dial.getCenterX(),1);
        assertEquals(frame.getBounds().getCenterY(),dial.getCenterY(),1);
    }
}
