/*
 * Keeps a global registry of plugins found by ServiceLoader, grouped by interface and keyed by
 * plugin name, and notifies listeners after each load. Lookups create an empty group on a miss.
 */
package fr.telnevio.galaxie.jclassif.classifs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.Set;

public abstract class PluginContainer {
	private static Map<Class<? extends Plugin>, Map<String, Plugin>> plugins = new HashMap<Class<? extends Plugin>, Map<String, Plugin>>();
	private static List<PluginListener> listeners = new ArrayList<PluginListener>();

	private static Map<String, Plugin> getMap(Class<? extends Plugin> cls) {
		Map<String, Plugin> map = plugins.get(cls);
		if (map == null) {
			map = new HashMap<String, Plugin>();
			plugins.put(cls, map);
		}
		return map;
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Plugin> getTopInterface(final Plugin p) {
		List<Class<? extends Plugin>> list = new ArrayList<Class<? extends Plugin>>();
		for (Class<?> c = p.getClass(); c != null; c = c.getSuperclass())
			for (Class<?> iface : c.getInterfaces()) {
				if (Plugin.class.isAssignableFrom(iface)) {
					list.add(iface.asSubclass(Plugin.class));
				}
			}
		Collections.sort(list, new Comparator<Class<? extends Plugin>>() {
			@Override
			public int compare(Class<? extends Plugin> o1, Class<? extends Plugin> o2) {
				if (o1.isAssignableFrom(o2)) return 1;
				return -1;
			}
		});
		return list.get(0);
	}

	public static void load(ClassLoader cl) {
		// Each load starts from an empty registry, so plugins from an earlier class loader are
		// dropped.
		plugins.clear();
		ServiceLoader<Plugin> sl = ServiceLoader.load(Plugin.class, cl);
		sl.reload();
		for (Plugin p : sl) {
			Map<String, Plugin> map = getMap(getTopInterface(p));
			String s = p.getPluginName(), ns = s;
			int i = 1;
			while (map.containsKey(ns)) ns = s + "#" + i++;
			map.put(ns, p);
		}
		for (PluginListener l : listeners)
			l.pluginsloaded();
	}

	@SuppressWarnings("unchecked")
	public static <T extends Plugin> T getPlugin(Class<T> clas, String name) {
		// Returns null when no plugin of that name is registered in that group.
		return clas.cast(getMap(clas).get(name)); 
	}

	public static <T extends Plugin> Set<String> getPlugins(Class<T> clas) {
		// The returned set is the live key set of the group's map, and an unknown class gets a new
		// empty group.
		return getMap(clas).keySet();
	}

	public static void addPluginListener(PluginListener l) {
		listeners.add(l);
		// A new listener is called at once, so it sees the current plugins without waiting for the
		// next load.
		l.pluginsloaded();
	}

	public static void removePluginListener(PluginListener l) {
		listeners.remove(l);
	}
}
