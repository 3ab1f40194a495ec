/*
 * Collects the items of one plot: points, line segments, equations, symbols and texts, each in its
 * own list, plus a visibility flag that starts true. Callers add items one at a time and clear
 * each list on its own.
 */
package fr.telnevio.galaxie.jclassif.plot;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("javadoc")
public class PlotData {
	List<PlotPoint> points = new ArrayList<PlotPoint>();
	List<PlotLine> lines = new ArrayList<PlotLine>();
	List<PlotEquation> equations = new ArrayList<PlotEquation>();
	List<PlotSymbol> symbols = new ArrayList<PlotSymbol>();
	List<PlotText> texts;
	boolean visible;
	public PlotData() {
		visible = true;
		texts = new ArrayList<PlotText>();
	}
	public void setVisible(boolean aFlag) {
		visible = aFlag;
	}
	public boolean isVisible() {
		return visible;
	}
	public void addPoint(double x, double y, Color c, double d) {
		points.add(new PlotPoint(x, y, c, d));
	}
	void resetPoints() {
		points.clear();
	}
	/**
	 * The arguments are both x values, then both y values, passed in that order to PlotLine.
	 */
	void addLine(float x1, float x2, float y1, float y2,
			Color c, float w, DashPattern d) {
		lines.add(new PlotLine(x1, x2, y1, y2, c, w, d));
	}
	void resetLines() {
		lines.clear();
	}
	public void addEquation(PlotEquation e) {
		equations.add(e);
	}
	public void resetEquations() {
		equations.clear();
	}
	public void addText(PlotText e) {
		texts.add(e);
	}
	public void resetTexts() {
		texts.clear();
	}
	public void addSymbol(double x, double y, Color c,
			double dx, double dy, PlotSymbol.Type t) {
		symbols.add(new PlotSymbol(x, y, c, dx, dy, t));
	}
	public void resetSymbols() {
		symbols.clear();
	}
	/**
	 * Joins consecutive points into segments, so n points give n-1 lines. For example, x={0,1,2}
	 * and y={5,6,7} add (0,5)-(1,6) and (1,6)-(2,7). Arrays of length 0 or 1 add nothing, and
	 * unequal lengths throw before anything is added.
	 */
	public void connect(float[] x, float[] y, Color c, float w, DashPattern d) {
		if (x.length != y.length) {
			throw new IllegalArgumentException(
					"The two vectors must have the same length.");
		}
		for (int i=1; i<x.length; i++)
			addLine(x[i-1], x[i], y[i-1], y[i], c, w, d);
	}
	/**
	 * Same as the float version, but each coordinate is narrowed to float.
	 */
	public void connect(double x[], double y[], Color c, float w, DashPattern d) {
		if (x.length != y.length) {
			throw new IllegalArgumentException(
					"The two vectors must have the same length.");
		}
		for (int i=1; i<x.length; i++)
			addLine((float)x[i-1], (float)x[i], (float)y[i-1], (float)y[i], c, w, d);
	}
}
