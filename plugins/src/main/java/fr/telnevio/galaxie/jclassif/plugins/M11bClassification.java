/*
 * Splits M11aClassification's flags 1.1 and 1 further into 1, 1.1 and 1.5, using lines in the
 * plane of x (the log max value) against y (dn4000). Flag 1.1 points use one pair of lines. Flag 1
 * points with log OIII/Hbeta r of at least -0.4 use a second pair. All other flags pass through
 * unchanged. The four ratio calculators are inherited.
 */
package fr.telnevio.galaxie.jclassif.plugins;

import fr.telnevio.galaxie.jclassif.classifs.FlagDescriptor;
import fr.telnevio.galaxie.jclassif.classifs.RatioCalculator;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

/**
 * M11/SFG/composite variant. Star-forming galaxies with log([OIII]/Hbeta) of at least -0.4 are also separated into
 * SFG, SFG/composite and composite.
 */
public class M11bClassification extends M11aClassification {

    private static final long serialVersionUID = 2818414841012159608L;

    @Override
    protected double calc(int index, RatioCalculator[] rats) {
        // M11
        double flag = super.calc(index, rats);

        // shortcuts
        // x is the log max EW of [NeIII]/[OII], y is dn4000, r is log([OIII]/Hbeta)
        double x = rats[2].getRatio().tabval[index];
        double y = rats[3].getRatio().tabval[index];
        double r = rats[1].getRatio().tabval[index];
        double ytsfcompbelow;
        double ytsfcompabove;
        double ytsfbelow;
        double ytsfabove;
        // Slopes (a1, a3) and intercepts (a2, a4) of the boundaries: each "below" line bounds the
        // lower class, and each "above" line is where 1.5 begins.
        double a1below = -0.11;
        double a1above = -0.17;
        double a2below = 1.4;
        double a2above = 1.75;
        double a3below = 0.44;
        double a4below = 0.72;
        double a3above = -0.37;
        double a4above = 1.66;

        // SFG/comp
        ytsfcompbelow = a1below * x + a2below;
        ytsfcompabove = a1above * x + a2above;
        // For a 1.1 point, y at or under -0.11x + 1.4 gives 1, y at or above -0.17x + 1.75 gives
        // 1.5, and anything between stays 1.1. Example: x = 0 gives bounds 1.4 and 1.75, so y =
        // 1.6 stays 1.1. The lines cross near x = 5.83; beyond that the first test is checked
        // first and wins.
        if (flag == 1.1) {
            if (y <= ytsfcompbelow) {
                flag = 1;
            }
            else if (y >= ytsfcompabove) {
                flag = 1.5;
            }
            else {
                flag = 1.1;
            }
        }
        // LI(N)ER/comp
        else if (flag == 2.3) {
            flag = 2.3;
        }
        // SFG
        else if (flag == 1 && r >= -0.4) {
            // The second pair, 0.44x + 0.72 and -0.37x + 1.66, crosses near x = 1.16; past that,
            // the ordering of the tests leaves only 1 or 1.5. Example: x = 0 gives bounds 0.72 and
            // 1.66, so y = 1.0 becomes 1.1.
            ytsfbelow = a3below * x + a4below;
            ytsfabove = a3above * x + a4above;
            if (y <= ytsfbelow) {
                flag = 1;
            }
            else if (y >= ytsfabove) {
                flag = 1.5;
            }
            else {
                flag = 1.1;
            }
        }

        return flag;
    }

    @Override
    public String getPluginName() {
        return "M11(SFG/comp)";
    }

    /**
     * Six keys cover every value this calc can return, including 1.5 from either branch.
     */
    private static Map<Double, FlagDescriptor> descriptors = new HashMap<Double, FlagDescriptor>();

    static {
        descriptors.put(1.0, new FlagDescriptor("SFG", new Color(0, 0, 255)));
        descriptors.put(2.1, new FlagDescriptor("Sey2", new Color(0, 255, 0)));
        descriptors.put(2.2, new FlagDescriptor("LINER", new Color(0, 255, 255)));
        descriptors.put(1.1, new FlagDescriptor("SFG/comp", new Color(0, 127, 255)));
        descriptors.put(2.3, new FlagDescriptor("LIN/comp", new Color(255, 255, 127)));
        descriptors.put(1.5, new FlagDescriptor("comp.", new Color(255, 0, 255)));
    }

    @Override
    public FlagDescriptor getFlagDescriptor(double flag) {
        return descriptors.get(flag);
    }

    @Override
    public String getFlagName() {
        return "classification.Marocco11.sfgcomp";
    }

}
