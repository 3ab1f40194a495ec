/*
 * Wraps an existing data line as a ratio calculator that never computes. calc and add do nothing
 * and isCalc is always false, so the constructor requires the line to exist.
 */
package fr.telnevio.galaxie.jclassif.classifs;

import fr.telnevio.galaxie.jclassif.data.DataContainer;
import fr.telnevio.galaxie.jclassif.data.Line;

public class NotARatio implements RatioCalculator {
	DataContainer data;
	String name;
	Line line;

	public NotARatio(DataContainer data, String name) throws DataException {
		this.data = data;
		this.name = name;
		line = data.getLine(name);
		if (line == null) throw new DataException("missing line");
	}

	public void calc(int i) {
	}

	public void add() {
	}

	public Line getRatio() {
		return line;
	}

	public boolean isCalc() {
		return false;
	}

}
