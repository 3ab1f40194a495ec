/*
 * Describes the plot with log SII/Halpha on x and log OIII/Hbeta on y. getEquations gives a
 * hyperbolic boundary and a straight line, and getText gives two labels. The straight line is the
 * one K06Classification.calc uses to separate flag 2 from 2.1.
 */
package fr.telnevio.galaxie.jclassif.plugins;

import fr.telnevio.galaxie.jclassif.classifs.AbstractDiagram;
import fr.telnevio.galaxie.jclassif.classifs.DataException;
import fr.telnevio.galaxie.jclassif.classifs.LogRatioCalculator;
import fr.telnevio.galaxie.jclassif.classifs.RatioCalculator;
import fr.telnevio.galaxie.jclassif.data.DataContainer;
import fr.telnevio.galaxie.jclassif.plot.DashPattern;
import fr.telnevio.galaxie.jclassif.plot.PlotEquation;
import fr.telnevio.galaxie.jclassif.plot.PlotText;

import java.awt.Color;

/**
 * The diagram linked to the Kewley et al. (2006) classification.
 */
@SuppressWarnings("serial")
public class K06sDiagram extends AbstractDiagram {

    private static final long serialVersionUID = 7409398480384818762L;

    /**
     * {@inheritDoc}
     */
    @Override
    public String getXaxis() {
	return "ratio.log.SII/Halpha";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getYaxis() {
	return "ratio.log.OIII/Hbeta";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected RatioCalculator getXRatio(final DataContainer data) throws DataException {
	// Built from getXaxis, so the calculator key is the same SII ratio key that K06Classification
	// creates.
	return new LogRatioCalculator(data, getXaxis(), "SII", "Halpha");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected RatioCalculator getYRatio(final DataContainer data) throws DataException {
	return new LogRatioCalculator(data, getYaxis(), "OIII", "Hbeta");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getPluginName() {
	return "K06(O3S2)";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public PlotEquation[] getEquations() {
	return new PlotEquation[] {
		new PlotEquation(Color.red, 1, DashPattern.NONE) {
		    @Override
		    public double Y(final double X) {
			if (X < 0.32) {
			    // The asymptote is at X = 0.32, with NaN at or right of it. Example: X = 0 gives
			    // 0.72 / -0.32 + 1.3 = -0.95.
			    return 0.72 / (X - 0.32) + 1.3;
			}
			return Double.NaN;
		    }
		},
		new PlotEquation(Color.red, 1, DashPattern.NONE) {
		    @Override
		    public double Y(final double X) {
			if (X > -0.3) {
			    // Defined only right of -0.3. Example: X = 0 gives 0.76, the value
			    // K06Classification compares y against when s = 0.
			    return 1.89 * X + 0.76;
			}
			return Double.NaN;
		    }
		} };
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getXaxisName() {
	// The title names both SII lines, λλ6717+6731, in the same TeX markup as the other axis
	// titles.
	return "\\mathrm{log}\\lbrack[\\mathrm{SII}]\\lambda\\lambda6717+6731/\\mathrm{H}\\alpha\\rbrack";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getYaxisName() {
	return "\\mathrm{log}\\lbrack[\\mathrm{OIII}]\\lambda5007/\\mathrm{H}\\beta\\rbrack";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public PlotText[] getText() {
	// Only the two AGN subclasses get labels here; the star-forming and composite regions get
	// none.
	return new PlotText[] {
		new PlotText("Sey. 2", Color.black, -0.80f, 1.f, 1, null),
		new PlotText("LINER", Color.black, 0.1f, -0.4f, 1, null) };
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public double[] getForceLimits() {
	return null;
    }

    @Override
    public String getReference() {
	return "Kewley, L. J. et al. 2006, MNRAS, 372, 961";
    }

}
