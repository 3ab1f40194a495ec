/*
 * A calculator for a two-axis plot that supplies axis identifiers and names, equations and text to
 * draw, and forced limits.
 */
package fr.telnevio.galaxie.jclassif.classifs;

import fr.telnevio.galaxie.jclassif.plot.PlotEquation;
import fr.telnevio.galaxie.jclassif.plot.PlotText;

public interface Diagram extends DataCalculator {
	public String getXaxis();

	public String getYaxis();

	public String getXaxisName();

	public String getYaxisName();

	public PlotEquation[] getEquations();

	public PlotText[] getText();

	public double[] getForceLimits();
}
