/*
 * Refines the flag from L10Classification with a y > 0.3 test and the same parabola region as the
 * second candidate variant. Here, though, any point inside the region becomes 1.5, whatever flag
 * it had. ratios is inherited, so rats[0] and rats[1] are the same x and y the parent reads.
 */
package fr.telnevio.galaxie.jclassif.plugins;

import fr.telnevio.galaxie.jclassif.classifs.FlagDescriptor;
import fr.telnevio.galaxie.jclassif.classifs.RatioCalculator;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

/**
 * L10 classification with candidates.
 */
public class L10cClassification extends L10Classification {

    private static final long serialVersionUID = -2101254334750454632L;

    @Override
    protected double calc(int index, RatioCalculator[] rats) {
        // L10
        double flag = super.calc(index, rats);

        // shortcuts
        double x = rats[0].getRatio().tabval[index];
        double y = rats[1].getRatio().tabval[index];
        double ymin;
        double ymax;

        // 3. SF/Sy2 separation, only for SFGs
        if (flag == 1.0 && y > 0.3) {
            flag = 2.5;
        }

        // 4. SF-LINER/composite region
        ymin = Math.pow(x - 0.20, 2) - 0.60;
        ymax = -Math.pow(x - 1.00, 2) + 0.25 - 0.1 * x;
        // This assignment replaces whatever flag the earlier steps left, so it must stay the last
        // step. Example: x = 0.6, y = 0.0 lies between -0.44 and 0.03 and ends as 1.5.
        if (y >= ymin && y <= ymax) {
            flag = 1.5;
        }
        return flag;
    }

    //
    // Plugin related methods
    //

    @Override
    public String getPluginName() {
        return "L10(+candidates)";
    }

    /**
     * The keys are 1.0, 2.1, 2.2, 2.5 and 1.5, which are the values this calc can return.
     */
    private static Map<Double, FlagDescriptor> descriptors = new HashMap<Double, FlagDescriptor>();

    static {
        descriptors.put(1.0, new FlagDescriptor("SFG", new Color(0, 0, 255)));
        descriptors.put(2.1, new FlagDescriptor("Sey2", new Color(0, 255, 0)));
        descriptors.put(2.2, new FlagDescriptor("LINER", new Color(0, 255, 255)));
        descriptors.put(2.5, new FlagDescriptor("SF/Sey2", new Color(255, 127, 0)));
        descriptors.put(1.5, new FlagDescriptor("SF-LIN/comp.", new Color(255, 0, 255)));
    }

    @Override
    public FlagDescriptor getFlagDescriptor(double flag) {
        return descriptors.get(flag);
    }

    @Override
    public String getFlagName() {
        return "classification.Lamareille10.candidates";
    }

}
