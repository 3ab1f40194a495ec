/*
 * Flags each row as SFG (1.0) or AGN (2.0) on a plane whose x comes from a LogMaxCalculator over
 * the OII and NeIII columns and whose y is the dn4000 column. ratios builds both calculators, calc
 * reads entry i of each and tests it against a straight line, and the static map turns the flags
 * into names and colours.
 */
package fr.telnevio.galaxie.jclassif.plugins;

import fr.telnevio.galaxie.jclassif.classifs.AbstractClassification;
import fr.telnevio.galaxie.jclassif.classifs.DataException;
import fr.telnevio.galaxie.jclassif.classifs.FlagDescriptor;
import fr.telnevio.galaxie.jclassif.classifs.LogMaxCalculator;
import fr.telnevio.galaxie.jclassif.classifs.NotARatio;
import fr.telnevio.galaxie.jclassif.classifs.RatioCalculator;
import fr.telnevio.galaxie.jclassif.data.DataContainer;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

public class S06Classification extends AbstractClassification {
    private static final long serialVersionUID = 6892146324211583110L;

    /* (non-Javadoc)
     * @see fr.telnevio.galaxie.jclassif.classifs.AbstractClassification#ratios(fr.telnevio.galaxie.jclassif.data.DataContainer)
     */
    @Override
    protected RatioCalculator[] ratios(final DataContainer data) throws DataException {
        // Order matters: calc reads index 0 as x and index 1 as y.
        return new RatioCalculator[] { new LogMaxCalculator(data, "log.max.EW.NeIII.OII", "OII", "NeIII"),
                new NotARatio(data, "dn4000") };
    }

    /* (non-Javadoc)
     * @see fr.telnevio.galaxie.jclassif.classifs.AbstractClassification#calc(int, fr.telnevio.galaxie.jclassif.classifs.RatioCalculator[])
     */
    @Override
    protected double calc(final int i, final RatioCalculator[] ratios) {
        final double x = ratios[0].getRatio().tabval[i];
        final double y = ratios[1].getRatio().tabval[i];

        // Dividing line y = -0.15(x + 1) + 1.7, so x = 0.5 gives 1.475; S06Diagram draws the same
        // line.
        final double yt = -0.15 * (x + 1.) + 1.7;

        // above the dividing line: AGN (2), otherwise SFG (1)
        return y > yt ? 2. : 1.;
    }

    @Override
    public String getPluginName() {
        return "S06";
    }

    /**
     * Keys are the exact values calc returns, so the autoboxed lookups match them, and any other
     * flag yields null.
     */
    private static Map<Double, FlagDescriptor> descriptors = new HashMap<Double, FlagDescriptor>();

    static {
        descriptors.put(1.0, new FlagDescriptor("SFG", new Color(0, 0, 255)));
        descriptors.put(2.0, new FlagDescriptor("AGN", new Color(0, 255, 0)));
    }

    @Override
    public FlagDescriptor getFlagDescriptor(final double flag) {
        return descriptors.get(flag);
    }

    @Override
    public String getFlagName() {
        return "classification.Stasinska06";
    }

    @Override
    public String getReference() {
        return "Stasi\u0144ska, G. et al. 2006, MNRAS, 371, 972";
    }

}
