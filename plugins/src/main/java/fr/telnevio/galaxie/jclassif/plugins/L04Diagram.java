/*
 * Builds a plot of two log ratios, OII/Hbeta on x and OIII/Hbeta on y. It supplies the axis keys,
 * ratio calculators built from a DataContainer, three red curves, four text labels and a reference
 * string. Each hook returns a new array or object on every call. The x and y keys also serve as
 * the calculator keys, so renaming an axis key changes the key the calculator is built with.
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
 * The diagram defined in L04.
 */
public class L04Diagram extends AbstractDiagram {

  private static final long serialVersionUID = 6385042601925411828L;

  @Override
  public String getXaxis() {
    return "ratio.log.OII/Hbeta";
  }

  @Override
  public String getYaxis() {
    return "ratio.log.OIII/Hbeta";
  }

  @Override
  protected RatioCalculator getXRatio(DataContainer dc) throws DataException {
    // getXaxis() is passed as the key so the axis and its calculator always share a key; the ratio
    // pairs OII over Hbeta.
    return new LogRatioCalculator(dc, getXaxis(), "OII", "Hbeta");
  }

  @Override
  protected RatioCalculator getYRatio(DataContainer dc) throws DataException {
    return new LogRatioCalculator(dc, getYaxis(), "OIII", "Hbeta");
  }

  @Override
  public String getPluginName() {
    return "L04(O3O2)";
  }

  @Override
  public PlotEquation[] getEquations() {
    return new PlotEquation[] {
        new PlotEquation(Color.red, 1, DashPattern.NONE) {
          @Override
          public double Y(double X) {
            // Each curve is a hyperbola 0.14/(X - c) + d that drops toward minus infinity as X
            // nears c from below. Returning NaN at and past c leaves that side undrawn and avoids
            // the division by zero at X = c. Example: X = 0.45 gives 0.14/(-1.0) + 0.83 = 0.69.
            if (X < 1.45)
              return 0.14 / (X - 1.45) + 0.83;
            return Double.NaN;
          }
        },
        new PlotEquation(Color.red, 1, DashPattern.DASHED) {
          @Override
          public double Y(double X) {
            // The two dashed curves shift both the pole and the offset of the solid curve by -0.15
            // and +0.15: 1.3/0.68 and 1.6/0.98 against 1.45/0.83.
            if (X < 1.3)
              return 0.14 / (X - 1.3) + 0.68;
            return Double.NaN;
          }
        },
        new PlotEquation(Color.red, 1, DashPattern.DASHED) {
          @Override
          public double Y(double X) {
            if (X < 1.6)
              return 0.14 / (X - 1.6) + 0.98;
            return Double.NaN;
          }
        }
    };
  }

  @Override
  public String getXaxisName() {
    // TeX math markup for the axis title; each backslash is doubled for the Java string.
    return "\\mathrm{log}\\lbrack[\\mathrm{OII}]\\lambda\\lambda3726+3729/\\mathrm{H}\\beta\\rbrack";
  }

  @Override
  public String getYaxisName() {
    return "\\mathrm{log}\\lbrack[\\mathrm{OIII}]\\lambda5007/\\mathrm{H}\\beta\\rbrack";
  }

  @Override
  public PlotText[] getText() {
    return new PlotText[] {
        new PlotText("SFG", Color.black, -1.0f, -0.3f, 1.0f, null),
        new PlotText("AGN", Color.black, 1.6f, 0.7f, 1.0f, null),
        new PlotText("cand. SFG", Color.black, -1.1f, 0.65f, 1.0f, null),
        new PlotText("cand. AGN", Color.black, -1.1f, 0.8f, 1.0f, null),
    };
  }

  @Override
  public double[] getForceLimits() {
    return null;
  }

  @Override
  public String getReference() {
    return "Lamareille, F. et al. 2004, MNRAS, 350, 396";
  }

}
