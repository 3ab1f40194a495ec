/*
 * A plugin that writes a plot to a file, failing with an I/O or export exception.
 */
package fr.telnevio.galaxie.jclassif.classifs;

import fr.telnevio.galaxie.jclassif.plot.Plot;

import java.io.File;
import java.io.IOException;

public interface FigureExporter extends Plugin {
	public void export(Plot plot, File file) throws IOException, ExportException;
}
