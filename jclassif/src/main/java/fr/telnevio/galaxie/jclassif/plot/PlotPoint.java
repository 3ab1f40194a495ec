/*
 * A point at (x, y) with a color and the value dim, both set by the constructor.
 */
package fr.telnevio.galaxie.jclassif.plot;

import java.awt.Color;
import java.awt.geom.Point2D;

@SuppressWarnings("javadoc")
public class PlotPoint extends Point2D.Double {
	private static final long serialVersionUID = 2897273348047363322L;
	public Color color;
	public double dim;
	public PlotPoint(double x, double y, Color c, double d) {
		super(x, y);
		color = c;
		dim = d;
	}
}
