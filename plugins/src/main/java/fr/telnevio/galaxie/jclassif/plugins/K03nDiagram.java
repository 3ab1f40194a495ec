/*
 * Describes the diagnostic plot with log NII/Halpha on x and log OIII/Hbeta on y. The axis keys
 * also serve as the names given to the ratio calculators. getEquations supplies the boundary
 * curves, and getText and the axis-name methods supply the labels. The curves reproduce the
 * thresholds used by the K03 classification classes, so a change on one side should be mirrored on
 * the other.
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
 * The diagram linked to the Kauffmann et al. (2003) classification.
 */
@SuppressWarnings("serial")
public class K03nDiagram extends AbstractDiagram {

    private static final long serialVersionUID = 5028993941720022774L;

    /**
     * {@inheritDoc}
     */
    @Override
    public String getXaxis() {
	return "ratio.log.NII/Halpha";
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
	// Built from getXaxis, so the calculator's key and the reported axis key cannot drift apart;
	// the key is the same string K03aClassification uses for this ratio.
	return new LogRatioCalculator(data, getXaxis(), "NII", "Halpha");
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
	return "K03(O3N2)";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public PlotEquation[] getEquations() {
	// Three curves. The solid hyperbola equals the first boundary in K03aClassification.calc, and
	// the dashed one equals its composite boundary. The solid horizontal line at 0.5 is the split
	// K03Classification applies to AGN points.
	return new PlotEquation[] {
		new PlotEquation(Color.red, 1, DashPattern.NONE) {
		    @Override
		    public double Y(final double X) {
			// Returns NaN at or right of the asymptote at 0.47, so the curve has no value there.
			// Example: X = 0 gives 0.61 / -0.47 + 1.19 ≈ -0.108.
			if (X < 0.47) {
			    return 0.61 / (X - 0.47) + 1.19;
			}
			return Double.NaN;
		    }
		},
		new PlotEquation(Color.red, 1, DashPattern.DASHED) {
		    @Override
		    public double Y(final double X) {
			// Same rule with the asymptote at 0.05. Example: X = 0 gives 0.61 / -0.05 + 1.3 =
			// -10.9.
			if (X < 0.05) {
			    return 0.61 / (X - 0.05) + 1.3;
			}
			return Double.NaN;
		    }
		},
		new PlotEquation(Color.red, 1, DashPattern.NONE) {
		    private static final long serialVersionUID = 4755029335643832450L;

		    @Override
		    public double Y(final double X) {
			// Defined only for X above -0.4 and NaN elsewhere, so the line at y = 0.5 exists only
			// to the right of that point.
			if (X > -0.4) {
			    return 0.5;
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
	// Axis title in TeX math markup; each escaped backslash becomes a single one in the resulting
	// string.
	return "\\mathrm{log}\\lbrack[\\mathrm{NII}]\\lambda6584/\\mathrm{H}\\alpha\\rbrack";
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
	return new PlotText[] {
		new PlotText("SFG", Color.black, -1.3f, -0.f, 1, null),
		new PlotText("AGN", Color.black, -0.5f, 1.1f, 1, null),
		new PlotText("comp.", Color.black, -0.1f, -0.8f, 1, null) };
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
	return "Kauffmann, G. et al. 2003, MNRAS, 346, 1055";
    }

}
