/*
 * Flags each point from its log OII/Hbeta (x) and log OIII/Hbeta (y) ratios in up to three stages.
 * A main hyperbola splits star-forming points (1) from AGN (2). A second curve on each side then
 * separates clear cases from candidates. Finally, AGN on or above the upper curve are split at y =
 * 0.5 into Sey2 and LINER, and the descriptor map turns the five possible flags into labels and
 * colours.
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
 * The Lamareille et al. (2004) classification.
 */
public class L04Classification extends AbstractClassification {

    private static final long serialVersionUID = 8775212352860706254L;

    /**
     * {@inheritDoc}
     */
    @Override
    protected RatioCalculator[] ratios(final DataContainer data) throws DataException {
	return new RatioCalculator[] {
		new LogRatioCalculator(data, "ratio.log.OII/Hbeta", "OII", "Hbeta"),
		new LogRatioCalculator(data, "ratio.log.OIII/Hbeta", "OIII", "Hbeta") };
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected double calc(final int i, final RatioCalculator[] ratios) {
	final double x = ratios[0].getRatio().tabval[i];
	final double y = ratios[1].getRatio().tabval[i];

	// The test is strict, so a point exactly on the curve stays star-forming. At x ≥ 1.45 the
	// boundary is minus infinity, so any finite y is flagged 2.
	double yt = x < 1.45 ? 0.14 / (x - 1.45) + 0.83 : Double.NEGATIVE_INFINITY;
	double flag = y > yt ? 2 : 1;
	if (flag == 1) {
	    // The lower curve is inclusive: a point on or below it becomes 1.1 (SFG), and a point
	    // above it stays 1.0 (cSFG). At x ≥ 1.3 the bound is minus infinity, so finite points stay
	    // 1.0. Example: x = 0, y = 0 gives a main yt ≈ 0.733, then a lower yt ≈ 0.572, so the flag
	    // is 1.1.
	    yt = x < 1.3 ? 0.14 / (x - 1.3) + 0.68 : Double.NEGATIVE_INFINITY;
	    if (y <= yt) {
		flag = 1.1;
	    }
	}
	if (flag == 2) {
	    // The upper curve is inclusive: a point on or above it becomes 2.1, and otherwise it stays
	    // 2.0 (cAGN). Example: x = 1.0, y = 1.0 gives a main yt ≈ 0.519 and an upper yt ≈ 0.747,
	    // so the flag is 2.1; since y ≥ 0.5, it stays Sey2.
	    yt = x < 1.6 ? 0.14 / (x - 1.6) + 0.98 : Double.NEGATIVE_INFINITY;
	    if (y >= yt) {
		flag = 2.1;
	    }
	}
	// Example: x = 1.5, y = 0.3 lies past the main asymptote, so the flag is 2. It is above the
	// upper yt = -1.4 + 0.98 = -0.42, so it becomes 2.1, and it is below 0.5, so it ends as 2.2
	// (LINER).
	if (flag == 2.1 && y < 0.5) {
	    flag = 2.2;
	}
	return flag;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getPluginName() {
	return "L04";
    }

    /**
     * Insertion order does not matter in a HashMap. Lookups need the exact values 1.0, 1.1, 2.0,
     * 2.1 and 2.2 that calc returns.
     */
    private static Map<Double, FlagDescriptor> descriptors = new HashMap<>();

    static {
	descriptors.put(1.1, new FlagDescriptor("SFG", new Color(0, 0, 255)));
	descriptors.put(1.0, new FlagDescriptor("cSFG", new Color(0, 0, 127)));
	descriptors.put(2.1, new FlagDescriptor("Sey2", new Color(0, 255, 0)));
	descriptors.put(2.0, new FlagDescriptor("cAGN", new Color(0, 127, 0)));
	descriptors.put(2.2, new FlagDescriptor("LINER", new Color(0, 255, 255)));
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
	return "classification.Lamareille04";
    }

    @Override
    public String getReference() {
	return "Lamareille, F. et al. 2004, MNRAS, 350, 396";
    }

}
