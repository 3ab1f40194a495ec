/*
 * Draws the second line pair of M11bClassification, which it uses for flag 1 points with r of at
 * least -0.4. Only the name, curves and labels change from M11aDiagram; its axes and reference are
 * kept.
 */
package fr.telnevio.galaxie.jclassif.plugins;

import fr.telnevio.galaxie.jclassif.plot.DashPattern;
import fr.telnevio.galaxie.jclassif.plot.PlotEquation;
import fr.telnevio.galaxie.jclassif.plot.PlotText;

import java.awt.Color;

/**
 * Marocco/SFG/composite variant.
 */
public class M11cDiagram extends M11aDiagram {

    private static final long serialVersionUID = 4625869341021939344L;

    @Override
    public String getPluginName() {
        return "M11(SFG/comp_2)";
    }

    @Override
    public PlotEquation[] getEquations() {
        return new PlotEquation[] {
                new PlotEquation(Color.red, 1, DashPattern.NONE) {
                    @Override
                    public double Y(double X) {
                        // The lower line, 0.44X + 0.72, is drawn for every X.
                        return 0.44 * X + 0.72;
                    }
                },
                new PlotEquation(Color.red, 1, DashPattern.NONE) {
                    @Override
                    public double Y(double X) {
                        double y = -0.37 * X + 1.66;
                        // The upper line is hidden where it falls to or below the lower one, which
                        // happens from their crossing near X = 1.16 onward. At X = 0 it is drawn
                        // at 1.66 against 0.72.
                        return (y > 0.44 * X + 0.72) ? y : Double.NaN;
                    }
                },
        };
    }

    @Override
    public PlotText[] getText() {
        return new PlotText[] {
                new PlotText("SFG", Color.black, 2.0f, 1.4f, 1.0f, null),
                new PlotText("SFG/comp", Color.black, -0.3f, 1.2f, 1.0f, null),
                new PlotText("comp.", Color.black, -0.3f, 2.0f, 1.0f, null),
        };
    }

}
