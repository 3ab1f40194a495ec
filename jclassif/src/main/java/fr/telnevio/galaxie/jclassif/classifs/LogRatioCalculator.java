/*
 * Builds a line holding log10(line1 / line2) per object, with both relative errors added in
 * quadrature and divided by ln 10. The constructor decides once whether work is needed. If the
 * target line already exists, it is reused and calc and add do nothing. Otherwise both input lines
 * must exist, calc(i) fills a new line and add stores it. For example, 100 over 10 gives 1.
 */
package fr.telnevio.galaxie.jclassif.classifs;

import fr.telnevio.galaxie.jclassif.data.DataContainer;
import fr.telnevio.galaxie.jclassif.data.Line;

public class LogRatioCalculator implements RatioCalculator {
	DataContainer data;
	String name;
	Line line1, line2, ratio;
	boolean calc;
	/**
	 * 1/ln 10, which turns a relative error into an error on a base-10 log.
	 */
	protected final static double unsln10 = 1.0 / StrictMath.log(10.0);

	public LogRatioCalculator(DataContainer data, String name, String n1, String n2) throws DataException {
		this.data = data;
		this.name = name;
		ratio = data.getLine(name);
		calc = false;
		line2 = line1 = null;
		if (ratio == null) {
			ratio = new Line(data.getObjectNumber());
			line1 = data.getLine(n1);
			line2 = data.getLine(n2);
			if (line1 == null || line2 == null) throw new DataException("missing line");
			calc = true;
		}
	}

	public void calc(int i) {
		if (calc) {
			ratio.tabval[i] = StrictMath.log10(line1.tabval[i] / line2.tabval[i]);
			ratio.taberr[i] = unsln10 * StrictMath
					.sqrt(StrictMath.pow(line1.taberr[i] / line1.tabval[i], 2) + StrictMath.pow(line2.taberr[i] / line2.tabval[i], 2));
		}
	}

	public void add() {
		if (calc) {
			data.addLine(name, ratio);
		}
	}

	public Line getRatio() {
		return ratio;
	}

	public boolean isCalc() {
		return calc;
	}
}
