/*
 * Splits the AGN class of its parent. calc takes the flag from super.calc and relabels an AGN
 * point (flag 2) as 2.1 when its log OIII/Hbeta is below 0.5. Its own descriptor map renames 2.0
 * to Sey2 and adds LINER for 2.1. Ratios, curve thresholds and the reference all come from the
 * parent.
 */
package fr.telnevio.galaxie.jclassif.plugins;

import fr.telnevio.galaxie.jclassif.classifs.FlagDescriptor;
import fr.telnevio.galaxie.jclassif.classifs.RatioCalculator;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

/**
 * The Kauffmann et al. (2003) classification with the Sey 2/LINER separation.
 */
public class K03Classification extends K03aClassification {

    private static final long serialVersionUID = 1616515263944791283L;

    /**
     * {@inheritDoc}
     */
    @Override
    protected double calc(final int i, final RatioCalculator[] ratios) {
	double flag = super.calc(i, ratios);
	final double y = ratios[1].getRatio().tabval[i];
	// Only flag 2 is split; flags 1 and 1.5 pass through unchanged. Example: a parent flag of 2
	// with y = 0.3 becomes 2.1, while y = 0.5 keeps 2 because the test is strict.
	if (flag == 2 && y < 0.5) {
	    flag = 2.1;
	}
	return flag;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getPluginName() {
	return "K03(LINER)";
    }

    /**
     * Hides the parent's map of the same name. getFlagDescriptor is overridden here, which is what
     * makes lookups use this map; its keys match the exact literals calc can return.
     */
    private static Map<Double, FlagDescriptor> descriptors = new HashMap<>();

    static {
	descriptors.put(1.0, new FlagDescriptor("SFG", new Color(0, 0, 255)));
	descriptors.put(1.5, new FlagDescriptor("comp.", new Color(255, 0, 255)));
	descriptors.put(2.0, new FlagDescriptor("Sey2", new Color(0, 255, 0)));
	descriptors.put(2.1, new FlagDescriptor("LINER", new Color(0, 255, 255)));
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
	return "classification.Kauffmann03.LINER";
    }

}
