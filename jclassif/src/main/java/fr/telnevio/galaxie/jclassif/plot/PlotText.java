/*
 * A string to draw at (x, y) with a color, size and font, all held in public serializable fields.
 */
package fr.telnevio.galaxie.jclassif.plot;

import java.awt.Color;
import java.awt.Font;
import java.io.Serializable;

@SuppressWarnings("javadoc")
public class PlotText implements Serializable {
	private static final long serialVersionUID = 3481211336097198876L;
	public Color color;
	public float size;
	public float x;
	public float y;
	public String text;
	public Font font;
	public PlotText(String str, Color c, float xx, float yy, float s, Font f) {
		super();
		color = c;
		size = s;
		text = str;
		font = f;
		x = xx;
		y = yy;
	}
}
