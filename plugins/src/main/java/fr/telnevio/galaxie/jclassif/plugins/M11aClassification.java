/*
 * Takes the flag from L10c2Classification and re-decides only the points flagged 2.5. It uses two
 * more calculators: a LogMaxCalculator keyed "log.max.EW.NeIII.OII" over OII and NeIII, and a
 * NotARatio keyed "dn4000". ratios appends these as slots 2 and 3 and keeps slots 0 and 1 where
 * the parent's calc reads them. Every 2.5 point ends as 2.1 or 1, so 2.5 is dropped from the
 * descriptors.
 */
package fr.telnevio.galaxie.jclassif.plugins;

import fr.telnevio.galaxie.jclassif.classifs.DataException;
import fr.telnevio.galaxie.jclassif.classifs.FlagDescriptor;
import fr.telnevio.galaxie.jclassif.classifs.LogMaxCalculator;
import fr.telnevio.galaxie.jclassif.classifs.LogRatioCalculator;
import fr.telnevio.galaxie.jclassif.classifs.NotARatio;
import fr.telnevio.galaxie.jclassif.classifs.RatioCalculator;
import fr.telnevio.galaxie.jclassif.data.DataContainer;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

/**
 * M11/SFG/Sy2 variant.
 */
public class M11aClassification extends L10c2Classification {

    private static final long serialVersionUID = -7840915565336043216L;

    @Override
    protected RatioCalculator[] ratios(DataContainer dc) throws DataException {
        // Order matters: super.calc reads indices 0 and 1, and this calc reads 2 and 3.
        return new RatioCalculator[] {
                new LogRatioCalculator(dc, "ratio.log.OII/Hbeta", "OII", "Hbeta"),
                new LogRatioCalculator(dc, "ratio.log.OIII/Hbeta", "OIII", "Hbeta"),
                new LogMaxCalculator(dc, "log.max.EW.NeIII.OII", "OII", "NeIII"),
                new NotARatio(dc, "dn4000")
        };
    }

    @Override
    protected double calc(int index, RatioCalculator[] rats) {
        // L10 with candidates (second variant)
        double flag = super.calc(index, rats);

        // shortcuts
        double x = rats[2].getRatio().tabval[index];
        double y = rats[3].getRatio().tabval[index];
        double ytsfsy2;

        // 1, 2 already performed

        // 3 SF/Sy2
        ytsfsy2 = 0.22 * x + 0.97;
        if (flag == 2.5) {
            if (y >= ytsfsy2) {
                flag = 2.1;
            }
            else {
                // The int 1 widens to 1.0, which matches the 1.0 descriptor key.
                flag = 1;
            }
        }

        return flag;
    }

    @Override
    public String getPluginName() {
        return "M11(SF/Sy2)";
    }

    /**
     * 2.5 is left out because calc converts every 2.5 flag; the other five values from the parent
     * remain.
     */
    private static Map<Double, FlagDescriptor> descriptors = new HashMap<Double, FlagDescriptor>();

    static {
        descriptors.put(1.0, new FlagDescriptor("SFG", new Color(0, 0, 255)));
        descriptors.put(2.1, new FlagDescriptor("Sey2", new Color(0, 255, 0)));
        descriptors.put(2.2, new FlagDescriptor("LINER", new Color(0, 255, 255)));
        descriptors.put(1.1, new FlagDescriptor("SFG/comp", new Color(0, 127, 255)));
        descriptors.put(2.3, new FlagDescriptor("LIN/comp", new Color(255, 255, 127)));
    }

    @Override
    public FlagDescriptor getFlagDescriptor(double flag) {
        return descriptors.get(flag);
    }

    @Override
    public String getFlagName() {
        return "classification.Marocco11.sfsy2";
    }

    @Override
    public String getReference() {
        return "Marocco, J., Hache, E. & Lamareille, F. 2011, A&A";
    }

}
