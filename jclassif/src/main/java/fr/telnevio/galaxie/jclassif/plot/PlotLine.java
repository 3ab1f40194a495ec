/*
 * A line segment that also carries the color, stroke width and dash pattern used to draw it.
 */
package fr.telnevio.galaxie.jclassif.plot;

import java.awt.Color;
import java.awt.geom.Line2D;

@SuppressWarnings("javadoc")
public class PlotLine extends Line2D.Float {
	private static final long serialVersionUID = -9116408548032533460L;
	public Color color;
	public float width;
	public DashPattern dash;
	public PlotLine(float x1, float x2, float y1, float y2,
			Color c, float w, DashPattern d) {
		// Line2D expects x1, y1, x2, y2, so the x-then-y arguments are reordered here.
		super(x1, y1, x2, y2);
		color = c;
		width = w;
		dash = d;
	}
}
