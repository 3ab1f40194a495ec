/*
 * A curve y = Y(x) drawn with a color, stroke width and dash pattern; subclasses supply Y.
 */
package fr.telnevio.galaxie.jclassif.plot;

import java.awt.Color;
import java.io.Serializable;

@SuppressWarnings("javadoc")
public abstract class PlotEquation implements Serializable
{
private static final long serialVersionUID = -6089206002425224760L;
public abstract double Y(double x);
public Color color;
public float width;
public DashPattern dash;
public PlotEquation(Color color, float width, DashPattern dash)
{
	super();
	this.color = color;
	this.width = width;
	this.dash = dash;
}
}
