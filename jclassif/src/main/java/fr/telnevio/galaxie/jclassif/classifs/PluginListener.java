/*
 * Callback run after each plugin load and once when the listener is registered.
 */
package fr.telnevio.galaxie.jclassif.classifs;

public interface PluginListener {
	public void pluginsloaded();
}
