/*
 * Keeps everything S06Diagram defines except the name, curve, labels and reference overridden
 * here. Its one red line uses the same coefficients, 0.22X + 0.97, that M11aClassification uses to
 * split its 2.5 points into 2.1 and 1.
 */
package fr.telnevio.galaxie.jclassif.plugins;

import fr.telnevio.galaxie.jclassif.plot.DashPattern;
import fr.telnevio.galaxie.jclassif.plot.PlotEquation;
import fr.telnevio.galaxie.jclassif.plot.PlotText;

import java.awt.Color;

/**
 * Marocco/SFG/Sy2 variant.
 */
public class M11aDiagram extends S06Diagram {

    private static final long serialVersionUID = -2937525068269964151L;

    @Override
    public String getPluginName() {
        return "M11(SF/Sy2)";
    }

    @Override
    public PlotEquation[] getEquations() {
        return new PlotEquation[] {
                new PlotEquation(Color.red, 1, DashPattern.NONE) {
                    @Override
                    public double Y(double X) {
                        // There is no domain test, so the line is drawn for every X.
                        return 0.22 * X + 0.97;
                    }
                },
        };
    }

    @Override
    public PlotText[] getText() {
        return new PlotText[] {
                new PlotText("SFG", Color.black, 0.0f, 0.9f, 1.0f, null),
                new PlotText("AGN", Color.black, -0.2f, 1.6f, 1.0f, null),
        };
    }

    @Override
    public String getReference() {
        return "Marocco, J., Hache, E. & Lamareille, F. 2011, A&A";
    }

}
