/*
 * Draws the two lines that M11bClassification applies to flag 1.1 points, -0.11X + 1.40 and -0.17X
 * + 1.75, with three labels. Only the name, curves and labels are overridden; everything else
 * comes through M11aDiagram, including its reference. The plugin name equals the one returned by
 * M11bClassification.
 */
package fr.telnevio.galaxie.jclassif.plugins;

import fr.telnevio.galaxie.jclassif.plot.DashPattern;
import fr.telnevio.galaxie.jclassif.plot.PlotEquation;
import fr.telnevio.galaxie.jclassif.plot.PlotText;

import java.awt.Color;

/**
 * Marocco/SFG/composite variant.
 */
public class M11bDiagram extends M11aDiagram {

    private static final long serialVersionUID = -8347474261935153018L;

    @Override
    public String getPluginName() {
        return "M11(SFG/comp)";
    }

    @Override
    public PlotEquation[] getEquations() {
        return new PlotEquation[] {
                new PlotEquation(Color.red, 1, DashPattern.NONE) {
                    @Override
                    public double Y(double X) {
                        // Lower boundary: in the classification, points on or below it get flag 1.
                        return -0.11 * X + 1.40;
                    }
                },
                new PlotEquation(Color.red, 1, DashPattern.NONE) {
                    @Override
                    public double Y(double X) {
                        // Upper boundary: points on or above it get 1.5. The two lines cross near
                        // X = 5.83, and past that point the upper line lies below the lower one.
                        return -0.17 * X + 1.75;
                    }
                },
        };
    }

    @Override
    public PlotText[] getText() {
        return new PlotText[] {
                new PlotText("SFG", Color.black, 0.0f, 0.9f, 1.0f, null),
                new PlotText("SFG/comp", Color.black, -0.3f, 1.6f, 1.0f, null),
                new PlotText("comp.", Color.black, -0.2f, 2.0f, 1.0f, null),
        };
    }
}
