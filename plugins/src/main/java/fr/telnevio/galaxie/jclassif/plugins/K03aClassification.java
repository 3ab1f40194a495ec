/*
 * Assigns each data point a numeric class flag from its log NII/Halpha (x) and log OIII/Hbeta (y)
 * ratios. ratios builds the two calculators in that order, and calc reads the i-th value of each
 * and compares y with two hyperbolic boundaries. getFlagDescriptor then maps the resulting 1, 1.5
 * or 2 to a label and colour. Subclasses call super.calc, so they depend on indices 0 and 1
 * keeping this order.
 */
package fr.telnevio.galaxie.jclassif.plugins;

import fr.telnevio.galaxie.jclassif.classifs.AbstractClassification;
import fr.telnevio.galaxie.jclassif.classifs.DataException;
import fr.telnevio.galaxie.jclassif.classifs.FlagDescriptor;
import fr.telnevio.galaxie.jclassif.classifs.LogRatioCalculator;
import fr.telnevio.galaxie.jclassif.classifs.RatioCalculator;
import fr.telnevio.galaxie.jclassif.data.DataContainer;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

/**
 * The Kauffmann et al. (2003) AGN classification.
 */
public class K03aClassification extends AbstractClassification {

    private static final long serialVersionUID = -8056422068756245676L;

    /**
     * {@inheritDoc}
     */
    @Override
    protected RatioCalculator[] ratios(final DataContainer data) throws DataException {
	// Array order is a contract with calc here and in every subclass: index 0 is x and index 1 is
	// y.
	return new RatioCalculator[] {
		new LogRatioCalculator(data, "ratio.log.NII/Halpha", "NII", "Halpha"),
		new LogRatioCalculator(data, "ratio.log.OIII/Hbeta", "OIII", "Hbeta") };
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected double calc(final int i, final RatioCalculator[] ratios) {
	final double x = ratios[0].getRatio().tabval[i];
	final double y = ratios[1].getRatio().tabval[i];

	// Right of the asymptote at x = 0.47 the boundary is minus infinity, so any finite y there is
	// flagged 2. Example: x = 0, y = 0.5 gives yt = 0.61 / -0.47 + 1.19 ≈ -0.108, so y > yt and
	// the flag is 2. A y exactly on the curve stays 1.
	double yt = x < 0.47 ? 0.61 / (x - 0.47) + 1.19 : Double.NEGATIVE_INFINITY;
	double flag = y > yt ? 2 : 1;

	// composite region
	if (flag == 1) {
	    // A point below the first curve is tested against a second curve with its asymptote at x =
	    // 0.05; above that curve it becomes composite. Example: x = 0, y = -0.5 gives yt = -12.2 +
	    // 1.3 = -10.9, so flag 1.5. Example: x = -0.5, y = 0 gives yt ≈ 0.191, so the flag stays
	    // 1.
	    yt = x < 0.05 ? 0.61 / (x - 0.05) + 1.3 : Double.NEGATIVE_INFINITY;
	    if (y > yt) {
		flag = 1.5;
	    }
	}
	return flag;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getPluginName() {
	return "K03(AGN)";
    }

    /**
     * Keyed by the exact double values calc returns; a flag with no entry makes getFlagDescriptor
     * return null. The field is declared before the static block so the map exists when the block
     * fills it.
     */
    private static Map<Double, FlagDescriptor> descriptors = new HashMap<>();

    static {
	descriptors.put(1.0, new FlagDescriptor("SFG", new Color(0, 0, 255)));
	descriptors.put(1.5, new FlagDescriptor("comp.", new Color(255, 0, 255)));
	descriptors.put(2.0, new FlagDescriptor("AGNs", new Color(0, 255, 0)));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public FlagDescriptor getFlagDescriptor(final double flag) {
	return descriptors.get(flag);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getFlagName() {
	return "classification.Kauffmann03.AGN";
    }

    @Override
    public String getReference() {
	return "Kauffmann, G. et al. 2003, MNRAS, 346, 1055";
    }

}
