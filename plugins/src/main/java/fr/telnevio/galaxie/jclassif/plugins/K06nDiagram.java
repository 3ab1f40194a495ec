/*
 * Reuses the parent diagram's axes, ratio calculators and axis titles. It replaces only the plugin
 * name, the boundary curves, the labels and the reference. getEquations returns just the two
 * hyperbolas, leaving out the parent's horizontal line at y = 0.5.
 */
package fr.telnevio.galaxie.jclassif.plugins;

import fr.telnevio.galaxie.jclassif.plot.DashPattern;
import fr.telnevio.galaxie.jclassif.plot.PlotEquation;
import fr.telnevio.galaxie.jclassif.plot.PlotText;

import java.awt.Color;

/**
 * The diagram linked to the Kewley et al. (2006) classification without the OI/Halpha diagnostic.
 */
@SuppressWarnings("serial")
public class K06nDiagram extends K03nDiagram {

    private static final long serialVersionUID = -3155730761532953772L;

    /**
     * {@inheritDoc}
     */
    @Override
    public String getPluginName() {
	return "K06(O3N2)";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public PlotEquation[] getEquations() {
	// These are the parent's two hyperbolas, solid and dashed. Each returns NaN at or right of its
	// asymptote, 0.47 for the solid curve and 0.05 for the dashed one.
	return new PlotEquation[] {
		new PlotEquation(Color.red, 1, DashPattern.NONE) {
		    @Override
		    public double Y(final double X) {
			if (X < 0.47) {
			    return 0.61 / (X - 0.47) + 1.19;
			}
			return Double.NaN;
		    }
		},
		new PlotEquation(Color.red, 1, DashPattern.DASHED) {
		    @Override
		    public double Y(final double X) {
			if (X < 0.05) {
			    return 0.61 / (X - 0.05) + 1.3;
			}
			return Double.NaN;
		    }
		} };
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public PlotText[] getText() {
	return new PlotText[] {
		new PlotText("SFG", Color.black, -1.3f, -0.f, 1, null),
		new PlotText("AGN", Color.black, -0.5f, 1.1f, 1, null),
		new PlotText("comp.", Color.black, -0.1f, -0.8f, 1, null) };
    }

    @Override
    public String getReference() {
	return "Kewley, L. J. et al. 2006, MNRAS, 372, 961";
    }

}
