/*
 * Describes the plot for the same SFG/AGN scheme: x is the LogMaxCalculator value over OII and
 * NeIII, and y is the dn4000 column, each with a key string and a TeX-style label. getXRatio and
 * getYRatio build their calculators from the getXaxis and getYaxis keys, which keeps each key tied
 * to its data. getEquations, getText and getForceLimits add the dividing line, the region labels
 * and fixed limits.
 */
package fr.telnevio.galaxie.jclassif.plugins;

import fr.telnevio.galaxie.jclassif.classifs.AbstractDiagram;
import fr.telnevio.galaxie.jclassif.classifs.DataException;
import fr.telnevio.galaxie.jclassif.classifs.LogMaxCalculator;
import fr.telnevio.galaxie.jclassif.classifs.NotARatio;
import fr.telnevio.galaxie.jclassif.classifs.RatioCalculator;
import fr.telnevio.galaxie.jclassif.data.DataContainer;
import fr.telnevio.galaxie.jclassif.plot.DashPattern;
import fr.telnevio.galaxie.jclassif.plot.PlotEquation;
import fr.telnevio.galaxie.jclassif.plot.PlotText;

import java.awt.Color;

public class S06Diagram extends AbstractDiagram {

    private static final long serialVersionUID = 2348667606730517024L;

    /* (non-Javadoc)
     * @see fr.telnevio.galaxie.jclassif.classifs.AbstractDiagram#getXaxis()
     */
    @Override
    public String getXaxis() {
        return "log.max.EW.NeIII.OII";
    }

    /* (non-Javadoc)
     * @see fr.telnevio.galaxie.jclassif.classifs.AbstractDiagram#getYaxis()
     */
    @Override
    public String getYaxis() {
        return "dn4000";
    }

    /* (non-Javadoc)
     * @see fr.telnevio.galaxie.jclassif.classifs.AbstractDiagram#getXRatio(fr.telnevio.galaxie.jclassif.data.DataContainer)
     */
    @Override
    protected RatioCalculator getXRatio(final DataContainer data) throws DataException {
        // Same calculator and column order as index 0 of S06Classification.ratios, so the plotted
        // x is the value that gets classified.
        return new LogMaxCalculator(data, getXaxis(), "OII", "NeIII");
    }

    /* (non-Javadoc)
     * @see fr.telnevio.galaxie.jclassif.classifs.AbstractDiagram#getYRatio(fr.telnevio.galaxie.jclassif.data.DataContainer)
     */
    @Override
    protected RatioCalculator getYRatio(final DataContainer data) throws DataException {
        return new NotARatio(data, getYaxis());
    }

    @Override
    public String getPluginName() {
        return "S06(DEW)";
    }

    @Override
    public PlotEquation[] getEquations() {
        // The anonymous subclass supplies Y(x), which must stay the same line as in
        // S06Classification.calc or the drawn regions and the assigned flags disagree; for
        // example, x = 0 gives 1.55 in both.
        return new PlotEquation[] { new PlotEquation(Color.red, 1f, DashPattern.LONG_DASHED) {

            @Override
            public double Y(final double x) {
                return -0.15 * (x + 1.) + 1.7;
            }
        } };

    }

    @Override
    public String getXaxisName() {
        return "\\mathrm{log}\\lbrack max([\\mathrm{OII}]\\lambda\\lambda3726+3729,[\\mathrm{NeIII}]\\lambda3869)\\rbrack";
    }

    @Override
    public String getYaxisName() {
        return "D_n(4000)";
    }

    @Override
    public PlotText[] getText() {
        // The region labels reuse the flag names from the S06Classification descriptors.
        return new PlotText[] { new PlotText("SFG", Color.black, 0.0f, 0.9f, 1.0f, null),
                new PlotText("AGN", Color.black, 0.0f, 2.2f, 1.0f, null) };
    }

    @Override
    public double[] getForceLimits() {
        // These are fixed four-value limits rather than limits derived from the data.
        return new double[] { -0.4, 2.5, 0.8, 2.3 };
    }

    @Override
    public String getReference() {
        return "Stasi\u0144ska, G. et al. 2006, MNRAS, 371, 972";
    }

}
