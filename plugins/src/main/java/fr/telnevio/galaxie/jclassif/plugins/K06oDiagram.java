/*
 * Describes the plot with log OI/Halpha on x and log OIII/Hbeta on y. The axis keys name the ratio
 * calculators, and getEquations gives two solid boundaries; no text labels are supplied. The
 * straight line is the same one K06oClassification.calc tests against.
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
public class K06oDiagram extends AbstractDiagram {

    private static final long serialVersionUID = 3232230349405556109L;

    /**
     * {@inheritDoc}
     */
    @Override
    public String getXaxis() {
	return "ratio.log.OI/Halpha";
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
	// Uses getXaxis as the calculator key, so it matches the OI ratio key used by
	// K06oClassification.
	return new LogRatioCalculator(data, getXaxis(), "OI", "Halpha");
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
	return "K06(O3O1)";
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
			// The asymptote is at X = -0.59, and the curve returns NaN from there rightwards.
			// Example: X = -1 gives 0.73 / -0.41 + 1.33 ≈ -0.45.
			if (X < -0.59) {
			    return 0.73 / (X + 0.59) + 1.33;
			}
			return Double.NaN;
		    }
		},
		new PlotEquation(Color.red, 1, DashPattern.NONE) {
		    @Override
		    public double Y(final double X) {
			// Defined only right of -1.13. Example: X = -1 gives 1.18 × -1 + 1.3 = 0.12, the same
			// threshold the classification uses.
			if (X > -1.13) {
			    return 1.18 * X + 1.3;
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
	// TeX math markup; each escaped backslash becomes a single one, and the title names the 6300
	// line.
	return "\\mathrm{log}\\lbrack[\\mathrm{OI}]\\lambda6300/\\mathrm{H}\\alpha\\rbrack";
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
	return null;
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
