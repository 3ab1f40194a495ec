/*
 * Fills one line object by object via calc, then stores it via add; isCalc says whether it
 * computes anything.
 */
package fr.telnevio.galaxie.jclassif.classifs;

import fr.telnevio.galaxie.jclassif.data.Line;

public interface RatioCalculator {
	public void calc(int i);

	public void add();

	public Line getRatio();

	public boolean isCalc();
}
