/*
 * Holds a name and a colour for one flag value; both fields are final.
 */
package fr.telnevio.galaxie.jclassif.classifs;

import java.awt.Color;

public class FlagDescriptor {
	public final String name;
	public final Color color;

	public FlagDescriptor(String name, Color color) {
		this.name = name;
		this.color = color;
	}
}
