/*
 * A plugin that computes lines into a data container, reports progress, and gives a reference
 * string.
 */
package fr.telnevio.galaxie.jclassif.classifs;

import fr.telnevio.galaxie.jclassif.data.DataContainer;
import fr.telnevio.galaxie.jclassif.data.ImportStatus;

public interface DataCalculator extends Plugin {
	public void calculate(DataContainer data, ImportStatus stat) throws DataException;
	
	public String getReference();
}
