/*
 * Checks diagram plugins through the plot code: each loaded diagram's axis labels must leave
 * pixels near the bottom of a rendered plot, and one K06o equation must split points the same way
 * K06oClassification does. The second test reuses ClassificationsTest.check, so a flag that
 * disagrees with the drawn line fails there.
 */
package fr.telnevio.galaxie.jclassif.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import fr.telnevio.galaxie.jclassif.classifs.DataException;
import fr.telnevio.galaxie.jclassif.classifs.Diagram;
import fr.telnevio.galaxie.jclassif.classifs.PluginContainer;
import fr.telnevio.galaxie.jclassif.plot.Plot;
import fr.telnevio.galaxie.jclassif.plot.PlotEquation;

import java.awt.Dimension;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class DiagramsTest {
    @Test
    public void everyDiagramsAxisLabelsRender() {
        PluginContainer.load(getClass().getClassLoader());
        // Expects exactly ten diagram plugins from the class loader.
        assertEquals(10,PluginContainer.getPlugins(Diagram.class).size());
        for (String name : PluginContainer.getPlugins(Diagram.class)) {
            Diagram d=PluginContainer.getPlugin(Diagram.class,name);
            for (String label : new String[] {d.getXaxisName(),d.getYaxisName()}) {
                Plot plot=new Plot();
                plot.xlabel(label,1.2);
                // A new ARGB image starts fully transparent, so any pixel with non-zero alpha was
                // drawn by render.
                BufferedImage img=new BufferedImage(300,300,BufferedImage.TYPE_INT_ARGB);
                plot.render(img.createGraphics(),new Dimension(300,300));
                // the label stands below the axis, centred
                boolean drawn=false;
                for (int x=0;x<300 && !drawn;x++) {
                    // The unsigned shift leaves the alpha byte, 0 to 255; only the bottom fifteen
                    // rows, y 285 to 299, are scanned, and the outer loop stops at the first
                    // column with a hit.
                    for (int y=285;y<300;y++) drawn|=img.getRGB(x,y)>>>24!=0;
                }
                assertTrue(name+": "+label,drawn);
            }
        }
    }

    @Test
    public void k06OIDiagramDrawsTheSeyfertLinerLineThatK06OIClassifiesBy() throws DataException {
        // Equation 1 of the K06o diagram, evaluated by Y at an O1 value.
        PlotEquation line=new K06oDiagram().getEquations()[1];
        // At O1 = -1 and at O1 = 0, O3 is set 0.01 above and 0.01 below the line, and the expected
        // flags are 2 and 2.2.
        for (double o : new double[] {-1,0}) {
            // Seyfert 2 by NII and SII: above the OI line it stays Sey2, below it is ambiguous
            ClassificationsTest.check(new K06oClassification(),ClassificationsTest.BPT,
                                      new double[] {0,line.Y(o)+0.01,-1,o,2},new double[] {0,line.Y(o)-0.01,-1,o,2.2});
        }
    }
}
