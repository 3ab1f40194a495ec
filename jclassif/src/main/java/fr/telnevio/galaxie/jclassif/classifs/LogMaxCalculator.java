/*
 * Stores, per object, the base-10 log of the larger absolute value of the two input lines, with
 * error err / (val ln 10) taken from the chosen line.
 */
package fr.telnevio.galaxie.jclassif.classifs;

import fr.telnevio.galaxie.jclassif.data.DataContainer;

public class LogMaxCalculator extends LogRatioCalculator {

	public LogMaxCalculator(DataContainer data, String name, String n1, String n2) throws DataException {
		super(data, name, n1, n2);
	}

	public void calc(int i) {
		if (calc) {
			double val1 = StrictMath.abs(line1.tabval[i]);
			double val2 = StrictMath.abs(line2.tabval[i]);
			// Ties pick the second line: values -5 and 5 give log10(5) with line2's error.
			if (val1 > val2) {
				ratio.tabval[i] = StrictMath.log10(val1);
				ratio.taberr[i] = unsln10 * line1.taberr[i] / val1;
			} else {
				ratio.tabval[i] = StrictMath.log10(val2);
				ratio.taberr[i] = unsln10 * line2.taberr[i] / val2;
			}
		}
	}
}
