/*
 * Adds a fourth ratio, log OI/Halpha, and reclassifies the AGN flags produced by the parent chain.
 * calc starts from that result, which is 1, 1.5, 2 or 2.1, and sets 2.2 for a flag-2 point below a
 * straight line in the OI–OIII plane or a flag-2.1 point above it. getFlagName and the descriptor
 * map are overridden here so flag 2.2 has a name. getReference is inherited from the parent.
 */
package fr.telnevio.galaxie.jclassif.plugins;

import fr.telnevio.galaxie.jclassif.classifs.DataException;
import fr.telnevio.galaxie.jclassif.classifs.FlagDescriptor;
import fr.telnevio.galaxie.jclassif.classifs.LogRatioCalculator;
import fr.telnevio.galaxie.jclassif.classifs.RatioCalculator;
import fr.telnevio.galaxie.jclassif.data.DataContainer;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

/**
 * The Kewley et al. (2006) classification.
 */
public class K06oClassification extends K06Classification {

    private static final long serialVersionUID = -407990340819936392L;

    /**
     * {@inheritDoc}
     */
    @Override
    protected RatioCalculator[] ratios(final DataContainer data) throws DataException {
	// Indices 0 to 2 must keep the parent's order because the inherited calc chain reads them; OI
	// is index 3.
	return new RatioCalculator[] {
		new LogRatioCalculator(data, "ratio.log.NII/Halpha", "NII", "Halpha"),
		new LogRatioCalculator(data, "ratio.log.OIII/Hbeta", "OIII", "Hbeta"),
		new LogRatioCalculator(data, "ratio.log.SII/Halpha", "SII", "Halpha"),
		new LogRatioCalculator(data, "ratio.log.OI/Halpha", "OI", "Halpha") };
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected double calc(final int i, final RatioCalculator[] ratios) {
	double flag = super.calc(i, ratios);
	final double y = ratios[1].getRatio().tabval[i];
	final double o = ratios[3].getRatio().tabval[i];
	// The line is y = 1.18 o + 1.3. A flag of 2.2 set here never matches the next test, which only
	// looks at 2.1. Example: o = -1 gives 0.12, so a 2.1 point with y = 0.5 becomes 2.2. Points
	// exactly on the line keep their flag.
	if (flag == 2 && y < 1.18 * o + 1.3) {
	    flag = 2.2;
	}
	if (flag == 2.1 && y > 1.18 * o + 1.3) {
	    flag = 2.2;
	}
	return flag;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getPluginName() {
	return "K06(OI)";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getFlagName() {
	return "classification.Kewley06.OI";
    }

    /**
     * Keys must equal the literals calc can return. The entry for 2.2 exists only in this map.
     */
    private static Map<Double, FlagDescriptor> descriptors = new HashMap<>();

    static {
	descriptors.put(1.0, new FlagDescriptor("SFG", new Color(0, 0, 255)));
	descriptors.put(1.5, new FlagDescriptor("comp.", new Color(255, 0, 255)));
	descriptors.put(2.0, new FlagDescriptor("Sey2", new Color(0, 255, 0)));
	descriptors.put(2.1, new FlagDescriptor("LINER", new Color(0, 255, 255)));
	descriptors.put(2.2, new FlagDescriptor("amb.", new Color(127, 0, 255)));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public FlagDescriptor getFlagDescriptor(final double flag) {
	return descriptors.get(flag);
    }

}
