/*
 * Keeps the axes and ratio calculators of L04Diagram and replaces its labels, name, curves and
 * reference. The three solid red curves use the same boundaries that L10Classification.calc and
 * the candidate variants test: the 0.92 hyperbola, the 0.95X - 0.4 line and y = 0.30. The two
 * dashed black curves outline the region between the two parabolas y1 and y2 that the candidate
 * classifications test in their step 4.
 */
package fr.telnevio.galaxie.jclassif.plugins;

import fr.telnevio.galaxie.jclassif.plot.DashPattern;
import fr.telnevio.galaxie.jclassif.plot.PlotEquation;
import fr.telnevio.galaxie.jclassif.plot.PlotText;

import java.awt.Color;

/**
 * The diagram defined in L10.
 */
public class L10Diagram extends L04Diagram {

  private static final long serialVersionUID = 5395099215499201070L;

  @Override
  public PlotText[] getText() {
    return new PlotText[] {
        new PlotText("star-forming", Color.black, -1.1f, -0.5f, 1.0f, null),
        new PlotText("SF/Sy2", Color.black, -1.1f, 0.6f, 1.0f, null),
        new PlotText("Seyfert 2", Color.black, -0.6f, 1.1f, 1.0f, null),
        new PlotText("LINERs", Color.black, 1.6f, 0.4f, 1.0f, null),
        new PlotText("\u2190 SF-LIN/comp", Color.black, 0.9f, -0.3f, 1.0f, null)
    };
  }

  @Override
  public String getPluginName() {
    return "L10(O3O2)";
  }

  @Override
  public PlotEquation[] getEquations() {
    return new PlotEquation[] {
        new PlotEquation(Color.red, 1, DashPattern.NONE) {
          @Override
          public double Y(double X) {
            // This is the same hyperbola and 0.92 cut as step 1 of the classification; NaN past
            // the pole keeps that part off the plot.
            if (X < 0.92)
              return 0.11 / (X - 0.92) + 0.85;
            return Double.NaN;
          }
        },
        new PlotEquation(Color.red, 1, DashPattern.NONE) {
          @Override
          public double Y(double X) {
            // The classification applies 0.95x - 0.4 at any x once a point has flag 2; here the
            // line is drawn only for X above 0.72.
            if (X > 0.72)
              return 0.95 * X - 0.4;
            return Double.NaN;
          }
        },
        new PlotEquation(Color.red, 1, DashPattern.NONE) {
          @Override
          public double Y(double X) {
            // Horizontal line at the y > 0.3 cut of the candidate classifications, drawn only for
            // X below 0.75.
            if (X < 0.75)
              return 0.30;
            return Double.NaN;
          }
        },
        new PlotEquation(Color.black, 1, DashPattern.DASHED) {
          @Override
          public double Y(double X) {
            double y1 = y1(X);
            double y2 = y2(X);
            // Each dashed curve is drawn only where y1 lies below y2, so the pair outlines a
            // closed region and both return NaN outside it. Example: X = 0.6 gives y1 = -0.44 and
            // y2 = 0.03, so both curves are drawn there.
            return (y1 < y2) ? y1 : Double.NaN;
          }
        },
        new PlotEquation(Color.black, 1, DashPattern.DASHED) {
          @Override
          public double Y(double X) {
            double y1 = y1(X);
            double y2 = y2(X);
            return (y1 < y2) ? y2 : Double.NaN;
          }
        }
    };
  }

  private double y1(double x) {
    // Same formula as ymin in step 4 of the candidate classifications.
    return Math.pow(x - 0.2, 2) - 0.6;
  }

  private double y2(double x) {
    // Same formula as ymax in step 4 of the candidate classifications.
    return -Math.pow(x - 1, 2) + 0.25 - 0.1 * x;
  }

  @Override
  public String getReference() {
    return "Lamareille, F. 2010, A&A, 509, 53";
  }

}
