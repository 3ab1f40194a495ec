/*
 * A rectangle-bounded symbol with a color and a shape type; LOSANGE is the only defined type.
 */
package fr.telnevio.galaxie.jclassif.plot;

import java.awt.Color;
import java.awt.geom.Rectangle2D;

@SuppressWarnings("javadoc")
public class PlotSymbol extends Rectangle2D.Double {
	private static final long serialVersionUID = -8946093015897311L;
	public static enum Type {LOSANGE};
	public Type type;
	public Color color;
	public PlotSymbol(double x, double y, Color c,
			double dx, double dy, Type t) {
		// dx and dy become the rectangle's width and height, with (x, y) as its origin.
		super(x, y, dx, dy);
		color = c;
		type = t;
	}
}
