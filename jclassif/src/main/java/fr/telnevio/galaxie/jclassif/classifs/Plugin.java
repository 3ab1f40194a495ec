/*
 * Base for all loadable plugins: serializable and identified by a plugin name.
 */
package fr.telnevio.galaxie.jclassif.classifs;

import java.io.Serializable;

public interface Plugin extends Serializable {
	public String getPluginName();
}
