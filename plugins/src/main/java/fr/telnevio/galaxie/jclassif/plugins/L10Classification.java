/*
 * Assigns each data row a numeric flag from two log ratios, OII/Hbeta as x and OIII/Hbeta as y,
 * and maps flags to display names and colours. ratios builds the two calculators. calc then
 * receives a row index and that array, so the array order fixes which ratio is x and which is y.
 * Subclasses call calc through super and refine its result, so its return values 1, 2.1 and 2.2
 * are relied on by them.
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
 * Classification defined in L10.
 */
public class L10Classification extends AbstractClassification {

  private static final long serialVersionUID = 7587845387824626475L;

  @Override
  protected RatioCalculator[] ratios(DataContainer dc) throws DataException {
    return new RatioCalculator[] {
        new LogRatioCalculator(dc, "ratio.log.OII/Hbeta", "OII", "Hbeta"),
        new LogRatioCalculator(dc, "ratio.log.OIII/Hbeta", "OIII", "Hbeta")
    };
  }

  @Override
  protected double calc(int index, RatioCalculator[] rats) {
    // shortcut
    double x = rats[0].getRatio().tabval[index];
    double y = rats[1].getRatio().tabval[index];
    double yt;
    double flag;

    // 1. Star-forming/AGN separation
    yt = (x < 0.92) ? (0.11 / (x - 0.92) + 0.85) : Double.NEGATIVE_INFINITY;
    flag = (y > yt) ? 2 : 1;
    // 2. Sy2/LINER separation
    if (flag == 2) {
      yt = 0.95 * x - 0.4;
      flag = (y >= yt) ? 2.1 : 2.2;
    }

    return flag;
  }

  //
  // Plugin related methods
  //

  @Override
  public String getPluginName() {
    return "L10(ambiguous)";
  }

  /**
   * The keys are boxed Doubles, so a lookup hits only when the flag equals 1.0, 2.1 or 2.2
   * exactly; any other value gets null from get.
   */
  private static Map<Double, FlagDescriptor> descriptors = new HashMap<Double, FlagDescriptor>();

  static {
    descriptors.put(1.0, new FlagDescriptor("SFG", new Color(0, 0, 255)));
    descriptors.put(2.1, new FlagDescriptor("Sey2", new Color(0, 255, 0)));
    descriptors.put(2.2, new FlagDescriptor("LINER", new Color(0, 255, 255)));
  }

  @Override
  public FlagDescriptor getFlagDescriptor(double flag) {
    return descriptors.get(flag);
  }

  @Override
  public String getFlagName() {
    return "classification.Lamareille10.ambiguous";
  }

  @Override
  public String getReference() {
    return "Lamareille, F. 2010, A&A, 509, 53";
  }

}
